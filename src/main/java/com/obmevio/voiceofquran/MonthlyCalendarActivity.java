/*
 * Builds a month-long prayer-time table and shows it in a RecyclerView, with one button for the
 * current Hijri month and one for the current Gregorian month, and a share button that saves the
 * table as an image and sends it. onCreate first works out the time-zone offset and loads the
 * saved location into a shared PrayerInfo through setInit, then loads the prayer-name array,
 * writes the two date labels, builds the Hijri table into models and hands that list to the
 * adapter. Each table builder walks the days of its month, turns each day into a whole-day offset
 * from today, and gets that day's times from getPrayerTimesForMultipleDays, which caches them by
 * offset. getDaysOffset and convertHijritoGeorgen do the date arithmetic, and the DateHijri
 * helpers convert between calendars. The order of calls in onCreate matters: the offset must exist
 * before setInit, the name array before any table build, and models before the adapter is created.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.belbebex.libprayertime.PrayerInfo;
import com.belbebex.libprayertime.PrayerInfoStruct;
import com.belbebex.libprayertime.PrayerTimeStruct;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Passes itself to the adapter as its click listener; both callbacks are empty, so tapping a row
 * does nothing here.
 */
public class MonthlyCalendarActivity extends AppCompatActivity implements MonthlyCalendarAdapter.ItemClickListener{
    MonthlyCalendarAdapter mAdapter;
    RecyclerView mRecyclerview;
    LinearLayoutManager mLayoutManager;
    private Context mContext;
    Activity mActivity;
    /**
     * Day shift from today applied to the starting date of both tables; at 0 the Gregorian table
     * covers this month and the Hijri table covers the current Hijri month.
     */
    private int daysCounter = 0;
    /**
     * Second word of today's Hijri date string, set by setDates; onCreate passes it to the adapter
     * once, after the first setDates call.
     */
    String currentMonth = "";
    LinearLayout btnGregorian, btnHijri,border_gregorian,border_hijri;
    TextView dash_date, dash_hijri_date;
    Typeface mainTypeface;
/**
 * Static, so it is shared by every instance of this activity; onCreate puts a fresh object here
 * before setInit configures it, and the table builders read times from it.
 */
public static PrayerInfo prayerInfo;
    /**
     * Filled from saved settings in setInit; when both coordinates are 0.0, setInit treats the
     * location as unset and skips all prayer setup.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Offset from UTC in hours, which may be fractional; setInit passes it to
     * PrayerInfo.setLocation, so it must be final before setInit runs.
     */
    Double timezone_offset;
    /**
     * Rows for the adapter: index 0 is the header row and the day rows follow; each table builder
     * replaces the whole list rather than editing it.
     */
    ArrayList<PrayerTableModel> models;
    /**
     * Cache of lowercased time strings keyed by the day offset as text, so "0" is today and "-3"
     * is three days ago; it is created lazily and both tables share it.
     */
    public HashMap<String, ArrayList<String>> prayerListForMultipleDays;
    /**
     * Prayer names loaded from a resource; the table builders skip position 1 as sunrise, so the
     * array must keep sunrise there and one name per table column elsewhere.
     */
    public static String[] namazNames;public static String[] namazNamesNT;
    /**
     * Only index 0 of each key array is used here, passed to setCalcMehods in setInit.
     */
    public static String g_fiMethodKeys[] = {"auto", "pt", "karachi", "makkah", "isna", "mwl", "custom"};
    public static String g_highLatitudeKeys[] = {"auto", "none", "half", "one7", "angle"};
    public static String g_asrMethodKeys[] = {"Auto", "Shafi", "Hanafi"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_calendar);
        mActivity= this;
        mContext = this;
        setTransparentStatusbar();
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();
        ImageView btnBack = (ImageView) findViewById(R.id.btnMenu);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The zone's standard offset in hours. For example, +5 h is 18,000,000 ms / 3,600,000 = 5.0.
        timezone_offset = (1.0 * TimeZone.getDefault().getRawOffset()) / (60 * 60 * 1000);
        timezone_offset += MonthlyCalendarActivity.getDayLightSavingOffset(TimeZone.getDefault().getID());
        // Settings must be loaded before timezone_adjust is read; the adjustment is added last, so
        // it shifts the total by its own value, for example 5.0 plus 0.5 gives 5.5.
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
        timezone_offset += AppSettings.getInstance(this).timezone_adjust;
        // Created before setInit because setInit calls setLocation and setCalcMehods on it; a
        // later onCreate replaces the object held in the static field.
        this.prayerInfo = new PrayerInfo();
        setInit();

        // Loaded before the first table build, since both builders loop over this array.
        this.namazNamesNT = getResources().getStringArray(R.array.namaz_names_not_transtable);

        // Runs before the adapter is created so that currentMonth already holds the Hijri month
        // word when setcurrentMonth is called.
        setDates(false);

