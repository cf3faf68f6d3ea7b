/*
 * Shows a tips screen whose tiles open tip videos in VideoPlayerActivity. onCreate inflates the
 * layout, makes the status bar transparent, sets the shared typeface on the title and binds
 * fourteen tiles with their icon and label views. Tiles 1–3, 5, 8, 9, 11 and 12 record a
 * "dashboard_Tips" event and launch the player with a video id and title taken from string
 * resources. Tiles 4, 6, 7 and 10 only show a short toast. The menu button finishes the activity.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class TipsActivity extends AppCompatActivity{

    ImageView btnCustomizeIcon;
    /**
     * Tile containers; the click handlers are attached to these, so a tap anywhere on a tile, icon
     * or label, triggers it.
     */
    LinearLayout btn_1;
    LinearLayout btn_2;
    LinearLayout btn_3;
    LinearLayout btn_4;
    LinearLayout btn_5;
    LinearLayout btn_6;
    LinearLayout btn_7;
    LinearLayout btn_8;
    LinearLayout btn_9;
    LinearLayout btn_10;
    LinearLayout btn_11;
    LinearLayout btn_12;
    LinearLayout btn_13;
    LinearLayout btn_14;

    ImageView btn_1_img;
    ImageView btn_2_img;
    ImageView btn_3_img;
    ImageView btn_4_img;
    ImageView btn_5_img;
    ImageView btn_6_img;
    ImageView btn_7_img;
    ImageView btn_8_img;
    ImageView btn_9_img;
    ImageView btn_10_img;
    ImageView btn_11_img;
    ImageView btn_12_img;
    ImageView btn_13_img;
    ImageView btn_14_img;

    TextView btn_1_txt;
    TextView btn_2_txt;
    TextView btn_3_txt;
    TextView btn_4_txt;
    TextView btn_5_txt;
    TextView btn_6_txt;
    TextView btn_7_txt;
    TextView btn_8_txt;
    TextView btn_9_txt;
    TextView btn_10_txt;
    TextView btn_11_txt;
    TextView btn_12_txt;
    TextView btn_13_txt;
    TextView btn_14_txt;

    /**
     * mContext and mActivity both point at this activity. The anonymous listeners use them to
     * start activities and to reach AppSettings.
     */
    private Context mContext;
    Activity mActivity;
    Typeface mainTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, otherwise they return
        // null.
        setContentView(R.layout.activity_tips);

        mContext = this;
        mActivity = this;

        // Runs after mContext is assigned because setTransparentStatusbar reads the night-mode
        // setting through it.
        setTransparentStatusbar();

        // The typeface comes from AppSettings and is applied in bold to the title only; tile
        // labels keep their layout font.
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

        TextView title =  findViewById(R.id.mainTitle);
        title.setTypeface(mainTypeface, Typeface.BOLD);

        ImageView btn = (ImageView) findViewById(R.id.btnMenu);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the activity returns to whatever screen is below it on the back stack.
                finish();
            }
        });

        // Each id must exist in activity_tips, or setting its listener later throws a
        // NullPointerException.
        btn_1 = (LinearLayout)findViewById(R.id.btn_1);
        btn_2 = (LinearLayout)findViewById(R.id.btn_2);
        btn_3 = (LinearLayout)findViewById(R.id.btn_3);
        btn_4 = (LinearLayout)findViewById(R.id.btn_4);
        btn_5 = (LinearLayout)findViewById(R.id.btn_5);
        btn_6 = (LinearLayout)findViewById(R.id.btn_6);
        btn_7 = (LinearLayout)findViewById(R.id.btn_7);
        btn_8 = (LinearLayout)findViewById(R.id.btn_8);
        btn_9 = (LinearLayout)findViewById(R.id.btn_9);
        btn_10 = (LinearLayout)findViewById(R.id.btn_10);
        btn_11 = (LinearLayout)findViewById(R.id.btn_11);
        btn_12 = (LinearLayout)findViewById(R.id.btn_12);
        // Tiles 13 and 14 are bound here but get no click handler, so tapping them does nothing.
        btn_13 = (LinearLayout)findViewById(R.id.btn_13);
        btn_14 = (LinearLayout)findViewById(R.id.btn_14);

        btn_1_img = (ImageView)findViewById(R.id.btn_1_img);
        btn_2_img = (ImageView)findViewById(R.id.btn_2_img);
        btn_3_img = (ImageView)findViewById(R.id.btn_3_img);
        btn_4_img = (ImageView)findViewById(R.id.btn_4_img);
        btn_5_img = (ImageView)findViewById(R.id.btn_5_img);
        btn_6_img = (ImageView)findViewById(R.id.btn_6_img);
        btn_7_img = (ImageView)findViewById(R.id.btn_7_img);
        btn_8_img = (ImageView)findViewById(R.id.btn_8_img);
        btn_9_img = (ImageView)findViewById(R.id.btn_9_img);
        btn_10_img = (ImageView)findViewById(R.id.btn_10_img);
        btn_11_img = (ImageView)findViewById(R.id.btn_11_img);
        btn_12_img = (ImageView)findViewById(R.id.btn_12_img);
        btn_13_img = (ImageView)findViewById(R.id.btn_13_img);
        btn_14_img = (ImageView)findViewById(R.id.btn_14_img);

        btn_1_txt = (TextView)findViewById(R.id.btn_1_txt);
        btn_2_txt = (TextView)findViewById(R.id.btn_2_txt);
        btn_3_txt = (TextView)findViewById(R.id.btn_3_txt);
        btn_4_txt = (TextView)findViewById(R.id.btn_4_txt);
        btn_5_txt = (TextView)findViewById(R.id.btn_5_txt);
        btn_6_txt = (TextView)findViewById(R.id.btn_6_txt);
        btn_7_txt = (TextView)findViewById(R.id.btn_7_txt);
        btn_8_txt = (TextView)findViewById(R.id.btn_8_txt);
        btn_9_txt = (TextView)findViewById(R.id.btn_9_txt);
        btn_10_txt = (TextView)findViewById(R.id.btn_10_txt);
        btn_11_txt = (TextView)findViewById(R.id.btn_11_txt);
        btn_12_txt = (TextView)findViewById(R.id.btn_12_txt);
        btn_13_txt = (TextView)findViewById(R.id.btn_13_txt);
        btn_14_txt = (TextView)findViewById(R.id.btn_14_txt);

        // Template used by every video tile: record the event, build a Bundle with VIDEO_ID,
        // VIDEO_TITLE and IS_VIDEO_OF_DAY, then start the player. Starting it through mContext
        // works without extra intent flags because that context is this activity.
        btn_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                // The event is sent before the launch and carries the tip title as its value, so
                // it names which tile was opened.
                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_1));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_1_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_1));
                // Every tile on this screen passes false here; only the id and title differ
                // between tiles.
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        // Same as tile 1, but with the tips_2 title and tips_2_video id; the extra keys must be
        // spelled exactly like the ones the player reads.
        btn_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_2));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_2_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_2));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });


        // Tile 3 follows the same pattern using the tips_3 strings.
        btn_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_3));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_3_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_3));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);

            }
        });

        // Tile 4 has no video: it shows a fixed English toast, records no event and does not open
        // the player.
        btn_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(mContext,"Currently not available.",Toast.LENGTH_SHORT).show();
            }
        });

        // Tile 5 launches its video with the tips_5 strings; tile 4 is the gap in the numbering.
        btn_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_5));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_5_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_5));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        // Tiles 6 and 7 behave like tile 4 and only show the "not available" toast.
        btn_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(mContext,"Currently not available.",Toast.LENGTH_SHORT).show();
            }
        });

        btn_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                Toast.makeText(mContext,"Currently not available.",Toast.LENGTH_SHORT).show();
            }
        });

        // Tile 8 returns to the video pattern with the tips_8 strings.
        btn_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_8));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_8_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_8));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        // Tile 9 uses the tips_9 title and video id.
        btn_9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_9));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_9_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_9));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        // Tile 10 only shows the toast and does not open the player.
        btn_10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(mContext,"Currently not available.",Toast.LENGTH_SHORT).show();
            }
        });

        // Tile 11 uses the tips_11 strings.
        btn_11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_11));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_11_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_11));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        // Tile 12 is the last tile with a handler and uses the tips_12 strings.
        btn_12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, VideoPlayerActivity.class);

                AppSettings.getInstance(mActivity).hitEventAlways("dashboard_Tips",getResources().getString(R.string.tips_12));

                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_ID", getResources().getString(R.string.tips_12_video));
                bundle.putString("VIDEO_TITLE", getResources().getString(R.string.tips_12));
                bundle.putBoolean("IS_VIDEO_OF_DAY", false);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Only calls super, so nothing on this screen is refreshed when the user comes back from the
     * player.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The status bar is set up in version steps. API 19–20 use the translucent-status flag. From
     * 19 on, content is laid out behind the bar. From 21 on, the translucent flag is cleared and
     * the bar colour is set to transparent. From 23 on, dark bar icons are requested when night
     * mode is off.
     */
    public void setTransparentStatusbar() {

        // Only KitKat (API 19 and 20) takes this path, because it has no setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lay the content out behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag is
            // cleared before the colour is applied.
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on. It is OR-ed onto the current
        // flags so the layout flags set above stay in place, because setSystemUiVisibility
        // replaces all the flags at once.
        if(!AppSettings.getInstance(mContext).isNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Read-modify-write of the window flags: on sets the given bits and off clears only those
     * bits. For example, flags 1010 with bits 0010 and on false become 1000. setAttributes pushes
     * the changed copy back to the window.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
}
