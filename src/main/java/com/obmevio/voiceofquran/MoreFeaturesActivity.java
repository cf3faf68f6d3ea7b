/*
 * Shows a grid of fourteen feature tiles whose order comes from a comma-separated key list
 * (CurrentCustomizeSort) kept in AppSettings and saved in preferences. onCreate sets up the
 * layout, the title font, the back and customize buttons, and looks up the container, image and
 * label of every tile. It then calls LoadUICustomIcon, and onResume calls it again.
 * LoadUICustomIcon reloads the saved list, appends the keys icon_bg_14, icon_bg_15 and icon_bg_16
 * when they are absent and the list is short, and passes the first fourteen keys to setButtons.
 * setButtons turns each key into an icon, a label and a click handler that logs an event and opens
 * a feature screen. setTransparentStatusbar and setWindowFlag make the status bar transparent
 * according to the API level.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obmevio.customizeIcon.MainCustomizeIconActivity;

public class MoreFeaturesActivity extends AppCompatActivity {

    /**
     * mContext and mActivity both hold this activity. They are read by LoadUICustomIcon, by
     * setTransparentStatusbar and by the click handlers, so they must be assigned before any of
     * those run.
     */
    private Context mContext;
    Activity mActivity;
    Typeface mainTypeface;
    /**
     * Index n of btn_n, btn_n_img and btn_n_txt together form one tile. Tile n is filled from
     * entry n-1 of the split sort list.
     */
    LinearLayout btn_1,btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8,btn_9,btn_10,btn_11,btn_12,btn_13,btn_14;
    ImageView btn_1_img,btn_2_img,btn_3_img,btn_4_img,btn_5_img,btn_6_img,btn_7_img,btn_8_img,btn_9_img,btn_10_img,btn_11_img,btn_12_img,btn_13_img,btn_14_img;
    TextView btn_1_txt,btn_2_txt,btn_3_txt,btn_4_txt,btn_5_txt,btn_6_txt,btn_7_txt,btn_8_txt,btn_9_txt,btn_10_txt,btn_11_txt,btn_12_txt,btn_13_txt,btn_14_txt;

    ImageView btnCustomizeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_features);
        mContext=this;
        mActivity = MoreFeaturesActivity.this;
        setTransparentStatusbar();
        // In this class the loaded typeface is applied only to the screen title, in bold.
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

        ((TextView) findViewById(R.id.mainTitle)).setTypeface(mainTypeface, Typeface.BOLD);
        ((ImageView) findViewById(R.id.btnMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon acts as a back button: finish closes this screen and returns to
                // the one below it in the task.
                finish();
            }
        });

        btnCustomizeIcon = findViewById(R.id.btnCustomizeIcon);
        btnCustomizeIcon.setClickable(true);
        btnCustomizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customize screen can change the saved order. When the user comes back,
                // onResume reloads the tiles, so the new order shows without recreating this
                // activity.
                Intent subActivity = new Intent(mContext,MainCustomizeIconActivity.class);
                mActivity.startActivity(subActivity);
            }
        });

        // All fourteen tiles must be looked up before LoadUICustomIcon runs at the end of
        // onCreate, because setButtons uses these views without a null check.
        btn_1 = (LinearLayout) findViewById(R.id.btn_1);
        btn_2 = (LinearLayout) findViewById(R.id.btn_2);
        btn_3 = (LinearLayout) findViewById(R.id.btn_3);
        btn_4 = (LinearLayout) findViewById(R.id.btn_4);
        btn_5 = (LinearLayout) findViewById(R.id.btn_5);
        btn_6 = (LinearLayout) findViewById(R.id.btn_6);
        btn_7 = (LinearLayout) findViewById(R.id.btn_7);
        btn_8 = (LinearLayout) findViewById(R.id.btn_8);
        btn_9 = (LinearLayout) findViewById(R.id.btn_9);
        btn_10 = (LinearLayout) findViewById(R.id.btn_10);
        btn_11 = (LinearLayout) findViewById(R.id.btn_11);
        btn_12 = (LinearLayout) findViewById(R.id.btn_12);
        btn_13 = (LinearLayout) findViewById(R.id.btn_13);
        btn_14 = (LinearLayout) findViewById(R.id.btn_14);

        btn_1_img = (ImageView) findViewById(R.id.btn_1_img);
        btn_2_img = (ImageView) findViewById(R.id.btn_2_img);
        btn_3_img = (ImageView) findViewById(R.id.btn_3_img);
        btn_4_img = (ImageView) findViewById(R.id.btn_4_img);
        btn_5_img = (ImageView) findViewById(R.id.btn_5_img);
        btn_6_img = (ImageView) findViewById(R.id.btn_6_img);
        btn_7_img = (ImageView) findViewById(R.id.btn_7_img);
        btn_8_img = (ImageView) findViewById(R.id.btn_8_img);
        btn_9_img = (ImageView) findViewById(R.id.btn_9_img);
        btn_10_img = (ImageView) findViewById(R.id.btn_10_img);
        btn_11_img = (ImageView) findViewById(R.id.btn_11_img);
        btn_12_img = (ImageView) findViewById(R.id.btn_12_img);
        btn_13_img = (ImageView) findViewById(R.id.btn_13_img);
        btn_14_img = (ImageView) findViewById(R.id.btn_14_img);

        btn_1_txt = (TextView) findViewById(R.id.btn_1_txt);
        btn_2_txt = (TextView) findViewById(R.id.btn_2_txt);
        btn_3_txt = (TextView) findViewById(R.id.btn_3_txt);
        btn_4_txt = (TextView) findViewById(R.id.btn_4_txt);
        btn_5_txt = (TextView) findViewById(R.id.btn_5_txt);
        btn_6_txt = (TextView) findViewById(R.id.btn_6_txt);
        btn_7_txt = (TextView) findViewById(R.id.btn_7_txt);
        btn_8_txt = (TextView) findViewById(R.id.btn_8_txt);
        btn_9_txt = (TextView) findViewById(R.id.btn_9_txt);
        btn_10_txt = (TextView) findViewById(R.id.btn_10_txt);
        btn_11_txt = (TextView) findViewById(R.id.btn_11_txt);
        btn_12_txt = (TextView) findViewById(R.id.btn_12_txt);
        btn_13_txt = (TextView) findViewById(R.id.btn_13_txt);
        btn_14_txt = (TextView) findViewById(R.id.btn_14_txt);

        // This first fill happens while the activity is being created, before onResume has run.
        LoadUICustomIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first launch, so the tiles are filled twice
        // at startup. On every later return to this screen, the preferences are read again and any
        // new order is shown.
        LoadUICustomIcon();
    }

    public void LoadUICustomIcon(){
        // The settings are reloaded from preferences on each call, so the in-memory copy picks up
        // any order that another screen has saved.
        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        String CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort;
        Log.e("aaa",CurrentCustomizeSort);
        // For example, a stored list of thirteen keys without icon_bg_14 splits into thirteen
        // entries, which is too few for the tile loop further down until keys are appended.
        String[] arr = CurrentCustomizeSort.split(",");
        // Each of the three blocks appends one key. A list of 13 keys that lacks icon_bg_14, 15
        // and 16 grows to 14, then 15, then 16 entries, because arr is re-split after each append.
        // A list that already has 14 or more entries skips this first block even when icon_bg_14
        // is missing. The contains test matches substrings of the whole string, not whole list
        // entries.
        if ((arr.length <= 13) && !CurrentCustomizeSort.contains("icon_bg_14")) {
            AppSettings.getInstance(mActivity).CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort + "," + "icon_bg_14";
            // The new list is saved and then read back, so the local string and the singleton both
            // hold exactly what is persisted before the next size check.
            AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
            CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort;
            arr = CurrentCustomizeSort.split(",");
        }

        // This is the same append-save-reload step for icon_bg_15. It applies only to lists of at
        // most fourteen entries, so it sees the list as updated by the previous block.
        if ((arr.length <= 14) && !CurrentCustomizeSort.contains("icon_bg_15")) {
            AppSettings.getInstance(mActivity).CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort + "," + "icon_bg_15";
            AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
            CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort;
            arr = CurrentCustomizeSort.split(",");
        }

        // This is the same step for icon_bg_16, with a limit of fifteen entries. After the three
        // blocks, a list that started at thirteen or more entries holds at least sixteen.
        if ((arr.length <= 15) && !CurrentCustomizeSort.contains("icon_bg_16")) {
            AppSettings.getInstance(mActivity).CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort + "," + "icon_bg_16";
            AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
            CurrentCustomizeSort = AppSettings.getInstance(mActivity).CurrentCustomizeSort;
            arr = CurrentCustomizeSort.split(",");
        }

        // Entries 0 to 13 are passed one per slot, in order, and any entries after index 13 are
        // not shown. A list with fewer than 14 entries fills no slot.
        if(arr.length >= 14) {
            setButtons(mActivity,mContext,arr[0],btn_1,btn_1_img,btn_1_txt);
            setButtons(mActivity,mContext,arr[1],btn_2,btn_2_img,btn_2_txt);
            setButtons(mActivity,mContext,arr[2],btn_3,btn_3_img,btn_3_txt);
            setButtons(mActivity,mContext,arr[3],btn_4,btn_4_img,btn_4_txt);
            setButtons(mActivity,mContext,arr[4],btn_5,btn_5_img,btn_5_txt);
            setButtons(mActivity,mContext,arr[5],btn_6,btn_6_img,btn_6_txt);
            setButtons(mActivity,mContext,arr[6],btn_7,btn_7_img,btn_7_txt);
            setButtons(mActivity,mContext,arr[7],btn_8,btn_8_img,btn_8_txt);
            setButtons(mActivity,mContext,arr[8],btn_9,btn_9_img,btn_9_txt);
            setButtons(mActivity,mContext,arr[9],btn_10,btn_10_img,btn_10_txt);
            setButtons(mActivity,mContext,arr[10],btn_11,btn_11_img,btn_11_txt);
            setButtons(mActivity,mContext,arr[11],btn_12,btn_12_img,btn_12_txt);
            setButtons(mActivity,mContext,arr[12],btn_13,btn_13_img,btn_13_txt);
            setButtons(mActivity,mContext,arr[13],btn_14,btn_14_img,btn_14_txt);
        }
    }

    /**
     * setButtons compares btn_name exactly against each known key, in a chain of if-else tests. A
     * key with no branch, such as icon_bg_9 or icon_bg_13, leaves the tile's image, label and
     * click listener as they were before the call. Calling it again on the same tile replaces the
     * earlier click listener, which lets onResume reassign tiles after a reorder.
     */
    public static  void setButtons(Activity mActivity, final Context mContext, String btn_name, LinearLayout btn_View, ImageView btn_img, TextView btn_String){
        // icon_bg stays null when no branch matches, and the final view update depends on that.
        Drawable icon_bg = null;
        CharSequence icon_text = null;
        if(btn_name.equals("icon_bg_1")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each handler first records an event in the "dashboard_features" category
                    // with a feature label, then starts its screen. It uses mActivity so the new
                    // screen opens on top of the calling activity.
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "quran");
                    Intent subActivity = new Intent(mContext,StartupActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_1);
            icon_text = mActivity.getResources().getText(R.string.quran);
        }
        else if(btn_name.equals("icon_bg_2")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "prayer times");
                    Intent subActivity = new Intent(mContext,SalahTimesActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_2);
            icon_text = mActivity.getResources().getText(R.string.prayer_ntimes);
        }
        else  if(btn_name.equals("icon_bg_3")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "qibla direction");
                    Intent subActivity = new Intent(mContext,CompassActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_3);
            icon_text = mActivity.getResources().getText(R.string.qibla_direction);
        }
        else  if(btn_name.equals("icon_bg_4")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "hiri converter");
                    Intent subActivity = new Intent(mContext,CalendarActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_4);
            icon_text = mActivity.getResources().getText(R.string.hijri_ncalendar);
        }

        else if(btn_name.equals("icon_bg_5")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "makkah live");
                    Intent nextActivity = new Intent(mContext,VideoPlayerActivity.class);
                    // icon_bg_5 and icon_bg_6 open the same VideoPlayerActivity. The only
                    // difference is the ISMAKKAH extra, which is true here and false in the next
                    // branch.
                    nextActivity.putExtra("ISMAKKAH",true);
                    mActivity.startActivity(nextActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_5);
            icon_text = mActivity.getResources().getText(R.string.makkah_nlive);
        }

        else if(btn_name.equals("icon_bg_6")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "madinah live");
                    Intent nextActivity = new Intent(mContext,VideoPlayerActivity.class);
                    nextActivity.putExtra("ISMAKKAH",false);
                    mActivity.startActivity(nextActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_6);
            icon_text = mActivity.getResources().getText(R.string.madinah_nlive);
        }

        else if(btn_name.equals("icon_bg_7")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "shadah");
                    Intent nextActivity = new Intent(mContext,ShahadahActivity.class);
                    nextActivity.putExtra("ISMAKKAH",false);
                    mActivity.startActivity(nextActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_7);
            icon_text = mActivity.getResources().getText(R.string.shahadah);
        }


        else if(btn_name.equals("icon_bg_8")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "allah Names");
                    Intent subActivity = new Intent(mContext,AllahNamesActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_8);
            icon_text = mActivity.getResources().getText(R.string.allah_nnames);
        }

        else if(btn_name.equals("icon_bg_10")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "dua");
                    Intent nextActivity = new Intent(mContext,duaMainActivity.class);
                    nextActivity.putExtra("ISMAKKAH",false);
                    mActivity.startActivity(nextActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_10);
            icon_text = mActivity.getResources().getText(R.string.dua);
        }

        else if(btn_name.equals("icon_bg_11")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "tasbeeh");
                    Intent nextActivity = new Intent(mContext,TasbeehActivity.class);
                    nextActivity.putExtra("ISMAKKAH",false);
                    mActivity.startActivity(nextActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_11);
            icon_text = mActivity.getResources().getText(R.string.tasbeeh);
        }


        else if(btn_name.equals("icon_bg_12")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "islamic videos");
                    Intent nextActivity = new Intent(mContext,IslamicVideosActivity.class);
                    // The video screen receives its category as the string "1", not as an int
                    // extra.
                    nextActivity.putExtra("categoryVideo", "1");
                    mActivity.startActivity(nextActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_12);
            icon_text = mActivity.getResources().getText(R.string.videos_nsection);
        }

        else  if(btn_name.equals("icon_bg_14")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "zakat");
                    Intent subActivity = new Intent(mContext,zakatCalculatorActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_14);
            icon_text = mActivity.getResources().getText(R.string.zakat_calculator);
        }


        else if(btn_name.equals("icon_bg_15")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "Hajj");
                    Intent subActivity = new Intent(mContext,SalahGuideActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_15);
            icon_text = mActivity.getResources().getText(R.string.heading_hajj_guide);
        }

        else if(btn_name.equals("icon_bg_16")){
            btn_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.getInstance(mActivity).hitEventAlways("dashboard_features", "Tips");
                    Intent subActivity = new Intent(mContext,TipsActivity.class);
                    mActivity.startActivity(subActivity);
                }
            });
            icon_bg = mActivity.getResources().getDrawable(R.drawable.icon_bg_16);
            icon_text = mActivity.getResources().getText(R.string.main_tips);
        }


        // The image and text change only when a key matched. In that case icon_text was set in the
        // same branch, so the label is never replaced with null.
        if(icon_bg != null){
            btn_img.setImageDrawable(icon_bg);
            btn_String.setText(icon_text);
        }
    }


    /**
     * On API 19 and 20, the window's translucent-status flag is set. From API 19 the content is
     * laid out under the status bar. From API 21 the translucent flag is cleared and the bar is
     * given a transparent color instead. On API 23 and later, outside night mode, the status bar
     * icons are switched to their dark variant.
     */
    public void setTransparentStatusbar(){
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(MoreFeaturesActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the layout extend behind the
            // status bar, so the bar's transparency shows the screen's own background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //make fully Android Transparent Status bar
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(MoreFeaturesActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        View view = getWindow().getDecorView();
        if (!AppSettings.getInstance(mContext).isNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * setWindowFlag reads the window attributes, changes only the given bits and writes the
     * attributes back. For example, with flags 0b0101 and bits 0b0100, on=false gives 0b0001 and
     * on=true leaves 0b0101 unchanged.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;

        }
        // Changing winParams alone has no effect on the window; setAttributes applies the changed
        // copy.
        win.setAttributes(winParams);
    }
}
