/*
 * Shows the Shahadah with its transliteration and a translation whose typeface follows the Urdu
 * preference, plays a bundled audio clip, and can share a rendered image of the text. onCreate
 * binds the views, starts a self-rescheduling runnable that copies the shared MediaPlayer's
 * position into the seek bar and start-time label, and wires the click handlers. playBeep toggles
 * that same player between playing and a fresh idle instance, and onDestroy stops it and ends the
 * refresh loop through mHandler. A non-null "shareshahadah" string extra starts the share flow by
 * itself one second after creation.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ShahadahActivity extends AppCompatActivity {
    Typeface mainTypeface;
    Toolbar mToolbar;
    Typeface textTypeface;
    Activity mActivity;
    Context mContext;
    RelativeLayout LoadingView;
    /**
     * Read from AppSettings in onCreate; when true the translation text gets the Nastaleeq asset
     * font instead of the main typeface.
     */
    Boolean urduPreffered = false;

    /**
     * One player field is read by the refresh loop, playBeep and onDestroy; playBeep swaps in a
     * new instance after stopping, so each reader sees whichever instance is current.
     */
    MediaPlayer mediaPlayer;

    SeekBar simpleSeekBar;

    Handler mHandler;

    TextView startTime, endTime, shahadatDetails;

    String shahadatTranslationEng = "I bear witness that no-one is worthy of worship but Allah, and I bear witness that Muhammad ﷺ is the messenger of Allah.";
    String shahadatTranslationUrdu = "میں گواہی دیتا ہوں کہ اللہ کے سوا کوئی عبادت کے لائق نہیں، اور میں گواہی دیتا ہوں کہ(حضرت) محمد ﷺ اللہ کے بندے اور اس کے رسول ہیں۔";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shahadah);
        mActivity=this;
        mContext=this;
        mainTypeface = AppSettings.getInstance(this).getMainTypeFace();

        ((TextView) findViewById(R.id.mainTitle)).setTypeface(mainTypeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.shareHeading)).setTypeface(mainTypeface, Typeface.BOLD);

        startTime = (TextView) findViewById(R.id.startTime);
        startTime.setTypeface(mainTypeface, Typeface.BOLD);

        endTime = (TextView) findViewById(R.id.endTime);
        endTime.setTypeface(mainTypeface, Typeface.BOLD);

        shahadatDetails = (TextView) findViewById(R.id.shahadatDetails);
        shahadatDetails.setTypeface(mainTypeface, Typeface.BOLD);

        simpleSeekBar = (SeekBar) findViewById(R.id.simpleSeekBar);

        // The bar's unit is whole seconds, because the refresh loop sets progress to the position
        // in milliseconds divided by 1000, so the range is 0 to 17 seconds.
        simpleSeekBar.setMax(17);
        simpleSeekBar.setProgress(0);

        // Created on the main thread in onCreate, so posted runnables run on the UI thread;
        // onDestroy clears its queue to end the refresh loop.
        mHandler = new Handler();

        // Refreshes the seek bar and elapsed time once per second
        runOnUiThread(new Runnable() {
            // Called on the UI thread, runOnUiThread runs this at once, while mediaPlayer is still
            // null, so the first pass only shows "00:00"; later passes come from mHandler.
            @Override
            public void run() {
                int currentPosition;
                if (mediaPlayer != null)
                {

                    try {
                        // Whole seconds for the bar, e.g. 12,345 ms gives 12.
                        currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                        Log.e("aaaa", "" + currentPosition);
                        simpleSeekBar.setProgress(currentPosition);
                        int selectedTime = mediaPlayer.getCurrentPosition();
                        // Strips whole hours and then whole minutes: 75,500 ms gives 75,500, then
                        // 15,500, then 15 seconds, shown as "00:15"; minutes always display as
                        // "00".
                        int hours_ = selectedTime % (60 * 60 * 1000);
                        int minutes_ = hours_ % (60 * 1000);
                        int seconds_ = minutes_ / 1000;

                        // Single-digit seconds get a leading zero, e.g. 7 becomes "00:07".
                        startTime.setText((seconds_ < 10 ? "00:0" : "00:") + seconds_);
                    } catch (IllegalStateException e) {
                        // A player in a state that rejects getCurrentPosition throws
                        // IllegalStateException; catching it keeps the reschedule below running.
                        Log.d("Mp", e.toString());
                    }


                }
                else
                {
                    startTime.setText("00:00");
                }
                // Re-posts itself every second until onDestroy removes mHandler's callbacks.
                mHandler.postDelayed(this, 1000);
            }
        });


        setTransparentStatusbar();
        LoadingView = (RelativeLayout) findViewById(R.id.loadingView);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        urduPreffered = AppSettings.isUrduPreffered();

        TextView shahadatTranslation = (TextView) findViewById(R.id.shahadatTranslation);

        if (urduPreffered)
            textTypeface = Typeface.createFromAsset(getAssets(), "Jameel Noori Nastaleeq Regular.ttf");
        else
            textTypeface = mainTypeface;

        shahadatTranslation.setTypeface(textTypeface);

        TextView shahadatTrasliteration = (TextView) findViewById(R.id.shahadatTrasliteration);
        shahadatTrasliteration.setTypeface(mainTypeface, Typeface.NORMAL);

        ((ImageView) findViewById(R.id.share_shahadat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout shareView = findViewById(R.id.ShahadahShareView);
                LinearLayout ShahadahTopView = findViewById(R.id.ShahadahTopView);

                RelativeLayout ShahadatShareButton = findViewById(R.id.ShahadatShareButton);

                // Puts the layout into its share state before capture; the block at the end of the
                // delayed runnable restores it.
                shareView.setVisibility(View.VISIBLE);
                ShahadahTopView.setVisibility(View.VISIBLE);
                LoadingView.setVisibility(View.VISIBLE);
                ShahadatShareButton.setVisibility(View.GONE);

                // The 500 ms delay lets the visibility changes be laid out and drawn before the
                // view is captured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout shahadatMain = findViewById(R.id.mainViewShahadat);
                        shahadatMain.getRootView();

                        // Without mounted external storage nothing is written or shared, and only
                        // the view restore below runs.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            // Images go to a VoiceOfQuranImages folder under the app's external
                            // cache directory; mkdir creates just this last level.
                            File file = new File(mContext.getExternalCacheDir() + "/VoiceOfQuranImages");
                            boolean directoryExists = file.exists();
                            if (!directoryExists) {
                                file.mkdir();
                            }
                            shahadatMain.setDrawingCacheEnabled(true);
                            shahadatMain.buildDrawingCache(true);
                            Bitmap note = shahadatMain.getDrawingCache();

                            // The millisecond timestamp gives each share its own file name instead
                            // of overwriting an earlier one.
                            String filename = "VoQ-Shahadah-" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                            File dir = new File(file + "/" + filename);
                            File ShareFile = new File(file + "/" + filename);
                            FileOutputStream fos = null;
                            try {
                                dir.createNewFile();
                                fos = new FileOutputStream(dir);
                                Bitmap finalBitmap = Bitmap.createBitmap(note, 0, 0, note.getWidth(), note.getHeight());
                                // compress returns false on an encoding failure, which only shows
                                // a toast; exceptions from creating or writing the file are
                                // printed, and the share intent is still built either way.
                                if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                    Toast.makeText(ShahadahActivity.this.getApplicationContext(),
                                            "Sharing Error", Toast.LENGTH_SHORT).show();
                                }
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shahadatMain.destroyDrawingCache();
                            //Sharing Image
                            String authority = mActivity.getString(R.string.provider2);
                            // The authority from R.string.provider2 must match a FileProvider
                            // declared for this app and the file must lie in its configured paths,
                            // or getUriForFile throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(mActivity, authority, ShareFile);
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_details)
                                    + " https://play.google.com/store/apps/details?id=com.obmevio.voiceofquran");
                            // NEW_TASK plus the read grant let the chosen app open the content URI
                            // without storage permission of its own.
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_SUBJECT, "Voice of Quran");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            // FileProvider derives the MIME type from the file name's extension.
                            share.setType(mContext.getContentResolver().getType(uri));
                            startActivity(Intent.createChooser(share, "Share Dua"));
                        }

                        // Runs whether or not storage was mounted, returning the screen to its
                        // normal state.
                        RelativeLayout shareView = findViewById(R.id.ShahadahShareView);
                        LinearLayout ShahadahTopView = findViewById(R.id.ShahadahTopView);

                        RelativeLayout ShahadatShareButton = findViewById(R.id.ShahadatShareButton);

                        shareView.setVisibility(View.GONE);
                        ShahadahTopView.setVisibility(View.GONE);
                        LoadingView.setVisibility(View.GONE);
                        ShahadatShareButton.setVisibility(View.VISIBLE);

                    }
                }, 500);

            }
        });

        // Created eagerly so playBeep can call isPlaying without a null check.
        mediaPlayer = new MediaPlayer();

        ((ImageView) findViewById(R.id.shahadahPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBeep();
            }
        });

        ((ImageView) findViewById(R.id.btnMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Only a non-null string under this key triggers the share; the one-second delay gives
            // the layout time to be drawn before the click handler captures it.
            if (mBundle.getString("shareshahadah") != null)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        findViewById(R.id.share_shahadat).callOnClick();
                    }
                }, 1000);
        }

    }

    /**
     * Reads night mode through mContext, so it must run after mContext is assigned in onCreate. On
     * API 19–20 it sets the translucent-status flag; from 19 the content draws under the status
     * bar; from 21 that flag is cleared and the bar painted transparent; in day mode on API 23 and
     * up dark status icons are requested.
     */
    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decorView = getWindow().getDecorView();
        boolean isNightModeOn = AppSettings.getInstance(mContext).isNightMode();
        if (!isNightModeOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * ORs the bits into the window flags when on, or masks them out when off, then reapplies the
     * attributes; e.g. flags 0b1010 with bits 0b0010 and on false gives 0b1000.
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

    /**
     * Toggles playback: a playing player is stopped, released and replaced by a new idle one with
     * the UI reset, otherwise the asset is loaded, prepared synchronously and started; any
     * exception is only printed.
     */
    public void playBeep() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();

                simpleSeekBar.setProgress(0);

                mediaPlayer = new MediaPlayer();
                startTime.setText("00:00");
                ((ImageView) findViewById(R.id.shahadahPlay)).setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shahadah_play));
            } else {
                // openFd only works for assets stored uncompressed in the APK.
                AssetFileDescriptor afd = getAssets().openFd("shahadah_audio.mp3");
                // A player that played to the end takes a new source only after a reset.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The player keeps its own reference to the descriptor, so closing it right after
                // setDataSource is allowed.
                afd.close();
                // Blocks until the clip is ready, so start can follow immediately.
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1f, 1f);
                mediaPlayer.start();
                ((ImageView) findViewById(R.id.shahadahPlay)).setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shahadah_stop));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every item; only the home/up arrow finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // To handle the back arrow’s click on the action bar/Toolbar
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * If stop or release throws IllegalStateException, the field is cleared; the seek bar is reset
     * in either case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                Log.d("Nitif Activity", e.toString());
                mediaPlayer = null;
            }

            simpleSeekBar.setProgress(0);
        }
        // Removes the self-rescheduling refresh runnable, which would otherwise keep posting after
        // the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