        // The screen opens on the Hijri table, and models must be filled before it is passed to
        // the adapter.
        setTableHijri();


        mRecyclerview = (RecyclerView)findViewById(R.id.mRecyclerview);
        mAdapter = new MonthlyCalendarAdapter(models, this);
        mAdapter.setClickListener(this);
        mAdapter.setcurrentMonth(currentMonth);

        mLayoutManager = new LinearLayoutManager(this);
        // A grid with one column, so each table row fills the full width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);

        btnHijri = (LinearLayout)findViewById(R.id.btnHijri);
        btnGregorian = (LinearLayout)findViewById(R.id.btnGregorian);
        border_hijri = (LinearLayout)findViewById(R.id.border_hijri);
        border_gregorian = (LinearLayout)findViewById(R.id.border_gregorian);
        btnHijri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setTableHijri assigns a new list to models, so the adapter is given the new
                // reference before notifyDataSetChanged; notifying alone would redraw the old
                // list.
                setTableHijri();
                mAdapter.setmDataset(models);
                mAdapter.notifyDataSetChanged();
                setDates(false);
                // The strip under the active button takes the primary dark color and the other
                // turns grey, marking which table is shown.
                border_hijri.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                border_gregorian.setBackgroundColor(getResources().getColor(R.color.color_grey));
            }
        });

        btnGregorian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gregorian mode also swaps the two date labels through setDates(true), putting
                // the Hijri date in the top one.
                setTable();
                mAdapter.setmDataset(models);
                mAdapter.notifyDataSetChanged();
                setDates(true);
                border_gregorian.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                border_hijri.setBackgroundColor(getResources().getColor(R.color.color_grey));

            }
        });


        ImageView share_video = (ImageView)findViewById(R.id.share_video);
        share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout shareView = (RelativeLayout) findViewById(R.id.CalendarShareView);
                // The capture waits 500 ms after the tap; the Runnable runs on the thread that
                // created the Handler, so the views are drawn and read on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView view = (RecyclerView) findViewById(R.id.mRecyclerview);
                        view.getRootView();
                        Uri uri = null;
                        String state = Environment.getExternalStorageState();
                        // Nothing is saved or shared unless external storage is mounted; otherwise
                        // the tap has no effect.
                        if (Environment.MEDIA_MOUNTED.equals(state)) {

                            // Images go into a folder inside the app's external cache directory;
                            // mkdir creates only that last folder level.
                            File imagesFolder = new File(mContext.getExternalCacheDir() + "/" + "VoiceOfQuranImages");

                            if (!imagesFolder.exists()) {
                                imagesFolder.mkdir();
                            }
                            view.setDrawingCacheEnabled(true);
                            view.buildDrawingCache(true);
                            // The view is measured at its current width with no limit on height,
                            // and the bitmap takes the measured height rather than the on-screen
                            // height.
                            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            view.draw(c);

                            Calendar calendar = Calendar.getInstance();
                            long mils = calendar.getTimeInMillis();
                            // The millisecond timestamp in the name gives each capture its own
                            // file, so earlier captures are not overwritten.
                            String fileName = "VoQ-Calendar-" + mils + ".jpg";
                            File imageFile = new File(imagesFolder + "/" + fileName);
                            try {
                                imageFile.createNewFile();
                                FileOutputStream fos = new FileOutputStream(imageFile);
                                // The bitmap is copied and written as PNG into this file; if
                                // compress returns false a toast is shown, and the stream is
                                // closed either way.
                                if (!Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight()).compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                    Toast.makeText(getApplicationContext(), "Sharing Error", Toast.LENGTH_SHORT).show();
                                }
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            view.destroyDrawingCache();
                            // FileProvider needs an authority matching a provider declared by the
                            // app; it is read from a string resource, and getUriForFile turns the
                            // cache file into a content URI for other apps.
                            String mPackage = mActivity.getString(R.string.provider2);
                            uri = FileProvider.getUriForFile(mActivity, mPackage, imageFile);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            String quoteStatement = "";
                            quoteStatement = getResources().getString(R.string.share_details) + " https://play.google.com/store/apps/details?id=com.obmevio.voiceofquran";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, quoteStatement);
                            // The read-permission grant lets the app chosen by the user open the
                            // content URI; without it the receiver could not read the image.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Voice of Quran");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The MIME type comes from the content resolver for this URI, which is
                            // based on the file's extension.
                            shareIntent.setType(mContext.getContentResolver().getType(uri));

                            startActivity(Intent.createChooser(shareIntent, "Share Calendar"));

                        }

                        RelativeLayout shareView = (RelativeLayout) findViewById(R.id.CalendarShareView);
                    }
                }, 500);
            }
        });

    }

    /**
     * Draws the layout behind the status bar and makes the bar see-through: API 19 and 20 use the
     * translucent window flag, while 21 and up clear that flag and set a transparent bar color
     * instead.
     */
    public void setTransparentStatusbar(){
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Both layout flags keep content laid out as if the status bar were absent, so the
            // layout is drawn behind it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decor = getWindow().getDecorView();
        // Outside night mode, on API 23 and up, the light-status-bar flag is ORed into the
        // existing flags so the icons turn dark and the flags set above are kept.
        if (!AppSettings.getInstance(mContext).isNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Copies the window attributes, sets or clears the given bits in their flags, and writes them
     * back; for example bits 0x4 with on false leaves every other flag unchanged.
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
     * Builds the Gregorian table for the month containing today plus daysCounter: one row per day
     * of that month, then a header row inserted at position 0, and the result stored in models.
     */
    private void setTable () {

        SimpleDateFormat dtFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
        SimpleDateFormat dt24Format = new SimpleDateFormat("HH:mm", Locale.US);
        ArrayList<PrayerTableModel> rows = new ArrayList<PrayerTableModel>();

        Calendar mc = Calendar.getInstance(Locale.US);
        // With daysCounter at 0, mc is the current date, and the number of days in the month comes
        // from it.
        mc.add(Calendar.DAY_OF_YEAR, daysCounter);

        // find out how many days in the month
        int daysCount = mc.getActualMaximum(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Today's date in dd-MM-yyyy form, used to compare against each day in the loop.
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        String hijriYear="";

        for (int i = 0; i < daysCount; i++) {

            // Starts from now and overwrites month, day and year, so the time of day is kept; the
            // month and year come from mc, with the month made 0-based for Calendar.
            Calendar mc2 = Calendar.getInstance(Locale.US);
            mc2.set(Calendar.MONTH, Integer.parseInt(new SimpleDateFormat("MM", Locale.US).format(mc.getTime())) - 1);
            mc2.set(Calendar.DATE, i + 1);
            mc2.set(Calendar.YEAR, Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(mc.getTime())));

            String dayD = String.valueOf(mc2.get(Calendar.DAY_OF_MONTH));
            // Calendar months are 0-based, so 1 is added here to get the 1-based month expected by
            // the "d MM yyyy" parse.
            String monthM = String.valueOf(mc2.get(Calendar.MONTH) + 1);
            String yearY = String.valueOf(mc2.get(Calendar.YEAR));

            // getDaysOffset parses "d MM yyyy", so the month above is 1-based. It measures from now
            // to the date's midnight; rounding up gives whole days: at 18:00, yesterday is -1.75
            // days and gives -1, tomorrow is 0.25 and gives 1.
            int days = (int) Math.ceil(getDaysOffset(dayD + " " + monthM + " " + yearY, false));

            int currentDay = mc2.get(Calendar.DAY_OF_MONTH);
            int currentMonth = mc2.get(Calendar.MONTH);
            int currentYear = mc2.get(Calendar.YEAR);

            if (days >= 0) {
                if (!(currentDay == Integer.parseInt(dayD) && currentMonth == Integer.parseInt(monthM) - 1 && currentYear == Integer.parseInt(yearY)))
                    ++days;
            }

            ArrayList<String> cells = new ArrayList<String>();
            boolean isToday = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(mc2.getTime()).equalsIgnoreCase(formattedDate);
            // add hijri
            String[] hijriDate = getHijriDateStringArray(mActivity, days);
            String hijri_day = hijriDate[0];
            String hijri_month = hijriDate[1];
            String hijri_year = hijriDate[2];
            // Overwritten on each pass, so the header shows the Hijri year of the month's last
            // day.
            hijriYear = hijri_year;
            double timezoneOffset = getTimeZoneForCustomDate(currentDay, currentMonth, currentYear);
            // Offset 0 is today; other offsets are computed by the library once and then read from
            // the cache.
            ArrayList<String> dayTimes = getPrayerTimesForMultipleDays(days);

            // The first three cells are the two-digit day, the Hijri day and month, and the short
            // weekday name, for example "07", "12 Rajab", "Tue".
            cells.add(new SimpleDateFormat("dd", Locale.US).format(mc2.getTime()));
            cells.add(hijri_day+" "+hijri_month);
            cells.add(new SimpleDateFormat("E", Locale.US).format(mc2.getTime()));

            // The time columns follow the device's 24-hour setting only in this Gregorian table.
            if (DateFormat.is24HourFormat(mActivity)) {
                if (days != 0) {
                    // when days count is not today
                    try {
                        for (int j = 0; j < namazNamesNT.length; j++) {
                            int p_id = getPrayerID(namazNamesNT[j].toLowerCase());
                            // The name is mapped to an id and the id to a position in dayTimes, so
                            // the array order does not have to match the order of the library's
                            // time list.
                            String prayerTime = dayTimes.get(prayerInfo.getPrayerStructIndex(p_id));
                            if (j != 1) {
                                // 1 index have sunrise, no need to add sunrise here
                                Date namaz_time_24_hr_format = dtFormat.parse(prayerTime.replace("am", "AM").replace("pm", "PM"));
                                cells.add(dt24Format.format(namaz_time_24_hr_format));
                            }
                        }
                    } catch (ParseException ex) {
                        // A time that fails to parse stops the loop for that row; it is logged and
                        // the row keeps only the cells added so far.
                        Log.e("RRRR", "" + ex);
                    }
                } else {

                    // when days count is today
                    try {
                        // For today, the times are read by fixed list positions, 0 and then 2 to
                        // 5, instead of through getPrayerStructIndex.
                        for (int j = 0; j <= 5; j++) {
                            if (j == 0) {
                                String prayerTime = dayTimes.get(0);

                                SimpleDateFormat requiredFormat = new SimpleDateFormat("hh:mm", Locale.US);
                                Date namaz_time_24_hr_format = dtFormat.parse(prayerTime.replace("am", "AM").replace("pm", "PM"));
                                cells.add(requiredFormat.format(namaz_time_24_hr_format));
                            } else if (j == 1) {
                                // sunrise, not shown in the table
                            } else if (j >= 2) {
                                Date namaz_time_24_hr_format = dtFormat.parse(dayTimes.get(j).replace("am", "AM").replace("pm", "PM"));

                                cells.add(dt24Format.format(namaz_time_24_hr_format));

                            }
                        }

                    } catch (ParseException ex) {

                        Log.e("RRRR", "" + ex);
                    }
                }
            } else {
                if (days != 0) {
                    // when days count is not today
                    try {
                        for (int j = 0; j < namazNamesNT.length; j++) {
                            int p_id = getPrayerID(namazNamesNT[j].toLowerCase());
                            String prayerTime = dayTimes.get(prayerInfo.getPrayerStructIndex(p_id));
                            if (j != 1) {
                                // 1 index have sunrise, no need to add sunrise here
                                Date namaz_time;
                                namaz_time = dtFormat.parse(prayerTime.replace("am", "AM").replace("pm", "PM"));

                                // In 12-hour mode the output has no space before the marker, so
                                // "05:12 PM" becomes "05:12PM".
                                cells.add(new SimpleDateFormat("hh:mma", Locale.US).format(namaz_time));
                            }
                        }
                    } catch (ParseException ex) {

                        Log.e("RRRR", "" + ex);
                    }
                } else {

                    // when days count is today
                    try {
                        for (int j = 0; j <= 5; j++) {
                            if (j == 0) {
                                String prayerTime = dayTimes.get(0);

                                SimpleDateFormat requiredFormat = new SimpleDateFormat("hh:mma", Locale.US);
                                Date namaz_time_24_hr_format = dtFormat.parse(prayerTime.replace("am", "AM").replace("pm", "PM"));
                                cells.add(requiredFormat.format(namaz_time_24_hr_format));
                            } else if (j == 1) {
                                // sunrise, not shown in the table
                            } else if (j >= 2) {
                                Date namaz_time;
                                namaz_time = dtFormat.parse(dayTimes.get(j).replace("am", "AM").replace("pm", "PM"));
                                cells.add(new SimpleDateFormat("hh:mma", Locale.US).format(namaz_time));
                            }
                        }

                    } catch (ParseException ex) {

                        Log.e("RRRR", "" + ex);
                    }
                }
            }

            PrayerTableModel dayRow = new PrayerTableModel(cells);

            rows.add(dayRow);

        }
        // Eight header cells, the same count as a full day row: month abbreviation, Hijri year
        // label, day label and the five prayer names.
        ArrayList<String> headers = new ArrayList<>();

        headers.add(new SimpleDateFormat("MMM", Locale.US).format(mc.getTime()));
        headers.add(getResources().getString(R.string.Hijri_space)+hijriYear);
        headers.add(getResources().getString(R.string.Day));
        headers.add(getResources().getString(R.string.Fajr));
        headers.add(getResources().getString(R.string.Dhuhr));
        headers.add(getResources().getString(R.string.Asr));
        headers.add(getResources().getString(R.string.Magrib));
        headers.add(getResources().getString(R.string.Isha));
        PrayerTableModel headerRow = new PrayerTableModel(headers);
        // Logs cells 0 to 7 of each day row, so every row must have at least eight cells or get
        // throws IndexOutOfBoundsException; this runs before the header is inserted, so it reads
        // only day rows.
        for (int i = 0;i<rows.size();i++){

                Log.e("QQQ", rows.size()+" -- "+ rows.get(i).getItem().get(0)+" -"+ rows.get(i).getItem().get(1)+" -"+ rows.get(i).getItem().get(2)+" -"+ rows.get(i).getItem().get(3)+" -"+ rows.get(i).getItem().get(4) +" -"+ rows.get(i).getItem().get(5) +" -"+ rows.get(i).getItem().get(6) +" -"+ rows.get(i).getItem().get(7));

        }

        // The header goes in at index 0, pushing the day rows down by one.
        rows.add(0, headerRow);

        models = rows;

    }

    /**
     * Builds the table for the current Hijri month: one row per Hijri day, each row keyed by the
     * matching Gregorian date, then a header row at position 0, and the result stored in models.
     */
    private void setTableHijri () {

        SimpleDateFormat dtFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
        SimpleDateFormat dt24Format = new SimpleDateFormat("HH:mm", Locale.US);
        ArrayList<PrayerTableModel> rows = new ArrayList<PrayerTableModel>();

        String hijri_day, hijri_month, hijri_year;
        // Today's Hijri date, shifted by daysCounter, gives the month and year the rows are built
        // for; its day is used only to compute mc.
        String []hijriDate = getHijriDateStringArray(mContext, daysCounter);
        hijri_day = hijriDate[0];
        hijri_month = hijriDate[1];
        hijri_year = hijriDate[2];
        // mc is the Gregorian date of today's Hijri date; the header takes only its year.
        Calendar mc = MonthlyCalendarActivity.this.convertHijritoGeorgen(hijri_day, hijri_month, hijri_year);

        // 30 rows, or 29 when the 30th converts to a date that is already the next month's first.
        // The log loop below reads the same count.
        int daysCount = DateHijri.IslamicDateArray(convertHijritoGeorgen("30", hijri_month, hijri_year))[0].equals("30") ? 30 : 29;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        String hijriMonth = "";

        for (int i = 0; i < daysCount; i++) {

            // Each Hijri day number from 1 up to the month length is turned into its Gregorian
            // date before its offset from today is measured.
            Calendar mc2 = MonthlyCalendarActivity.this.convertHijritoGeorgen(String.valueOf(i + 1), hijri_month, hijri_year);

            // Rounded up the same way as in setTable, so a date today maps to 0 and the cached
            // times for today are used.
            int days = (int) Math.ceil(getDaysOffset(new SimpleDateFormat("d MM yyyy", Locale.US).format(mc2.getTime()), false));

if (i == 0){
    hijriMonth = new SimpleDateFormat("MMMM", Locale.US).format(mc2.getTime());
}
            int currentDay = mc2.get(Calendar.DAY_OF_MONTH);
            int currentMonth = mc2.get(Calendar.MONTH);
            int currentYear = mc2.get(Calendar.YEAR);

            ArrayList<String> cells = new ArrayList<String>();
            boolean isToday = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(mc2.getTime()).equalsIgnoreCase(formattedDate);
            // The result is not stored anywhere that reaches the row; the times come only from the
            // offset.
            double timezoneOffset = getTimeZoneForCustomDate(mc2.get(Calendar.DAY_OF_MONTH), mc2.get(Calendar.MONTH), mc2.get(Calendar.YEAR));
            ArrayList<String> dayTimes = getPrayerTimesForMultipleDays(days);

            // Cells are the Hijri day number, the Gregorian date as "dd, MMM", and the short
            // weekday, for example "1", "14, Mar", "Thu".
            cells.add((i + 1)+"");
            cells.add(new SimpleDateFormat("dd, MMM", Locale.US).format(mc2.getTime()));
            cells.add(new SimpleDateFormat("E", Locale.US).format(mc2.getTime()));

            if (days != 0) {
                // when days count is not today
                try {
                    // Unlike setTable, this table always shows 12-hour "hh:mma" times, whatever
                    // the device's 24-hour setting is.
                    for (int j = 0; j < namazNamesNT.length; j++) {
                        int p_id = getPrayerID(namazNamesNT[j].toLowerCase());
                        String prayerTime = dayTimes.get(prayerInfo.getPrayerStructIndex(p_id));
                        if (j != 1) {
                            // 1 index have sunrise, no need to add sunrise here
                            Date namaz_time;
                            namaz_time = dtFormat.parse(prayerTime.replace("am", "AM").replace("pm", "PM"));

                            cells.add(new SimpleDateFormat("hh:mma", Locale.US).format(namaz_time));
                        }
                    }
                } catch (ParseException ex) {

                    Log.e("RRRR", "" + ex);
                }
            } else {

                // when days count is today
                try {
                    for (int j = 0; j <= 5; j++) {
                        if (j == 0) {
                            String prayerTime = dayTimes.get(0);

                            SimpleDateFormat requiredFormat = new SimpleDateFormat("hh:mma", Locale.US);
                            Date namaz_time_24_hr_format = dtFormat.parse(prayerTime.replace("am", "AM").replace("pm", "PM"));
                            cells.add(requiredFormat.format(namaz_time_24_hr_format));
                        } else if (j == 1) {
                            // sunrise, not shown in the table
                        } else if (j >= 2) {
                            Date namaz_time;
                            namaz_time = dtFormat.parse(dayTimes.get(j).replace("am", "AM").replace("pm", "PM"));
                            cells.add(new SimpleDateFormat("hh:mma", Locale.US).format(namaz_time));
                        }
                    }

                } catch (ParseException ex) {

                    Log.e("RRRR", "" + ex);
                }
            }

            PrayerTableModel dayRow = new PrayerTableModel(cells);

            rows.add(dayRow);

        }
        ArrayList<String> headers = new ArrayList<>();

        // The header has eight cells like each day row: Hijri month name, Gregorian year, day
        // label and the five prayer names.
        headers.add(hijri_month);
        headers.add(new SimpleDateFormat("yyyy", Locale.US).format(mc.getTime()));
        headers.add(getResources().getString(R.string.Day));
        headers.add(getResources().getString(R.string.Fajr));
        headers.add(getResources().getString(R.string.Dhuhr));
        headers.add(getResources().getString(R.string.Asr));
        headers.add(getResources().getString(R.string.Magrib));
        headers.add(getResources().getString(R.string.Isha));
        PrayerTableModel headerRow = new PrayerTableModel(headers);
        Log.e("QQQ", " -- ------- -------- ----------- -------");
        // Reads cells 0 to 7 of the first daysCount rows, before the header is inserted, so those
        // rows must each hold at least eight cells.
        for (int i = 0;i<daysCount;i++){

                Log.e("QQQ", rows.size()+" -- "+ rows.get(i).getItem().get(0)+" -"+ rows.get(i).getItem().get(1)+" -"+ rows.get(i).getItem().get(2)+" -"+ rows.get(i).getItem().get(3)+" -"+ rows.get(i).getItem().get(4) +" -"+ rows.get(i).getItem().get(5) +" -"+ rows.get(i).getItem().get(6) +" -"+ rows.get(i).getItem().get(7));

        }

        rows.add(0, headerRow);

        models = rows;

    }

    /**
     * Returns the signed difference in days, as a float, from now to midnight of a "d MM yyyy"
     * date; both branches use the same pattern, so the hijri flag does not change the result.
     */
    private float getDaysOffset(String Date, boolean hijri){
        SimpleDateFormat sdf;
        if (hijri) {
            sdf = new SimpleDateFormat("d MM yyyy", Locale.US);
        } else {
            sdf = new SimpleDateFormat("d MM yyyy", Locale.US);
        }
        // If parsing fails, givenDate stays at this moment, so the difference is a tiny negative
        // number that rounds up to 0 and the date is treated as today.
        Date givenDate = new Date();
        try {
            givenDate = sdf.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar current_date = Calendar.getInstance();

        long cDateMilis = current_date.getTimeInMillis();
        try {
            // The date string goes to the Crashlytics log; an IllegalStateException from that call
            // is printed and the calculation continues.
            FirebaseCrashlytics.getInstance().log("Date --- " + Date);
        } catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        // The same Calendar is reused: its time in milliseconds is read first, then it is moved to
        // the parsed date.
        current_date.setTime(givenDate);

        long givenDateMilis = current_date.getTimeInMillis();
        // For example, at 18:00 the next day's midnight is 6 hours away: 21,600,000 ms /
        // 86,400,000 gives 0.25.
        long diff = givenDateMilis - cDateMilis;
        // converting Date to days
        float value = (float) diff / (1000 * 60 * 60 * 24);
        return value;
    }

    /**
     * Shifts today by days and returns DateHijri's array, which the callers read as day, month and
     * year at indices 0, 1 and 2; the context argument is not used.
     */
    public String[] getHijriDateStringArray(Context context, int days) {
        Calendar hijriCal = Calendar.getInstance(Locale.US);
        int daysAgo = 0;
        hijriCal.add(Calendar.DATE, days + daysAgo);
        String hijri[] = DateHijri.IslamicDateArray(hijriCal);

        return hijri;
    }

    /**
     * Converts the zone's offset at the given date from milliseconds to hours: milliseconds / 1000
     * gives seconds, and seconds / 3600.0 gives hours, so 19,800 s gives 5.5.
     */
    public double getTimeZoneForCustomDate(int day, int month, int year) {
        TimeZone targetTimeZone = TimeZone.getTimeZone("");
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day); // Year, month, day of month
        int offset = targetTimeZone.getOffset(cal.getTimeInMillis()) / 1000;
        double timezoneoffset = offset / 3600.0;
        Log.i("qqqq", "id: " + " timezoneoffset: " + timezoneoffset);

        return timezoneoffset;
    }

    /**
     * Returns the prayer times for the day at today plus days, formatted by the library and
     * lowercased; each offset is computed once and then served from the cache.
     */
    public ArrayList<String> getPrayerTimesForMultipleDays(int days){
        if (prayerListForMultipleDays == null){
            prayerListForMultipleDays = new HashMap<String, ArrayList<String>>();
        }
        // Keys are offsets from today, not dates, so a Hijri day and a Gregorian day at the same
        // offset share one entry.
        String key = String.valueOf(days);
        ArrayList<String> listFinal = prayerListForMultipleDays.get(key);

        // The target date is built before the cache check, even on a hit, from now plus days; the
        // month passed to the library is Calendar's 0-based value.
        Calendar date_cal = Calendar.getInstance(Locale.US);
        date_cal.add(Calendar.DAY_OF_YEAR, days );
        int iDay = date_cal.get(Calendar.DAY_OF_MONTH);
        int iMonth = date_cal.get(Calendar.MONTH);
        int iYear = date_cal.get(Calendar.YEAR);

        PrayerTimeStruct pts;
        // Both branches call the library the same way; only a missing entry triggers the
        // calculation, and the new list is stored under the key.
        if (listFinal == null) {
        if (days != 0) {
            pts = this.prayerInfo.getPrayerTimesMultiple((short) 1, iDay, iMonth, iYear);
            listFinal = new ArrayList<String>();
            for (int i = 0; i < pts.hr.length; i++)
            {
                // Every entry of pts.hr becomes a string, so the list has one time per library
                // slot, including sunrise.
                listFinal.add(this.prayerInfo.getTimeStr(pts.hr[i], false).toLowerCase());
            }

        } else{
            pts = this.prayerInfo.getPrayerTimesMultiple((short) 1, iDay, iMonth, iYear);
            listFinal = new ArrayList<String>();
            for (int i = 0; i < pts.hr.length ; i++){
                listFinal.add(this.prayerInfo.getTimeStr(pts.hr[i], false).toLowerCase());
            }
        }
            prayerListForMultipleDays.put(key, listFinal);
    }

        return listFinal;
    }

    /**
     * Maps a lowercased prayer name to the id passed to getPrayerStructIndex.
     */
    public int getPrayerID(String namaz_name){
        switch (namaz_name){
            case "fajr":
                return 0;
            case "sunrise":
                return 1;
            case "zohr":
                return 2;
            case "asr":
                return 3;
            case "maghrib":
                return 4;
            case "isha":
                return 5;
        }
        // Any name not in the switch falls back to 0, the same id as "fajr", so it would read the
        // Fajr time.
        return 0;
    }

    public static int getDayLightSavingOffset(String id){
        TimeZone.getTimeZone(id).inDaylightTime(Calendar.getInstance().getTime());

        int time_zone = 0;
        Log.i("daylight_savings", time_zone + " " + ((int) TimeZone.getDefault().getOffset(15))/(1000*60*60));
        return time_zone;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onFavClick(View view, int i2) {

    }

    /**
     * Reads the saved coordinates and, when a location is set, configures PrayerInfo with
     * location, time-zone offset, adjustments and calculation methods, then stores a readable
     * place name back into settings.
     */
    public void setInit() {


        Log.e("RRRR", "lat:"+latitude+"lng:"+longitude+"-beofre");
        AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
        // The stored coordinates are strings; a value that is not a number makes parseDouble
        // throw, and onCreate does not catch it.
        latitude = Double.parseDouble(AppSettings.getInstance(mContext).currentLatitude);
        longitude = Double.parseDouble(AppSettings.getInstance(mContext).currentLongitude);
        AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();
        Log.e("RRRR", "lat:"+latitude+"lng:"+longitude+"-after");

        // only when a location is set
        if (this.latitude != 0 || this.longitude != 0) {
            // update location info
            this.prayerInfo.setLocation(this.latitude, this.longitude, this.timezone_offset);

            this.prayerInfo.setAdjustment((short) 0, (short) 0, (short) 10, (short) 0, (short) 0, (short) 0, (short) 0);

            String name = "", cc = "", sa = "", strDate = "";
            Geocoder geocoder;
            List<Address> addresses;
            // The Geocoder uses the device locale, so country and place names come back in the
            // device language.
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for one address at the coordinates; an IOException is printed and all three
                // name parts stay empty.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {

                    name = addresses.get(0).getCountryName();
                    cc = addresses.get(0).getCountryCode();
                    sa = addresses.get(0).getLocality();

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The country code from the geocoder goes to setCalcMehods together with the first key
            // of each method list.
            this.prayerInfo.setCalcMehods(cc, g_fiMethodKeys[0], g_asrMethodKeys[0], g_highLatitudeKeys[0]);
            // Calculates today's times; pis then holds the current and next prayer data that is
            // logged below.
            PrayerTimeStruct pts = this.prayerInfo.updatePrayerTimesForToday();
            PrayerInfoStruct pis = this.prayerInfo.getPrayerInfo();

            Log.e("RRRR",name+"-"+cc+"-"+sa+ "-"+ pis.szCurrent+"-" +pis.hourNext+"-" +pis.hourNow+"_" +pis.iPrayerIndex );

            if ((name == null || name.equals("")) && (cc == null || cc.equals(""))) {
                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).currentCity.equals("");
            } else {
                // The place label is built from whatever parts exist, for example name "Pakistan",
                // code "PK" and locality "Lahore" give "Pakistan (PK) - Lahore", and a missing
                // country name gives " (PK) - Lahore".
                if (name == null || name.equals("")) {
                    strDate = "";
                } else {
                    strDate = name + "";
                }

                if (cc != null && !cc.equals("")) {
                    strDate += " (" + cc + ")";
                }
                if (sa != null && !sa.equals("")) {
                    strDate += " - " + sa;
                }
                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                // Settings are reloaded first so that only currentCity is changed before
                // everything is saved back.
                AppSettings.getInstance(mContext).currentCity = strDate;
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();
            }
            int iThisPrayerIdx = pis.iPrayerIndex;
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0;i<pts.hr.length -1 ;i++)
            {
                String timeStr = this.prayerInfo.getPrayerTimeStr(i).toLowerCase();
                Log.e("RRRR",i+"-"+timeStr);
                list.add(timeStr);
            }

            Log.e("RRRR","-"+ pts.hr.length);

            if (pts.hr.length == 7) {

                String timeFajrTomorrow = this.prayerInfo.getPrayerTimeStr(0).toLowerCase();
                timeFajrTomorrow = timeFajrTomorrow.replace("AM", "").replace("am","").replace("PM", "").replace("pm", "").replace(" ", "");
            }

        }
    }

    /**
     * Turns a Hijri day, month and year into a Calendar set to now plus the whole-day distance to
     * that Gregorian date, so the time of day is kept.
     */
    public Calendar convertHijritoGeorgen(String day, String month, String year) {
        double[] dateHijrah = DateHijri.getChristDate(day + " " + month + " " + year);
        // DateHijri returns day, month and year as doubles; each is rounded and joined into the "d
        // M yyyy" text that getDaysOffset parses.
        String valDate = Math.round(dateHijrah[0]) + " " + Math.round(dateHijrah[1]) + " " + Math.round(dateHijrah[2]);

        int current_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The current month is made 1-based so it can be compared with the converted month.
        int current_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int current_year = Calendar.getInstance().get(Calendar.YEAR);
        // The cast truncates toward zero, unlike the Math.ceil used by the table builders.
        int temp = (int) (getDaysOffset(valDate, true));
        // The increment gives future dates the same result as rounding up: at 18:00, tomorrow is
        // 0.25, truncated to 0 and raised to 1; today is -0.75, truncated to 0 and left at 0;
        // yesterday is -1.75, truncated to -1 and skipped.
        if (temp >= 0) {
            if (!(current_day == dateHijrah[0] && current_month == dateHijrah[1] && current_year == dateHijrah[2]))
                ++temp;
        }
        Calendar threeDaysFromTodayCalendar = Calendar.getInstance(Locale.US);
        threeDaysFromTodayCalendar.add(Calendar.DAY_OF_YEAR, temp);
        threeDaysFromTodayCalendar.add(Calendar.DATE, 0);
        SimpleDateFormat format1 = new SimpleDateFormat("EE d MMM yyyy ", Locale.US);
        return threeDaysFromTodayCalendar;
    }

    /**
     * Writes today's Gregorian date and today's Hijri date into the two header labels and stores
     * the Hijri month word in currentMonth.
     */
    public void setDates(boolean isGrgaorian) {

        dash_date = (TextView) findViewById(R.id.dash_date);
        dash_hijri_date = (TextView) findViewById(R.id.dash_hijri_date);

        dash_date.setTypeface(mainTypeface);
        dash_hijri_date.setTypeface(mainTypeface);

        Calendar mcurrentTime = Calendar.getInstance(Locale.US);
        // The Hijri text comes from DateHijri; its second space-separated word is read below as
        // the month.
        String hijri = DateHijri.writeIslamicDate(mcurrentTime);
        // No locale is passed here, so the month name follows the device default locale, unlike
        // the US-locale formats used in the tables.
        SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd, yyyy");
        String valEn = format1.format(mcurrentTime.getTime());
        Log.e("RR", "date: " + hijri + "   -  " + valEn);

        // With false, the Gregorian date goes in the top label and the Hijri date below it; true
        // swaps them.
        if (!isGrgaorian) {
            dash_date.setText(valEn);
            dash_hijri_date.setText(hijri);
        } else {
            dash_date.setText(hijri);
            dash_hijri_date.setText(valEn);

        }
        String[] textHijrah = hijri.split(" ");
        // Only a Hijri string with more than two words updates currentMonth; otherwise the earlier
        // value stays.
        if (textHijrah.length > 2) {
            String hijriMonth = textHijrah[1];
            currentMonth = hijriMonth;
        }


    }
}
