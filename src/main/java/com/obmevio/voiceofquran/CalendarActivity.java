/*
 * Shows the app's Hijri and Gregorian calendars, one at a time, above a list of dates read from
 * calendar.json. The "category" extra picks the calendar: "0" for Hijri and "1" for Gregorian.
 * Switching tabs restarts this activity with the other category rather than toggling views in
 * place. Tapping a list row reaches onItemClick through CalendarAdapter.ItemClickListener; it
 * converts the row's Hijri day and month to a Gregorian date and selects it in both calendars, and
 * the today button does the same for the current date. The share button saves a snapshot of the
 * calendar layout to a cache folder and offers it to a share chooser through a FileProvider URI.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the adapter's click listener. DatesData is the same list object the adapter binds, so
 * a position it reports indexes the same row here.
 */
public class CalendarActivity extends AppCompatActivity implements CalendarAdapter.ItemClickListener {
    TextView txt_hijri,txt_gregorian, dateValue;
    LinearLayout btnGregorian, btnHijri, calendarView ;
    ImageView btn_today;
    LinearLayout border_hijri,border_gregorian;
    CalendarView GregorianCal;
    MaterialHijriCalendarView HijriCal;
    /**
     * 0 shows the Hijri calendar and 1 the Gregorian one; any other value runs neither branch
     * below, so both calendars keep the visibility the layout gives them.
     */
    int mainCategory = 0;
    Typeface mainTypeface;
    Context mContext;
    Activity mActivity;
    RecyclerView dates_recyclerView;
    RelativeLayout LoadingView;
    CalendarAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    ArrayList<HashMap<String, String>> DatesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        mActivity = this;
        mContext  = this;
        mainTypeface = AppSettings.getInstance(this).getMainTypeFace();

