/*
 * Plays a YouTube video inside the app, picking the video id from intent extras and Firebase
 * Remote Config values. On API levels above 16, onCreate settles a title and SelectedStream, then
 * registers a player listener. When the embedded player is ready, that listener loads the id and
 * then pauses, rewinds and replays the video near its end. On API 16 and below, the activity
 * instead hands the id to an external YouTube app or browser and finishes at once. The
 * YouTubePlayer and tracker obtained in onReady are shared with the looping logic and released in
 * onDestroy.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class VideoPlayerActivity extends AppCompatActivity {

    Context mContext;

    Toolbar mToolbar;
    TextView title;
    ImageView btnBack;

    Typeface mainTypeface;

    /**
     * Raw Remote Config values for the two live streams; whatever string is stored under each key
     * is passed unchanged as a video id.
     */
    String ytb_makkah_live;
    String ytb_madinah_live;

    public String ytb_makkah_live_default ="Q4HpfyE8yps,0BnTWO_T9fQ,SX2U_apzuEg";
    public String ytb_madinah_live_default ="8IwCzAvKByo,RjTxCHxsJLI";

    /**
     * Id handed to loadVideo in onReady; onCreate assigns it before the player listener is
     * registered, so it is already final when the player becomes ready.
     */
    public String SelectedStream="";
    public boolean isMakkah;

    String Video_id="";

    String Title="";

    /**
     * Assigned only inside onReady, together with tracker, so both stay null until the embedded
     * player is ready; onDestroy relies on that.
     */
    private YouTubePlayer myoutubePlayer;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayerTracker tracker;

    ImageView share_video;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only above API 16 is the embedded player used; the else branch opens the stream
        // externally. The title and back-button setup after the if-else runs for both branches.
        if (Build.VERSION.SDK_INT > 16)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_videoplayer);

        // mContext must be set before setTransparentStatusbar, which reads the night-mode setting
        // through it.
        mContext = this;
        setTransparentStatusbar();

        share_video = findViewById(R.id.share_video);

        FirebaseRemoteConfig mFirebaseRemoteConfig= FirebaseRemoteConfig.getInstance();
        // Values are read as currently held by Remote Config; no fetch or activate call is made
        // here.
        ytb_makkah_live= mFirebaseRemoteConfig.getString("ytb_makkah_live");
        ytb_madinah_live= mFirebaseRemoteConfig.getString("ytb_madinah_live");

        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();
        TextView mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, Typeface.BOLD);


        Log.i("qqqq", "ytb_makkah_live: " + ytb_makkah_live);
        Log.i("qqqq", "ytb_madinah_live: " + ytb_madinah_live);

        isMakkah = getIntent().getBooleanExtra("ISMAKKAH", true);

        if(isMakkah)
        {
            Title = "Makkah Live";
            SelectedStream = ytb_makkah_live;
        }
        else
        {
            Title = "Madinah Live";
            SelectedStream = ytb_madinah_live;
        }


        // Title precedence, each later step overriding the earlier: live-stream name, then
        // "Quranic Videos" when VIDEO_ID is non-empty, then any VIDEO_TITLE, then "Video Of The
        // Day" when IS_VIDEO_OF_DAY is true. Example: VIDEO_ID set, VIDEO_TITLE "Patience" and
        // IS_VIDEO_OF_DAY false shows "Patience".
        Video_id = getIntent().getStringExtra("VIDEO_ID");

        // A non-empty VIDEO_ID replaces the live stream and enables sharing; a null or empty one
        // keeps the live stream and leaves share_video as the layout sets it.
        if(Video_id!=null  &&!Video_id.equals("")){
            Title = "Quranic Videos";
            SelectedStream=Video_id;
            share_video.setVisibility(View.VISIBLE);

            share_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The shared text joins the share_details string, the app's store link and a
                    // watch URL built from Video_id.
                    String shareBody = " https://www.youtube.com/watch?v=" + Video_id;
                    String myMsg = mContext.getResources().getString(R.string.share_details) + " https://play.google.com/store/apps/details?id=com.obmevio.voiceofquran\n\n" + "Check This Video Out : \n" + shareBody;
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Voice of Quran");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, myMsg);
                    startActivity(Intent.createChooser(sharingIntent, "Share Islamic Video"));
                }
            });
        }
        String video_title = getIntent().getStringExtra("VIDEO_TITLE");

        if(video_title!=null){
            Title=video_title;
        }


        Boolean isVideoOfDay = false;
        Bundle extras;

        extras = getIntent().getExtras();
        // getBoolean yields false when the key is absent, so only an explicit true switches the
        // title.
        isVideoOfDay = extras.getBoolean("IS_VIDEO_OF_DAY");

        if(isVideoOfDay){
            Title = "Video Of The Day";
        }

        youTubePlayerView = findViewById(R.id.youtube_view);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                myoutubePlayer = youTubePlayer;
                // Starts SelectedStream from second 0 as soon as the player accepts commands; the
                // tracker is attached here so onCurrentSecond can read the duration.
                myoutubePlayer.loadVideo(SelectedStream, 0);
                tracker = new YouTubePlayerTracker();
                myoutubePlayer.addListener(tracker);
            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String VideoId) {
                super.onVideoId(youTubePlayer, VideoId);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {

                // On ENDED the same video is played again.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    // called when the video  ends
                    youTubePlayer.play();

                }

            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Both values are truncated to whole seconds. Example: a duration of 125.7 gives
                // 125, so the pause fires during second 124, one second before the end, and 1000
                // ms later the player seeks to 0 and resumes. A tracked duration of 0 makes the
                // target -1, which no second matches.
                int currentSecond = (int) second;
                int videoEnddingSecond = (int) tracker.getVideoDuration();

                if (currentSecond == videoEnddingSecond - 1) {
                    // loop the videop.
                    youTubePlayer.pause();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            youTubePlayer.seekTo(0);
                            youTubePlayer.play();
                        }
                    }, 1000);
                }
            }
        });

        youTubePlayerView.setEnabled(true);
        youTubePlayerView.setClickable(true);
        // The listener reports every touch that reaches the player view itself as handled, so the
        // view's own touch handling does not run for those events.
        youTubePlayerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }

        });
        youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                           }
        });
        }
        else
    {
        // Older devices skip the embedded player: the stream id is chosen from ISMAKKAH only,
        // ignoring VIDEO_ID and title extras, opened externally, and the activity finishes right
        // away.
        setContentView(R.layout.fragment_qmshareaya);
        FirebaseRemoteConfig mFirebaseRemoteConfig= FirebaseRemoteConfig.getInstance();
        ytb_makkah_live= mFirebaseRemoteConfig.getString("ytb_makkah_live");
        ytb_madinah_live= mFirebaseRemoteConfig.getString("ytb_madinah_live");

        isMakkah = getIntent().getBooleanExtra("ISMAKKAH", true);


        if(isMakkah)
            SelectedStream = ytb_makkah_live;
        else
            SelectedStream = ytb_madinah_live;

        watchYoutubeVideo(this, SelectedStream);
        finish();
    }

        // Runs for both branches; on the external-player branch Title is still the empty string it
        // started as.
        TextView textView = findViewById(R.id.mainTitle);
        textView.setText(Title);

        ImageView back = findViewById(R.id.btnMenu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /*** Make the status bar transparent ***/
    public void setTransparentStatusbar() {
            // Makes the status bar see-through by API level: 19–20 set the translucent-status
            // window flag, 19 and up let the layout extend under the system bars, and 21 and up
            // clear that flag and paint the bar transparent instead.
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            // In day mode on API 23 and up, the light-status-bar flag is OR-ed into the current
            // visibility, so the layout flags set above are kept.
            View decor = getWindow().getDecorView();
            if(!AppSettings.getInstance(mContext).isNightMode()){
                if (Build.VERSION.SDK_INT >= 23) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // Dark Icons
                }
            }
    }


    /**
     * Sets or clears only the given bits in the window's layout flags and reapplies the
     * attributes; other flags are untouched. Example: on=false with FLAG_TRANSLUCENT_STATUS clears
     * just that bit.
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
     * Returns true for every item, so every selection is reported as handled, not only Home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
           finish(); // close this activity and return to preview activity (if there is any)
        }

        return true;
    }

    /**
     * Tries the YouTube app's vnd.youtube scheme first; if no activity handles it, startActivity
     * throws ActivityNotFoundException and the web watch URL is opened instead. If nothing handles
     * the web URL either, that exception propagates to the caller.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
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
     * The player and tracker exist only if onReady ran, and the view is only looked up on the
     * embedded-player branch, hence both null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
         if(myoutubePlayer!=null){
            myoutubePlayer.pause();
            myoutubePlayer.removeListener(tracker);
        }
        if(youTubePlayerView!=null){
            youTubePlayerView.release();
        }
    }

}
