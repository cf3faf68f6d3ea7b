/*
 * Fills a home-screen widget with six prayer-time rows, a date line and a highlight on one prayer.
 * Each broadcast first loads display state into instance fields, from intent extras flagged
 * "isReal_custom_extras" or from a bundle built by WidgetHelper. That state covers the location
 * flag, Arabic mode, the Arabic string map, alarm modes and the current prayer index. onUpdate
 * queues one onAppWidgetOptionsChanged call per widget id. That call builds RemoteViews through
 * setViews, attaches a tap intent opening DashboardActivity and pushes the views to
 * AppWidgetManager. setViews takes times from WidgetHelper, alarm modes from AppSettings and
 * prayer status from a shared static PrayerInfo, then colors the views by the system night-mode
 * flag.
 */
package com.obmevio.AppWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.obmevio.voiceofquran.App;
import com.obmevio.voiceofquran.AppSettings;
import com.obmevio.voiceofquran.DashboardActivity;
import com.obmevio.voiceofquran.R;
import com.belbebex.libprayertime.PrayerInfo;
import com.belbebex.libprayertime.PrayerInfoStruct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class PrayerTimeWidgetProvider extends AppWidgetProvider {
    /**
     * Prayer to highlight, indexed like namazNames (0 fajr to 5 isha). setViews accepts 0 to 5 and
     * 10; any other value makes its switch throw, so that widget is not updated.
     */
    int currentNamazIndex;
    boolean isLocationSet;
    /**
     * When true, the time rows show entries from ArabicStrings instead of formatted times, and the
     * date is reformatted in the "ar" locale.
     */
    boolean isArabic;
    /**
     * Map keyed by the prayer names plus "HijriDate" and "LocalizedHijriDate". A null map, or a
     * missing key that setViews reads, throws inside its try block and leaves nothing highlighted.
     */
    HashMap<String, String> ArabicStrings;
    /**
     * Per-prayer alarm modes, indexed like namazNames. setViews overwrites entries 0 and 2 to 5
     * from AppSettings, so the array must be non-null and hold at least six entries.
     */
    int[] alrams;
    /**
     * Extras of the last received intent, or the WidgetHelper bundle that replaced them; every
     * other state field is copied from it.
     */
    Bundle custom_extras;

    /**
     * Shared by every provider instance and created on first use in setViews, so later renders
     * reuse one PrayerInfo.
     */
    public static PrayerInfo prayerInfo = null;

    /**
     * Index order matches the values passed to WidgetHelper.setTimeFormat and the cases of the
     * highlight switch. Each name also forms the alarm preference key "<name>_alarm_u".
     */
    public static String[] namazNames = {"fajr", "sunrise", "zohr", "asr", "maghrib", "isha"};

    public PrayerTimeWidgetProvider() {
    }

    /**
     * The extras are loaded before super.onReceive because the superclass then dispatches to
     * onUpdate and onAppWidgetOptionsChanged, which read the fields set here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("widget", "update");
        custom_extras = intent.getExtras();
        setUpdatedCustomExtrasVal(context);
        super.onReceive(context, intent);
    }

    /**
     * Null extras leave every field as it was. A missing "isReal_custom_extras" key reads as
     * false, so a standard update broadcast, whose extras hold only widget ids, takes the
     * WidgetHelper branch.
     */
    public void setUpdatedCustomExtrasVal(Context context) {
        if (custom_extras != null) {
            if (custom_extras.getBoolean("isReal_custom_extras")) {
                isLocationSet = custom_extras.getBoolean("isLocationSet");
                isArabic = custom_extras.getBoolean("isArabic");
                ArabicStrings = (HashMap<String, String>) custom_extras.getSerializable("HashMap");
                alrams = custom_extras.getIntArray("alrams");
                currentNamazIndex = custom_extras.getInt("currentNamazIndex");
                Log.d("widget", "A setUpdatedCustomExtrasVal Extras: " + custom_extras.getBoolean("isReal_custom_extras") + " Current Namaz = " + custom_extras.getInt("currentNamazIndex"));
            } else {
                // The bundle is replaced rather than merged, so the fields below come wholly from
                // WidgetHelper's data.
                custom_extras = WidgetHelper.getInstance().setWidgetDataBundel(context);
                isLocationSet = custom_extras.getBoolean("isLocationSet");
                isArabic = custom_extras.getBoolean("isArabic");
                ArabicStrings = (HashMap<String, String>) custom_extras.getSerializable("HashMap");
                alrams = custom_extras.getIntArray("alrams");
                currentNamazIndex = custom_extras.getInt("currentNamazIndex");
                Log.d("widget", "B setUpdatedCustomExtrasVal Extras: " + custom_extras.getBoolean("isReal_custom_extras") + " Current Namaz = " + custom_extras.getInt("currentNamazIndex"));
            }

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Reloads the state fields in case this method is reached without onReceive having run
        // first, then schedules one rebuild per widget id.
        final int N = appWidgetIds.length;
        Log.e("widget", "update1");
        setUpdatedCustomExtrasVal(context);
        Log.i("qmtime", "PrayerTimeWidgetProvider - onUpdate: " + appWidgetIds[0]);
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];
            // Rebuild the widget with its current options
            final Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // A Handler built this way posts to the calling thread's looper, so each rebuild runs
            // after onUpdate returns. Each rebuild is a separate task, and its exception is only
            // printed, so one failing widget does not stop the others.
            new Handler().post(new Runnable() {
                public void run() {
                    Log.e("widget", "onAppWidgetOptionsChanged");
                    try {
                        onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh RemoteViews from widget_layout; values come from the arguments, not the
     * fields, except that the passed alrams array is written to. With isLocationSet false, only
     * the alarm styling, prayer labels and night-mode colors are applied, and nothing is
     * highlighted.
     */
    private RemoteViews setViews(Context context, int[] alrams, boolean isLocationSet, boolean isArabic, HashMap<String, String> ArabicStrings, int currentNamazIndex) {
        Log.e("widget", "setViews");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // 10 marks "no highlight" and stays in place unless every step in the try block succeeds.
        int selectedIndex = 10;

        if (isLocationSet) {

            try {
                views.setViewVisibility(R.id.notice, View.GONE);
                // Both branches show the Hijri line, so Arabic mode only changes its text, set
                // further down.
                if (isArabic) {
                    views.setViewVisibility(R.id.hijri_d, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.hijri_d, View.VISIBLE);
                }

                // Index 0 asks WidgetHelper for the fajr time. For example, "5:12 am" is
                // uppercased to "5:12 AM" and split into the time "5:12" and the suffix "AM",
                // which goes to its own view. A string without a space keeps the whole value as
                // time and an empty suffix.
                String fajr_time = WidgetHelper.getInstance().setTimeFormat(context, 0);
                fajr_time = fajr_time.toUpperCase();
                String[] fajrPartArr = fajr_time.split(" ");
                String fajr_am = "";
                if (fajrPartArr.length >= 2) {
                    fajr_am = fajrPartArr[1];
                    fajr_time = fajrPartArr[0];
                }

                // The span shrinks the two characters after the first space to 70% size. It
                // applies only when the time text still holds a space after the split above.
                SpannableString fajrTimeString = new SpannableString(fajr_time);
                if (fajr_time.contains(" ")) {
                    fajrTimeString.setSpan(new RelativeSizeSpan(0.7f), fajr_time.indexOf(" ") + 1, fajr_time.indexOf(" ") + 3, 0);
                }
                // In Arabic mode the row shows the map's text for the prayer, but the suffix view
                // still gets the suffix parsed from the formatted time.
                if (isArabic) {
                    views.setTextViewText(R.id.fajr_time, ArabicStrings.get("fajr"));
                } else {
                    views.setTextViewText(R.id.fajr_time, fajrTimeString);
                }
                views.setTextViewText(R.id.fajr_am, fajr_am);

                // Sunrise is the one row not split into time and suffix; the whole uppercased
                // string goes to a single view.
                String sunrise_time = WidgetHelper.getInstance().setTimeFormat(context, 1);
                sunrise_time = sunrise_time.toUpperCase();
                if (isArabic) {
                    views.setTextViewText(R.id.sunrise_time, ArabicStrings.get("sunrise"));
                } else {
                    views.setTextViewText(R.id.sunrise_time, sunrise_time);
                }

                String zohr_time = WidgetHelper.getInstance().setTimeFormat(context, 2);
                zohr_time = zohr_time.toUpperCase();
                String[] zohrPartArr = zohr_time.split(" ");
                String zohr_am = "";
                if (zohrPartArr.length >= 2) {
                    zohr_am = zohrPartArr[1];
                    zohr_time = zohrPartArr[0];
                }
                SpannableString zohrTimeString = new SpannableString(zohr_time);
                if (zohr_time.contains(" ")) {
                    zohrTimeString.setSpan(new RelativeSizeSpan(0.7f), zohr_time.indexOf(" ") + 1, zohr_time.indexOf(" ") + 3, 0);
                }
                if (isArabic) {
                    views.setTextViewText(R.id.zohr_time, ArabicStrings.get("zohr"));
                } else {
                    views.setTextViewText(R.id.zohr_time, zohrTimeString);
                }
                views.setTextViewText(R.id.zohr_am, zohr_am);

                String asr_time = WidgetHelper.getInstance().setTimeFormat(context, 3);
                asr_time = asr_time.toUpperCase();
                String[] asrPartArr = asr_time.split(" ");
                String asr_am = "";
                if (asrPartArr.length >= 2) {
                    asr_am = asrPartArr[1];
                    asr_time = asrPartArr[0];
                }

                SpannableString asrTimeString = new SpannableString(asr_time);
                if (asr_time.contains(" ")) {
                    asrTimeString.setSpan(new RelativeSizeSpan(0.7f), asr_time.indexOf(" ") + 1, asr_time.indexOf(" ") + 3, 0);
                }
                if (isArabic) {
                    views.setTextViewText(R.id.asr_time, ArabicStrings.get("asr"));
                } else {
                    views.setTextViewText(R.id.asr_time, asrTimeString);
                }
                views.setTextViewText(R.id.asr_am, asr_am);

                String maghrib_time = WidgetHelper.getInstance().setTimeFormat(context, 4);
                maghrib_time = maghrib_time.toUpperCase();
                String[] maghribPartArr = maghrib_time.split(" ");
                String maghrib_am = "";
                if (maghribPartArr.length >= 2) {
                    maghrib_am = maghribPartArr[1];
                    maghrib_time = maghribPartArr[0];
                }

                SpannableString maghribTimeString = new SpannableString(maghrib_time);
                if (maghrib_time.contains(" ")) {
                    maghribTimeString.setSpan(new RelativeSizeSpan(0.7f), maghrib_time.indexOf(" ") + 1, maghrib_time.indexOf(" ") + 3, 0);
                }
                if (isArabic) {
                    views.setTextViewText(R.id.maghrib_time, ArabicStrings.get("maghrib"));
                } else {
                    views.setTextViewText(R.id.maghrib_time, maghribTimeString);
                }
                views.setTextViewText(R.id.maghrib_am, maghrib_am);

                String isha_time = WidgetHelper.getInstance().setTimeFormat(context, 5);
                isha_time = isha_time.toUpperCase();
                String[] ishaPartArr = isha_time.split(" ");
                String isha_am = "";
                if (ishaPartArr.length >= 2) {
                    isha_am = ishaPartArr[1];
                    isha_time = ishaPartArr[0];
                }

                SpannableString ishaTimeString = new SpannableString(isha_time);
                if (isha_time.contains(" ")) {
                    ishaTimeString.setSpan(new RelativeSizeSpan(0.7f), isha_time.indexOf(" ") + 1, isha_time.indexOf(" ") + 3, 0);
                }
                if (isArabic) {
                    views.setTextViewText(R.id.isha_time, ArabicStrings.get("isha"));
                } else {
                    views.setTextViewText(R.id.isha_time, ishaTimeString);
                }
                views.setTextViewText(R.id.isha_am, isha_am);

                Calendar cal = Calendar.getInstance(Locale.getDefault());
                // US-locale output such as "Mon, 4 Mar, 2024 ", trailing space included, so the
                // same formatter can parse it back below.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM, yyyy ", Locale.US);
                String result = formatter.format(cal.getTime());
                // Arabic mode parses the US string back to a Date and formats it in Arabic with
                // full month names. A failed parse leaves enDate null, and format then throws into
                // the outer catch.
                if (isArabic) {
                    Locale localeEN = new Locale("ar");
                    Date enDate = null;
                    try {
                        enDate = formatter.parse(result);
                    } catch (Exception e) {
                    }
                    formatter = new SimpleDateFormat("EEE d MMMM yyyy", localeEN); //MMMM for no abreviation
                    result = formatter.format(enDate);
                }
                views.setTextViewText(R.id.date, result);

                // The Hijri string is split on spaces. For "12 Rabi'ul Awwal 1445 AH", "12" replaces
                // the date text set above and "Rabi'ul Awwal 1445", all between the day and the
                // era, goes to hijri_d. A string without spaces throws, and the catch below resets
                // selectedIndex to 10.
                String HijriDateResult = ArabicStrings.get("HijriDate");
                if (isArabic)
                    HijriDateResult = ArabicStrings.get("LocalizedHijriDate");
                String[] HijriDateResultArr = HijriDateResult.split(" ");
                views.setTextViewText(R.id.date, HijriDateResultArr[0]);
                views.setTextViewText(R.id.hijri_d, HijriDateResult.substring(HijriDateResult.indexOf(' ') + 1, HijriDateResult.lastIndexOf(' ')));

                // Reached only when every row and the date parsed, so the highlight is never drawn
                // over a partly filled widget.
                selectedIndex = currentNamazIndex;
            } catch (Exception e) {
                e.printStackTrace();
                selectedIndex = 10;
            }
        }

        // selectedIndex is 10 when the location is unset or any step above threw. That value and
        // index 1 (sunrise) highlight nothing.
        switch (selectedIndex) {
            case 0:
                views.setInt(R.id.fajr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 1:
            case 10:
                break;
            case 2:
                views.setInt(R.id.zohr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 3:
                views.setInt(R.id.asr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 4:
                views.setInt(R.id.maghrib_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 5:
                views.setInt(R.id.isha_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            // Any index outside 0 to 5 and 10 throws out of setViews. The caller swallows it, and
            // that widget keeps its previous content.
            default:
                throw new IllegalStateException("Unexpected value: " + selectedIndex);
        }
        int highlightedNamazIndex = selectedIndex;
        // Parallel arrays indexed like namazNames. The index-1 entries, sunrise or repeated fajr
        // ids, are never read because the loop skips counter 1.
        int[] layoutIds = {R.id.fajr_layout, R.id.sunrise_time, R.id.zohr_layout, R.id.asr_layout, R.id.maghrib_layout, R.id.isha_layout};
        int[] timeIds = {R.id.fajr_time, R.id.fajr_time, R.id.zohr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time};
        int[] amIds = {R.id.fajr_am, R.id.fajr_am, R.id.zohr_am, R.id.asr_am, R.id.maghrib_am, R.id.isha_am};
        int[] labelIds = {R.id.fajr_label, R.id.fajr_label, R.id.zohr_label, R.id.asr_label, R.id.maghrib_label, R.id.isha_label};

        for (int counter = 0; counter < 6; counter++) {
            if (counter == 1) {
                continue;
            }
            String namazName = namazNames[counter];
            if (namazNames[counter].equals("fajr")) {
                // Each prayer's alarm mode is read fresh from AppSettings with 3 as the default,
                // replacing the value received in the extras.
                alrams[counter] = AppSettings.getInstance(context).getIntDirect("fajr_alarm_u", 3);
            } else if (namazNames[counter].equals("sunrise")) {
                alrams[counter] = AppSettings.getInstance(context).getIntDirect("sunrise_alarm_u", 3);
            } else if (namazNames[counter].equals("zohr")) {
                alrams[counter] = AppSettings.getInstance(context).getIntDirect("zohr_alarm_u", 3);
            } else if (namazNames[counter].equals("asr")) {
                alrams[counter] = AppSettings.getInstance(context).getIntDirect("asr_alarm_u", 3);
            } else if (namazNames[counter].equals("maghrib")) {
                alrams[counter] = AppSettings.getInstance(context).getIntDirect("maghrib_alarm_u", 3);
            } else if (namazNames[counter].equals("isha")) {
                alrams[counter] = AppSettings.getInstance(context).getIntDirect("isha_alarm_u", 3);
            }
            // Only modes other than 0 and 10 restyle a row. The current prayer gets the
            // highlighted background and white text; the others get the plain background with dark
            // time and black label text. Rows with mode 0 or 10 keep what the switch above set.
            if (alrams[counter] != 0 && alrams[counter] != 10) {
                if (highlightedNamazIndex != counter) {
                    views.setInt(layoutIds[counter], "setBackgroundResource", R.drawable.un_highlighted_prayer_background);
                    views.setTextColor(timeIds[counter], context.getResources().getColor(R.color.colorPrimaryDark));
                    views.setTextColor(amIds[counter], context.getResources().getColor(R.color.black));
                    views.setTextColor(labelIds[counter], context.getResources().getColor(R.color.black));
                } else {
                    views.setInt(layoutIds[counter], "setBackgroundResource", R.drawable.highlighted_prayer_background);
                    views.setTextColor(timeIds[counter], context.getResources().getColor(R.color.whiteBoth));
                    views.setTextColor(amIds[counter], context.getResources().getColor(R.color.whiteBoth));
                    views.setTextColor(labelIds[counter], context.getResources().getColor(R.color.whiteBoth));
                }
            }
        }
        // Any exception here, including one from the prayer library, is printed and skips the
        // label texts below; the night-mode styling still runs.
        try {
            if (prayerInfo == null) {
                prayerInfo = new PrayerInfo();
            }
            PrayerInfoStruct prayerInfoStruct = prayerInfo.getPrayerInfo();
            Log.i("timer", "updated time on dashboard");

            double hourTillNext = prayerInfoStruct.hourTillNext;

            String szCurrent = prayerInfoStruct.szCurrent;
            if (szCurrent != null) {

                String szRemaining;
                // An empty current-prayer name means the code looks up the next prayer. szNext is
                // matched against the non-translatable name array, and the localized name at the
                // same index is used. The two arrays must therefore list prayers in the same
                // order, and no match falls back to index 0.
                if (szCurrent.equals("")) {

                    if (prayerInfo == null) {
                        prayerInfo = new PrayerInfo();
                    }
                    String szNext = prayerInfo.getPrayerInfo().szNext;
                    String[] salahListNotTranslatable = context.getResources().getStringArray(R.array.namaz_names_not_transtable);
                    int nextIndex = 0;
                    for (int counter = 0; counter < salahListNotTranslatable.length; counter++) {
                        if (salahListNotTranslatable[counter].equals(szNext)) {
                            nextIndex = counter;
                        }
                    }
                    String[] salahList = context.getResources().getStringArray(R.array.namaz_names);
                    szRemaining = context.getResources().getString(R.string.starts_in, salahList[nextIndex], "AAA");
                } else {
                    szRemaining = context.getResources().getString(R.string.ends_in, szCurrent, "AAA");
                }
            }
            // Labels come from string resources on every render, so they follow the device
            // language rather than isArabic.
            views.setTextViewText(R.id.sunrise_lbl, context.getResources().getString(R.string.sunrise));
            views.setTextViewText(R.id.fajr_label, context.getResources().getString(R.string.fajr));
            views.setTextViewText(R.id.zohr_label, context.getResources().getString(R.string.zohr));
            views.setTextViewText(R.id.asr_label, context.getResources().getString(R.string.asr));
            views.setTextViewText(R.id.maghrib_label, context.getResources().getString(R.string.maghrib));
            views.setTextViewText(R.id.isha_label, context.getResources().getString(R.string.isha));


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Light mode uses the light background with dark texts and black divider lines, and dark
        // mode inverts both. UI_MODE_NIGHT_UNDEFINED matches neither case and keeps the layout's
        // own colors.
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                views.setInt(R.id.layout, "setBackgroundResource", R.drawable.widget_background);
                views.setTextColor(R.id.sunrise_lbl, context.getResources().getColor(R.color.blackBoth));
                views.setTextColor(R.id.date, context.getResources().getColor(R.color.colorPrimaryDark));
                views.setTextColor(R.id.hijri_d, context.getResources().getColor(R.color.colorPrimaryDark));
                views.setTextColor(R.id.sunrise_time, context.getResources().getColor(R.color.blackBoth));
                views.setTextColor(R.id.notice, context.getResources().getColor(R.color.blackBoth));

                views.setInt(R.id.isha_line1, "setBackgroundResource", R.drawable.widget_background_black);
                views.setInt(R.id.fijir_line2, "setBackgroundResource", R.drawable.widget_background_black);
                views.setInt(R.id.zohr_line3, "setBackgroundResource", R.drawable.widget_background_black);
                views.setInt(R.id.mag_line1, "setBackgroundResource", R.drawable.widget_background_black);
                // Night mode is not active, we're using the day theme
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                views.setInt(R.id.layout, "setBackgroundResource", R.drawable.widget_background_black);
                views.setTextColor(R.id.sunrise_lbl, context.getResources().getColor(R.color.whiteBoth));
                views.setTextColor(R.id.date, context.getResources().getColor(R.color.whiteBoth));
                views.setTextColor(R.id.hijri_d, context.getResources().getColor(R.color.whiteBoth));
                views.setTextColor(R.id.sunrise_time, context.getResources().getColor(R.color.whiteBoth));
                views.setTextColor(R.id.notice, context.getResources().getColor(R.color.whiteBoth));

                views.setInt(R.id.isha_line1, "setBackgroundResource", R.drawable.widget_background);
                views.setInt(R.id.fijir_line2, "setBackgroundResource", R.drawable.widget_background);
                views.setInt(R.id.zohr_line3, "setBackgroundResource", R.drawable.widget_background);
                views.setInt(R.id.mag_line1, "setBackgroundResource", R.drawable.widget_background);
                // Night mode is active, we're using dark theme
                break;

        }

        return views;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The height bounds come from the options bundle the launcher supplies for this widget id.
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        RemoteViews views = null;
        // The location counts as set when the stored fajr time is non-empty. This local value, not
        // the field, is what setViews receives.
        boolean isLocationSet = AppSettings.getInstance(context).fajr_time.equals("") ? false : true;
        if (!isLocationSet) {
            // Without a location, the state fields are reloaded from the last extras or from
            // WidgetHelper so that the notice-only render still has an alarm array and Arabic
            // settings.
            setUpdatedCustomExtrasVal(context);
        }
        try {
            // A failure while building leaves views null, which skips the update below and keeps
            // what the launcher last showed.
            views = setViews(context, alrams, isLocationSet, isArabic, ArabicStrings, currentNamazIndex);
        } catch (Exception e) {
        }

        // 85 dp on tablets, 44 dp otherwise; the value is only converted to pixels and logged.
        float h = 44;
        if (isTablet(context)) {
            h = 85;
        } else {
            h = 44;
        }

        Log.i("TRTR", "Dp: " + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, context.getResources().getDisplayMetrics()));
        if (views != null) {
            views.setViewVisibility(R.id.normalWidget, View.VISIBLE);
            // Create an intent to launch Namaz timings
            Intent intent = new Intent(context, DashboardActivity.class);
            intent.setAction("launch_namaz_timings");
            // Request code 0 with FLAG_IMMUTABLE gives every widget instance the same tap action,
            // opening DashboardActivity with the "launch_namaz_timings" action.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.layout, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * A null context falls back to the application context. The answer comes from the isTablet
     * boolean resource, so the resource qualifiers decide what counts as a tablet.
     */
    public boolean isTablet(Context context) {
        if (context == null) {
            context = App.getContext();
        }
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