        TextView mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, Typeface.BOLD);

        Bundle extras = getIntent().getExtras();
        // When the intent carries no extras at all, the Hijri tab is the default.
        String mMainCategory = extras != null ? extras.getString("category") : "0";

        mainCategory = Integer.parseInt(mMainCategory);

        //Custom Type Face
        txt_hijri = (TextView) findViewById(R.id.txt_hijri);
        txt_hijri.setTypeface(mainTypeface, Typeface.BOLD);
        txt_gregorian = (TextView) findViewById(R.id.txt_gregorian);
        txt_gregorian.setTypeface(mainTypeface, Typeface.NORMAL);

        border_hijri = (LinearLayout) findViewById(R.id.border_hijri);
        border_gregorian = (LinearLayout) findViewById(R.id.border_gregorian);

        btnGregorian = (LinearLayout) findViewById(R.id.btnGregorian);
        btnHijri = (LinearLayout) findViewById(R.id.btnHijri);
        HijriCal = (MaterialHijriCalendarView) findViewById(R.id.hijri_calendarView);
        HijriCal.setTypeface(mainTypeface);

        GregorianCal = (CalendarView) findViewById(R.id.gregorian_calendarView);
        btn_today = (ImageView) findViewById(R.id.btn_today);
        dates_recyclerView = (RecyclerView) findViewById(R.id.dates_recyclerView);
        LoadingView = (RelativeLayout) findViewById(R.id.loadingView);
        calendarView = (LinearLayout) findViewById(R.id.calendarView);
        dateValue = (TextView) findViewById(R.id.dateValue);
        // Bold text and the dark border mark the active tab; the inactive tab gets normal text and
        // a grey border, and only the matching calendar view is visible.
        if(mainCategory == 0){
            txt_hijri.setTypeface(mainTypeface, Typeface.BOLD);
            txt_gregorian.setTypeface(mainTypeface, Typeface.NORMAL);
            border_hijri.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            border_gregorian.setBackgroundColor(getResources().getColor(R.color.color_grey));
            HijriCal.setVisibility(View.VISIBLE);
            GregorianCal.setVisibility(View.GONE);
        }else if(mainCategory == 1){
            txt_gregorian.setTypeface(mainTypeface, Typeface.BOLD);
            txt_hijri.setTypeface(mainTypeface, Typeface.NORMAL);
            border_gregorian.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            border_hijri.setBackgroundColor(getResources().getColor(R.color.color_grey));
            HijriCal.setVisibility(View.GONE);
            GregorianCal.setVisibility(View.VISIBLE);
        }


        btnHijri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tab change starts a new instance with the other category and finishes this
                // one. overridePendingTransition(0, 0) right after finish() turns off the
                // transition animation, so the swap looks like an in-place tab change.
                Intent i = new Intent(mContext, CalendarActivity.class);
                i.putExtra("category", "0");
                mActivity.startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        btnGregorian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mContext, CalendarActivity.class);
                i.putExtra("category", "1");
                mActivity.startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        btn_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After 100 ms on the main thread, both calendars move to the current moment. The
                // Hijri view's old selection is cleared first so only today stays selected, and
                // GregorianCal.setDate moves the Gregorian view to the same instant.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        Date currentTime = Calendar.getInstance().getTime();

                        HijriCal.clearSelection();
                        HijriCal.setDateSelected(currentTime, true);
                        HijriCal.setCurrentDate(currentTime);
                        GregorianCal.setDate(currentTime.getTime());
                    }
                }, 100);
            }
        });

        //Set status bar appearance depending on night mode
        setTransparentStatusbar();

        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Marks today on the Hijri calendar 100 ms after onCreate queues this task. Unlike the
        // today button, it neither clears earlier selections nor updates the Gregorian view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                Date currentTime = Calendar.getInstance().getTime();
               HijriCal.setDateSelected(currentTime, true);
            }
        }, 100);



        // Each map is one row; the adapter reads its day, month (1-based, since it is used as
        // month - 1) and en_title keys. A null result leaves the list without an adapter, so
        // onItemClick is never reached.
        ArrayList<HashMap<String, String>> posts_list = AssetDataParser.getPostsList(mActivity, "calendar.json");
        if (posts_list != null) {
            DatesData = posts_list;
            mAdapter = new CalendarAdapter(DatesData, CalendarActivity.this);
            mAdapter.setClickListener(CalendarActivity.this);
            dates_recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(CalendarActivity.this);
            int gridColoumn = 1;

            // A GridLayoutManager with one column lays the rows out as a plain vertical list.
            dates_recyclerView.setLayoutManager(new GridLayoutManager(CalendarActivity.this,gridColoumn));
            dates_recyclerView.setAdapter(mAdapter);
        }

        ImageView btnShareVideo = (ImageView)findViewById(R.id.share_video);

        btnShareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();


                // The snapshot is taken 500 ms after the tap, on the main thread, because it reads
                // the view's drawing cache.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout calendarView = (LinearLayout) findViewById(R.id.calendarView);

                        String state = Environment.getExternalStorageState();
                        // Nothing is saved or shared unless external storage reports
                        // MEDIA_MOUNTED, even when the internal cache would have been used.
                        if (Environment.MEDIA_MOUNTED.equals(state)) {

                            String outPath = "";
                            // The external cache is preferred. getExternalCacheDir() returns null
                            // when it is unavailable, and the internal cache directory is used
                            // instead.
                            if (mContext.getExternalCacheDir() == null) {
                                outPath = mContext.getCacheDir()+""; // use internal storage
                            }else {

                                outPath = mContext.getExternalCacheDir()+""; // use external storage

                            }
                            // mkdir creates only this last folder level inside the chosen cache
                            // directory.
                            final File dir = new File(outPath+"/VoiceOfQuranImages");
                            if (!dir.exists())
                                dir.mkdir();


                            // Building the drawing cache renders the whole calendarView layout
                            // into a bitmap. The cache is destroyed on both the error path and the
                            // success path.
                            calendarView.setDrawingCacheEnabled(true);
                            calendarView.buildDrawingCache(true);
                            Bitmap b = calendarView.getDrawingCache();


                            // The current time in milliseconds gives each share its own file,
                            // named like VoQ-Calendar-<millis>.jpg, so earlier images are not
                            // overwritten.
                            String filename = "VoQ-Calendar-" + Calendar.getInstance().getTimeInMillis() + ".jpg";


                            final File imageFile = new File(dir + "/" + filename);
                            try {
                                imageFile.createNewFile();

                                final FileOutputStream output = new FileOutputStream(imageFile);

                                // The region runs from (0, 0) to the bitmap's full width and
                                // height, so the whole captured layout is kept.
                                Bitmap crop = Bitmap.createBitmap(b,0, 0, b.getWidth(), b.getHeight());
                                // compress returns false if the bitmap could not be written; that
                                // case only shows a toast here, and control still continues to the
                                // share step.
                                boolean success =  crop.compress(Bitmap.CompressFormat.PNG, 100, output);
                                if (!success) {
                                    Toast.makeText(getApplicationContext(), "Sharing Error", Toast.LENGTH_SHORT).show();
                                }
                                output.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Nothing was saved, so nothing is shared.
                                Toast.makeText(getApplicationContext(), "Sharing Error", Toast.LENGTH_SHORT).show();
                                calendarView.destroyDrawingCache();
                                return;
                            }

                            calendarView.destroyDrawingCache();
                            String providerName = mActivity.getString(R.string.provider2);
                            // The authority comes from R.string.provider2 and must match a
                            // FileProvider declared for the app whose paths cover this cache
                            // folder; otherwise getUriForFile throws.
                            Uri myImageUri = FileProvider.getUriForFile(mActivity, providerName, imageFile);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            String ShareDetails = mContext.getResources().getString(R.string.share_details) + " https://play.google.com/store/apps/details?id=com.obmevio.voiceofquran";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetails);
                            // FLAG_GRANT_READ_URI_PERMISSION lets the app chosen in the chooser
                            // read the content URI of the saved image.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Voice of Quran");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, myImageUri);
                            // The MIME type is asked from the provider for this URI instead of
                            // being fixed here.
                            shareIntent.setType(mContext.getContentResolver().getType(myImageUri));
                            startActivity(Intent.createChooser(shareIntent, "Share Calendar"));



                        }

                        RelativeLayout scrnShotView = (RelativeLayout)findViewById(R.id.CalendarShareView);
                    }
                }, 500);

            }
        });


    }


    /**
     * Draws content behind a transparent status bar. On KitKat only, the translucent-status window
     * flag does this; from Lollipop that flag is cleared and the bar colour is set transparent
     * instead. The layout flags are set first and the light-bar flag is OR-ed on afterwards, so
     * changing this order would drop the light-bar flag.
     */
    public void setTransparentStatusbar(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,true);
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            setWindowFlag(this,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        View decorView = getWindow().getDecorView();
        boolean switchState = AppSettings.getInstance(mContext).isNightMode();
        // Outside night mode on Marshmallow and later, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches
        // the status bar icons to dark so they stay visible on a light background.
        if (!switchState && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * Sets the given bits in the window's layout flags when on is true and clears them otherwise.
     * The change only takes effect after the attributes are written back with setAttributes.
     */
    public static void setWindowFlag(Activity activity, final int flag, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= flag;
        } else {
            winParams.flags &= ~flag;
        }
        win.setAttributes(winParams);
    }


    /**
     * Repeats the adapter's row conversion, so the selected date matches the row's Gregorian
     * label. The row's day and month are joined with the current Hijri year and converted by
     * getChristDate into {day, month, year}. The Hijri year is the second-to-last space-separated
     * token of writeIslamicDate's output.
     */
    @Override
    public void onItemClick(View v, int position) {

        Calendar c = Calendar.getInstance(Locale.US);
        String outputDate = DateHijri.writeIslamicDate(c);

        String[] parts = outputDate.split(" ");

        String pDay = DatesData.get(position).get("day");
        String pMonth = DatesData.get(position).get("month");
        // The month is 1-based; for example, a month of "9" picks DateHijri.iMonthNames[8].
        double[] julianDate3 = DateHijri.getChristDate(pDay + " " + DateHijri.iMonthNames[Integer.parseInt(pMonth) - 1] + " " + parts[parts.length - 2]);
        // As on the row, a date outside the current Gregorian year is taken from the previous or
        // next Hijri year.
        if (c.get(Calendar.YEAR) < (int) julianDate3[2]) {
            // If the conversion lands in a later Gregorian year than today's, the Hijri year is
            // lowered by one and converted again; an earlier year raises it by one. Only this one
            // step is taken, and the result is not checked again.
            julianDate3 = DateHijri.getChristDate(pDay + " " + DateHijri.iMonthNames[Integer.parseInt(pMonth) - 1] + " " + (Integer.parseInt(parts[parts.length - 2]) - 1));
        } else if (c.get(Calendar.YEAR) > (int) julianDate3[2]) {
            julianDate3 = DateHijri.getChristDate(pDay + " " + DateHijri.iMonthNames[Integer.parseInt(pMonth) - 1] + " " + (Integer.parseInt(parts[parts.length - 2]) + 1));
        }

        // The fields are not zero-padded, for example 5/3/Y. SimpleDateFormat's default lenient
        // parsing still reads single-digit values against the dd/MM/yyyy pattern.
        String strDate = (int) julianDate3[0] + "/" + (int) julianDate3[1] + "/" + (int) julianDate3[2];

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // A parse failure is only printed, and both calendars keep whatever they showed before.
        try {
            Date convertedDate = sdf.parse(strDate);
            HijriCal.clearSelection();
            HijriCal.setDateSelected(convertedDate, true);
            HijriCal.setCurrentDate(convertedDate);

            GregorianCal.setDate(convertedDate.getTime());
            System.out.println("DATE" + convertedDate);
            System.out.println("Formated" + sdf.format(convertedDate));

        } catch (Exception ex) {
            System.out.println("Excep" + ex);
        }

        Log.e("cal", strDate + "  -  " + outputDate);
    }

    @Override
    public void onFavClick(View v, final int position) {

    }

}
