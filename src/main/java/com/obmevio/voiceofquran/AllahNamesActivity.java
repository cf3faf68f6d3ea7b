/*
 * Shows the name images in a cover-flow carousel and plays the asset allah_names.mp3, keeping the
 * carousel, a seek bar and an elapsed-time label in step with playback. onCreate builds 99 models
 * from the drawables name1 to name99, sets up the carousel and starts a UI-thread loop that polls
 * the MediaPlayer every 100 ms. The play button calls playBeep, which switches between starting
 * and stopping playback. The loop maps the playback position to a carousel index through
 * allah_names_times, and onDestroy releases the player and ends the loop.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AllahNamesActivity extends AppCompatActivity {

    Activity mActivity;
    FeatureCoverFlow mCoverFlow;
    SeekBar simpleSeekBar;
    TextView shahadatDetails;
    /**
     * Index of the name being recited, set by the polling loop; previousId is the last index
     * scrolled to, so the carousel moves only when the index changes.
     */
    int currentId = 0;
    int previousId = 0;
    private Context mContext;
    Typeface mainTypeface;
    TextView startTime,endTime;

    Handler mHandler;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allah_names);
        mActivity = this;
        this.mContext = this;
        setTransparentStatusbar();
        ((ImageView) findViewById(R.id.btnMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

        ((TextView) findViewById(R.id.mainTitle)).setTypeface(mainTypeface, Typeface.BOLD);

        ArrayList<AllahNamesModel> models = new ArrayList<>(0);

        // Drawables are found by name, so name1 to name99 must exist; getIdentifier returns 0 for
        // a missing one. Each model uses app_name as its title.
        for (int i = 1; i <= 99; i++) {
            String drawableName = "@drawable/name" + i;
            int imageResource = getResources().getIdentifier(drawableName, null, getPackageName());
            models.add(new AllahNamesModel(imageResource, R.string.app_name));
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Covers are square at 60% of the screen width: a 1080 px wide screen gives 648 px.
        int width = (int) (displaymetrics.widthPixels * 0.6);
        Log.e("RRR",""+width);

        coverFlowAdapter adapter = new coverFlowAdapter(this);
        adapter.setData(models);
        mCoverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);
        mCoverFlow.setCoverWidth(width);
        mCoverFlow.setCoverHeight(width);
        mCoverFlow.setAdapter(adapter);

        mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {
            }

            @Override
            public void onScrolling() {
            }
        });

        mCoverFlow.setReflectionHeight(0.5f);
        mCoverFlow.setReflectionOpacity(50);
        mCoverFlow.setReflectionGap(0);

        mCoverFlow.scrollToPosition(0);

        startTime = (TextView) findViewById(R.id.startTime);
        startTime.setTypeface(mainTypeface, Typeface.BOLD);

        endTime = (TextView) findViewById(R.id.endTime);
        endTime.setTypeface(mainTypeface, Typeface.BOLD);

        simpleSeekBar = findViewById(R.id.simpleSeekBar);
        // The polling loop sets progress in whole seconds, so this maximum is on that seconds
        // scale.
        simpleSeekBar.setMax(252);
        simpleSeekBar.setProgress(0);

        currentId = 0;
        previousId = 0;

        mHandler = new Handler();

        // Called on the UI thread, runOnUiThread runs the Runnable at once; it then reposts itself
        // through mHandler every 100 ms until onDestroy clears the handler. On the first run
        // mediaPlayer is still null, so the label just shows 00:00.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(mediaPlayer!=null){
                    try {
                        final int positionMillis = mediaPlayer.getCurrentPosition();
                        int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                        simpleSeekBar.setProgress(currentPosition);
                        long position = mediaPlayer.getCurrentPosition();
                        long min = TimeUnit.MILLISECONDS.toMinutes(position);
                        // toSeconds gives total seconds, so the modulo keeps only the seconds
                        // part: 75,300 ms gives min 1 and sec 75, shown as "01:15".
                        long sec = TimeUnit.MILLISECONDS.toSeconds(position);
                        startTime.setText(String.format("%02d", min) + ":" + String.format("%02d", sec % 60));

                        // The offsets ascend, so the last one passed marks the name being recited:
                        // at 12,000 ms the entries 0, 9000 and 11000 are exceeded and currentId
                        // becomes 2. At exactly 0 ms none is exceeded and currentId keeps its old
                        // value.
                        for (int i = 0; i < allah_names_times.length; i++) {
                            if (positionMillis > allah_names_times[i]) {
                                currentId = i;
                            }
                        }

                        // Scrolling only while playing, and only on a change, keeps the carousel
                        // from being scrolled again on every 100 ms tick.
                        if (mediaPlayer.isPlaying() && previousId != currentId) {
                            mCoverFlow.scrollToPosition(currentId);
                            Log.e("aaaa",""+currentId);
                            previousId = currentId;
                        }

                    }catch (IllegalStateException e) {
                        // A player that rejects these calls is skipped for this tick, and the loop
                        // still reposts below.
                        Log.d("Mp",e.toString());
                    }
                   }else {

                    startTime.setText("00:00");
                }

                mHandler.postDelayed(this, 100);

            }
        });

        // The player starts idle; playBeep loads the asset on the first tap.
        mediaPlayer = new MediaPlayer();

        ((ImageView) findViewById(R.id.shahadahPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBeep();
                // The carousel is sent to the first name now, again after 1 s and again 2 s after
                // that.
                mCoverFlow.scrollToPosition(0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCoverFlow.scrollToPosition(0);
                        Handler handler = new Handler();
                       handler.postDelayed(new Runnable()
                       {
                           public void run()
                           { mCoverFlow.scrollToPosition(0); }
                       }, 2000);
                    }
                }, 1000);
            }
        });

    }


    /**
     * Switches playback. A playing player is stopped, released and replaced by a new idle one, and
     * progress, indices and label are reset; otherwise the player is reset, loaded from the asset,
     * prepared synchronously and started. The button image switches between the play and stop
     * drawables to match, and any failure, such as a missing asset, is only printed.
     */
    public void playBeep()
    {
        try
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
                mediaPlayer.release();
                simpleSeekBar.setProgress(0);

                currentId = 0;
                previousId = 0;

                // A released player can't be used again, so a fresh instance serves the next start
                // and the polling loop.
                mediaPlayer = new MediaPlayer();

                startTime.setText("00:00");

                ((ImageView) findViewById(R.id.shahadahPlay)).setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shahadah_play));

            }
            else
            {

                // back to idle state, also after playback has completed
                mediaPlayer.reset();
                // openFd only works on assets stored uncompressed; the start offset and length
                // pick the file's bytes out of the APK.
                AssetFileDescriptor afd = getAssets().openFd("allah_names.mp3");
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

                mediaPlayer.prepare();
                mediaPlayer.setVolume(1f, 1f);
                mediaPlayer.start();

                ((ImageView) findViewById(R.id.shahadahPlay)).setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shahadah_stop));

            }


        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Lets content draw behind a transparent status bar. KitKat alone uses the translucent flag,
     * Lollipop and later clear it and set a transparent color, and Android 6 and later outside
     * night mode add the light-status-bar flag for dark icons.
     */
    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View view = getWindow().getDecorView();
        // light status bar (dark icons) outside night mode
        if (!AppSettings.getInstance(mContext).isNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                int flags = view.getSystemUiVisibility();

                // OR-ing keeps the layout flags set above.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                view.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Sets or clears bits in the window's layout flags; the attributes must be written back with
     * setAttributes for the change to take effect.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mediaPlayer!=null) {
            // If stop throws because the player is not in a stoppable state, release is skipped
            // and the reference is dropped.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                Log.d("Nitif Activity",e.toString());
                mediaPlayer=null;
            }
            simpleSeekBar.setProgress(0);
            currentId = 0;
            previousId = 0;
        }
          // Removing all callbacks ends the 100 ms polling loop, so it stops touching the
          // destroyed views and player.
          mHandler.removeCallbacksAndMessages(null);


    }


    /**
     * Start offset in milliseconds of each name in allah_names.mp3, one for each of the 99
     * carousel positions and in ascending order; the polling loop compares the playback position
     * against them.
     */
    public static int[] allah_names_times = {0,9000,11000,12300,13500,15200,16600,17900,19300,20500,21900,
            23500,25000,26800,28500,30000,31600,33000,34400,35800,37200,38500,40500,42000,
            43400,44800,46100,47200,48500,50000,50700,51300,52600,54000,55400,56800,57800,
            59200,60200,61400,62400,63900,65000,66400,67500,68900,70400,71800,72900,74100,
            75500,77100,78600,79400,80800,81700,83100,84300,85700,86600,87600,88700,89800,
            91100,91800,93500,95000,96400,97700,98900,100200,101800,103200,104400,105500,
            107000,108300,109700,111000,112000,113000,114200,115500,116600,118100,121400,
            123200,124400,125200,126400,128000,132000,133500,134600,135600,137100,138200,
            139900,141600};

    public static String[] allah_names_eng = {"Allah","Ar-Rahmān","Ar-Rahim","Al-Malik","Al-Quddus","As-Salām","Al-Mu'min","Al-Muhaymin","Al-Aziz","Al-Jabbar","Al-Mutakabbir","Al-Khāliq","Al-Bāri'","Al-Musawwir","Al-Ghaffār","Al-Qahhār","Al-Wahhāb","Ar-Razzāq","Al-Fattāh","Al-'Alīm","Al-Qābid","Al-Bāsit","Al-Khāfid","Ar-Rāfi","Al-Mu'izz","Al-Mu'dhell","As-Samī","Al-Basīr","Al-Hakam","Al-'Adl","Al-Latīf","Al-Khabīr","Al-Halīm","Al-'Azīm","Al-Ghafūr","Ash-Shakūr","Al-'Aliyy","Al-Kabīr","Al-Hafīz","Al-Muqīt","Al-Hasīb","Al-Jalīl","Al-Karīm","Ar-Raqīb","Al-Mujīb","Al-Wāsi'","Al-Hakīm","Al-Wadūd","Al-Majīd","Al-Bā'ith","Ash-Shahīd","Al-Haqq","Al-Wakīl","Al-Qawwiyy","Al-Matīn","Al-Waliyy","Al-Hamīd","Al-Muhsi","Al-Mubdi'","Al-Mu'īd","Al-Muhyi","Al-Mumīt","Al-Hayy","Al-Qayyūm","Al-Wājid","Al-Mājid","Al-Wahid","As-Samad","Al-Qādir","Al-Muqtadir","Al-Muqaddim","Al-Mu'akhkhir","Al-'Awwal","Al-'Akhir","Az-Zāhir","Al-Bātin","Al-Wāli","Al-Mutā'ali","Al-Barr","At-Tawwāb","Al-Muntaqim","Al-'Afuww","Ar-Ra'ūf","Mālik-ul-Mulk","Dhū-l-Jalāliwa-l-'ikrām","Al-Muqsit","Al-Jāmi'","Al-Ghaniyy","Al-Mughni","Al-Māni'","Ad-Dārr","An-Nāfi","An-Nūr","Al-Hādi","Al-Badī","Al-Bāqi","Al-Wārith","Ar-Rashīd","As-Sabur"};


}
