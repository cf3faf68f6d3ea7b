/*
 * Builds and pushes a home-screen widget that lists six daily prayer times, a Hijri date, a
 * highlight on the current prayer, styling driven by each prayer's alarm state, and day or night
 * colours. onReceive stores the broadcast's extras, and setUpdatedCustomExtrasVal copies them, or
 * a bundle from WidgetHelperSecond, into instance fields before the base class dispatches the
 * broadcast. onUpdate then posts one onAppWidgetOptionsChanged call per widget id to a Handler.
 * That method calls setViews to fill a RemoteViews from those fields, AppSettings and
 * WidgetHelperSecond, attaches a tap intent to the dashboard and hands the result to
 * AppWidgetManager. The fields must be loaded before setViews runs, and all instances share the
 * static PrayerInfo.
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

public class PrayerTimeWidgetProviderSecond extends AppWidgetProvider {
    /**
     * Copy of the bundle's location flag; the flag passed to setViews comes from AppSettings in
     * onAppWidgetOptionsChanged instead.
     */
    boolean isLocationSet;
    /**
     * Chooses the text source in setViews: true shows times and the Hijri date from ArabicStrings,
     * false shows the formatted times from WidgetHelperSecond.
     */
    boolean isArabic;
    /**
     * Looked up by each namazNames entry for a localized time, and by "HijriDate" or
     * "LocalizedHijriDate" for the Hijri line; setViews reads it whatever isArabic is.
     */
    HashMap<String, String> ArabicStrings;
    /**
     * Alarm states indexed like namazNames; setViews overwrites entries 0 and 2 to 5 from
     * AppSettings, so it must hold at least six entries.
     */
    int[] alrams;
    /**
     * Extras of the last broadcast; when its isReal_custom_extras flag is false it is replaced by
     * the bundle WidgetHelperSecond builds.
     */
    Bundle custom_extras;
    /**
     * Index into namazNames of the prayer to highlight; setViews accepts only 0 to 5, or 10 for
     * none.
     */
    int currentNamazIndex;

    /**
     * Captures the extras before super.onReceive, so the fields are filled before the base class
     * calls onUpdate or another callback for the same broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("widget", "update");
        custom_extras = intent.getExtras();

        setUpdatedCustomExtrasVal(context);

        super.onReceive(context, intent);
    }

    /**
     * Both branches read the same five keys. A bundle flagged isReal_custom_extras is used as it
     * comes, and any other non-null bundle is swapped for the one WidgetHelperSecond builds from
     * the context. With a null bundle nothing changes, so the fields keep their earlier values, or
     * Java defaults on a new instance: a null map and array, false and 0.
     */
    public void setUpdatedCustomExtrasVal(Context context) {
        if (custom_extras != null) {
            if (custom_extras.getBoolean("isReal_custom_extras")) {
                isLocationSet = custom_extras.getBoolean("isLocationSet");
                isArabic = custom_extras.getBoolean("isArabic");
                ArabicStrings = (HashMap<String, String>) custom_extras.getSerializable("HashMap");
                alrams = custom_extras.getIntArray("alrams");
                currentNamazIndex = custom_extras.getInt("currentNamazIndex");
                Log.d("widget", "A setUpdatedCustomExtrasVal Extras: " + custom_extras.getBoolean("isReal_custom_extras") + " Current Namaz = " + custom_extras.getInt("currentNamazIndex") + "");
            } else {
                custom_extras = WidgetHelperSecond.getInstance().setWidgetDataBundel(context);
                isLocationSet = custom_extras.getBoolean("isLocationSet");
                isArabic = custom_extras.getBoolean("isArabic");
                ArabicStrings = (HashMap<String, String>) custom_extras.getSerializable("HashMap");
                alrams = custom_extras.getIntArray("alrams");
                currentNamazIndex = custom_extras.getInt("currentNamazIndex");
                Log.d("widget", "B setUpdatedCustomExtrasVal Extras: " + custom_extras.getBoolean("isReal_custom_extras") + " Current Namaz = " + custom_extras.getInt("currentNamazIndex") + "");
            }
        }
    }

    /**
     * Refreshes the fields once for the whole broadcast, then gives each widget id its own
     * deferred redraw.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        Log.e("widget", "update1");
        // Perform this loop procedure for each App Widget that belongs to this provider
        setUpdatedCustomExtrasVal(context);
        // Reads index 0, so the ids array must be non-empty here.
        Log.i("qmtime", "PrayerTimeWidgetProvider - onUpdate: " + appWidgetIds[0]);
        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];
            // Options are read now and captured by the Runnable, so the deferred call uses the
            // sizes current when onUpdate ran.
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // new Handler() binds to the calling thread's Looper; onUpdate runs on the main
            // thread, so each redraw runs after onUpdate returns, one message per widget.
            Handler handler = new Handler();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("widget", "onAppWidgetOptionsChanged");
                    // An exception from one widget's redraw is caught here, so the other posted
                    // widgets still update.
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
     * The order fixes the index meaning shared by setTimeFormat's second argument, alrams,
     * currentNamazIndex and the view arrays in setViews: 0 fajr, 1 sunrise, 2 zohr, 3 asr, 4
     * maghrib, 5 isha. The strings are also ArabicStrings keys and the prefixes of the "_alarm_u"
     * settings keys.
     */
    public static String[] namazNames = new String[]{"fajr", "sunrise", "zohr", "asr", "maghrib", "isha"};
    /**
     * Static, so setViews creates one PrayerInfo on first use and every provider instance reuses
     * it.
     */
    public static PrayerInfo prayerInfo;

    /**
     * Builds the full RemoteViews for widget_layout_second. currentNamazIndex is a namazNames
     * index. currentNamaz starts at 10 and keeps that value when the location is unset or any step
     * in the try block throws.
     */
    private RemoteViews setViews(Context context, int[] alrams, boolean isLocationSet, boolean isArabic, HashMap<String, String> ArabicStrings, int currentNamazIndex) {
        Log.e("widget", "setViews");
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_second);
        // Replaced by currentNamazIndex only when the whole try block below finishes.
        int currentNamaz = 10;
        // Keeps only the night bits of uiMode; a value other than YES or NO, such as UNDEFINED,
        // matches neither case of the final switch and leaves the layout's own colours.
        int nightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (isLocationSet) {
            try {
                updateViews.setViewVisibility(R.id.notice, View.GONE);;
                if (isArabic){
                    updateViews.setViewVisibility(R.id.hijri_d, View.VISIBLE);
                } else {
                    updateViews.setViewVisibility(R.id.hijri_d, View.VISIBLE);
                }

                // Index 0 is fajr. A string such as "5:12 AM" splits into "5:12" for the time view
                // and "AM" for fajr_am, while a string without a space keeps its whole text and
                // leaves the suffix empty.
                String fajarTime = WidgetHelperSecond.getInstance().setTimeFormat(context, 0).toUpperCase();
                // Split off the AM/PM suffix when present
                String amPmF = "";
                String[] fajrTimeSplit = fajarTime.split(" ");
                if (fajrTimeSplit.length >= 2) {
                    amPmF = fajrTimeSplit[1];
                    fajarTime = fajrTimeSplit[0];
                }

                SpannableString fajarTimeSS = new SpannableString(fajarTime);
                if (fajarTime.contains(" ")) {
                    int indexOfSpcae = fajarTime.indexOf(" ") + 1;
                    fajarTimeSS.setSpan(new RelativeSizeSpan(0.7f), indexOfSpcae, indexOfSpcae + 2, 0); // set size
                }

                // In Arabic the time text comes from ArabicStrings by name, yet fajr_am still
                // shows the suffix split off the WidgetHelperSecond string.
                if (isArabic) {
                    fajarTime = ArabicStrings.get(namazNames[0]);
                    updateViews.setTextViewText(R.id.fajr_time, fajarTime);
                } else {
                    updateViews.setTextViewText(R.id.fajr_time, fajarTimeSS);
                }
                updateViews.setTextViewText(R.id.fajr_am, amPmF);


                // Sunrise is not split, so any AM/PM suffix stays inside sunrise_time, which has
                // no suffix view of its own.
                String sunriseTime = WidgetHelperSecond.getInstance().setTimeFormat(context, 1).toUpperCase();
                if (isArabic) {
                    sunriseTime = ArabicStrings.get(namazNames[1]);
                    updateViews.setTextViewText(R.id.sunrise_time, sunriseTime);
                } else {
                    updateViews.setTextViewText(R.id.sunrise_time, sunriseTime);
                }

                // Same split as fajr for index 2; asr, maghrib and isha below repeat it with
                // indexes 3, 4 and 5.
                String zohrTime = WidgetHelperSecond.getInstance().setTimeFormat(context, 2).toUpperCase();
                String amPmZ = "";
                String[] zohrTimeSplit = zohrTime.split(" ");
                if (zohrTimeSplit.length >= 2) {
                    amPmZ = zohrTimeSplit[1];
                    zohrTime = zohrTimeSplit[0];
                }
                SpannableString zohrTimeSS = new SpannableString(zohrTime);
                if (zohrTime.contains(" ")) {
                    int indexOfSpcae = zohrTime.indexOf(" ") + 1;
                    zohrTimeSS.setSpan(new RelativeSizeSpan(0.7f), indexOfSpcae, indexOfSpcae + 2, 0); // set size
                }
                if (isArabic) {
                    zohrTime = ArabicStrings.get(namazNames[2]);
                    updateViews.setTextViewText(R.id.zohr_time, zohrTime);
                } else {
                    updateViews.setTextViewText(R.id.zohr_time, zohrTimeSS);
                }
                updateViews.setTextViewText(R.id.zohr_am, amPmZ);


                String asrTime = WidgetHelperSecond.getInstance().setTimeFormat(context, 3).toUpperCase();
                String amPmA = "";
                String[] asrTimeSplit = asrTime.split(" ");
                if (asrTimeSplit.length >= 2) {
                    amPmA = asrTimeSplit[1];
                    asrTime = asrTimeSplit[0];
                }
                SpannableString asrTimeSS = new SpannableString(asrTime);
                if (asrTime.contains(" ")) {
                    int indexOfSpcae = asrTime.indexOf(" ") + 1;
                    asrTimeSS.setSpan(new RelativeSizeSpan(0.7f), indexOfSpcae, indexOfSpcae + 2, 0); // set size
                }
                if (isArabic) {
                    asrTime = ArabicStrings.get(namazNames[3]);
                    updateViews.setTextViewText(R.id.asr_time, asrTime);
                } else {
                    updateViews.setTextViewText(R.id.asr_time, asrTimeSS);
                }
                updateViews.setTextViewText(R.id.asr_am, amPmA);

                String magTime = WidgetHelperSecond.getInstance().setTimeFormat(context, 4).toUpperCase();
                String amPmM = "";
                String[] magTimeSplit = magTime.split(" ");
                if (magTimeSplit.length >= 2) {
                    amPmM = magTimeSplit[1];
                    magTime = magTimeSplit[0];
                }
                SpannableString magTimeSS = new SpannableString(magTime);
                if (magTime.contains(" ")) {
                    int indexOfSpcae = magTime.indexOf(" ") + 1;
                    magTimeSS.setSpan(new RelativeSizeSpan(0.7f), indexOfSpcae, indexOfSpcae + 2, 0); // set size
                }
                if (isArabic) {
                    magTime = ArabicStrings.get(namazNames[4]);

                    updateViews.setTextViewText(R.id.maghrib_time, magTime);
                } else {
                    updateViews.setTextViewText(R.id.maghrib_time, magTimeSS);
                }
                updateViews.setTextViewText(R.id.maghrib_am, amPmM);


                String ishaTime = WidgetHelperSecond.getInstance().setTimeFormat(context, 5).toUpperCase();
                String amPmI = "";
                String[] ishaTimeSplit = ishaTime.split(" ");
                if (ishaTimeSplit.length >= 2) {
                    amPmI = ishaTimeSplit[1];
                    ishaTime = ishaTimeSplit[0];
                }
                SpannableString ishaTimeSS = new SpannableString(ishaTime);
                if (ishaTime.contains(" ")) {
                    int indexOfSpcae = ishaTime.indexOf(" ") + 1;
                    ishaTimeSS.setSpan(new RelativeSizeSpan(0.7f), indexOfSpcae, indexOfSpcae + 2, 0); // set size
                }
                if (isArabic) {
                    ishaTime = ArabicStrings.get(namazNames[5]);

                    updateViews.setTextViewText(R.id.isha_time, ishaTime);
                } else {
                    updateViews.setTextViewText(R.id.isha_time, ishaTimeSS);
                }
                updateViews.setTextViewText(R.id.isha_am, amPmI);


                Calendar currentDate = Calendar.getInstance(Locale.getDefault());
                // Formats today with fixed English names and a trailing space, so the Arabic
                // branch can parse the string back with this same formatter.
                SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM, yyyy ", Locale.US);
                String date = df.format(currentDate.getTime());
                if (isArabic) {

                    // The Arabic rendering uses full month names in the "ar" locale.
                    Locale local = new Locale("ar");
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMMM yyyy", local);
                    Date dt = null;
                    try {
                        // df parses its own output; if parsing failed, dt would stay null and
                        // sdf.format would throw into the outer catch, leaving the index at 10.
                        dt = df.parse(date);
                    } catch (Exception e) {

                    }
                    date = sdf.format(dt);

                    updateViews.setTextViewText(R.id.date, date);
                } else {
                    updateViews.setTextViewText(R.id.date, date);
                }

                // The first space-separated token of the Hijri string replaces the Gregorian date
                // just put in the date view, and all between it and the era (month and year) goes
                // to hijri_d. A missing key or a string without spaces throws into the catch below,
                // which sets the index back to 10.
                String hijri = ArabicStrings.get("HijriDate");
                if (isArabic) {
                    hijri = ArabicStrings.get("LocalizedHijriDate");
                }
                // For a string shaped "D Month Year Era" the date view gets "D" and hijri_d gets
                // "Month Year", the text between the first and last spaces. With exactly one space
                // the end index falls before the start, so substring throws as well, and a null
                // map throws here even when isArabic is false.
                String[] hijriWithDate = hijri.split(" ");
                updateViews.setTextViewText(R.id.date, hijriWithDate[0]);
                updateViews.setTextViewText(R.id.hijri_d, hijri.substring(hijri.indexOf(' ') + 1, hijri.lastIndexOf(' ')));

                // Reached only after every view above is filled, so a failure part-way never
                // highlights a row by index.
                currentNamaz = currentNamazIndex;
            } catch (Exception e) {
                e.printStackTrace();
                currentNamaz = 10;
            }

        }
        // Highlights the current prayer's row. Sunrise (1) and the 10 left when the location is
        // unset or the block above threw get no highlight. Any other value raises
        // IllegalStateException. onAppWidgetOptionsChanged catches it and then skips the widget
        // update.
        switch (currentNamaz) {
            case 0:
                updateViews.setInt(R.id.fajr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 1:
            case 10:
                break;
            case 2:
                updateViews.setInt(R.id.zohr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 3:
                updateViews.setInt(R.id.asr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 4:
                updateViews.setInt(R.id.maghrib_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            case 5:
                updateViews.setInt(R.id.isha_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + currentNamaz);
        }

        // Row views indexed like namazNames; the entries at index 1 are never read because the
        // loop below skips sunrise.
        int[] layout = new int[]{R.id.fajr_layout, R.id.sunrise_time, R.id.zohr_layout, R.id.asr_layout, R.id.maghrib_layout, R.id.isha_layout};
        int[] timeViews = new int[]{R.id.fajr_time, R.id.fajr_time, R.id.zohr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time};
        int[] amViews = new int[]{R.id.fajr_am, R.id.fajr_am, R.id.zohr_am, R.id.asr_am, R.id.maghrib_am, R.id.isha_am};
        int[] labels = new int[]{R.id.fajr_label, R.id.fajr_label, R.id.zohr_label, R.id.asr_label, R.id.maghrib_label, R.id.isha_label};
        int[] borders = new int[]{R.id.fajr_border, R.id.fajr_border, R.id.zohr_border, R.id.asr_border, R.id.maghrib_border, R.id.isha_border};

        // Reset background for non-highlighted layouts and retrieve alarm statuses
        for (int i = 0; i < layout.length; i++) {
            if (i != 1) { // Skip sunrise
                int alarmStateNamaz = 0;
                  String Namaz = namazNames[i];
               if(namazNames[i].equals("fajr")) {
                   alarmStateNamaz = AppSettings.getInstance(context).getIntDirect("fajr_alarm_u", 3);
                   alrams[i] = alarmStateNamaz;
                } else if (namazNames[i].equals("sunrise")) {
                   alarmStateNamaz = AppSettings.getInstance(context).getIntDirect("sunrise_alarm_u", 3);
                   alrams[i] = alarmStateNamaz;
                } else if (namazNames[i].equals("zohr")) {
                   alarmStateNamaz = AppSettings.getInstance(context).getIntDirect("zohr_alarm_u", 3);
                   alrams[i] = alarmStateNamaz;
                } else if (namazNames[i].equals("asr")) {
                   alarmStateNamaz = AppSettings.getInstance(context).getIntDirect("asr_alarm_u", 3);
                   alrams[i] = alarmStateNamaz;
                } else if (namazNames[i].equals("maghrib")) {
                   alarmStateNamaz = AppSettings.getInstance(context).getIntDirect("maghrib_alarm_u", 3);
                   alrams[i] = alarmStateNamaz;
                } else if (namazNames[i].equals("isha")) {
                   alarmStateNamaz = AppSettings.getInstance(context).getIntDirect("isha_alarm_u", 3);
                   alrams[i] = alarmStateNamaz;
                }

               // States 0 and 10 leave the row as the layout and the switch above drew it, so a
               // current prayer in that state keeps the switch highlight but its border keeps the
               // layout's visibility.
               if (alarmStateNamaz == 0 || alarmStateNamaz == 10) {
                   continue; // Skip further styling if alarm is 0 or 10
               }


                // With currentNamaz at 10 every styled row takes the unhighlighted background and
                // hides its border. The current row gets the same text colours but the highlighted
                // background and a visible border.
                if (i != currentNamaz) { // Unhighlight non-current namaz
                    updateViews.setInt(layout[i], "setBackgroundResource", R.drawable.un_highlighted_prayer_background);
                    updateViews.setTextColor(timeViews[i], context.getResources().getColor(R.color.colorPrimaryDark));
                    updateViews.setTextColor(amViews[i], context.getResources().getColor(R.color.black));
                    updateViews.setTextColor(labels[i], context.getResources().getColor(R.color.colorPrimaryDark));
                    updateViews.setViewVisibility(borders[i], View.GONE);
               } else { // Highlight current namaz
                    updateViews.setInt(layout[i], "setBackgroundResource", R.drawable.highlighted_prayer_background);
                    updateViews.setTextColor(timeViews[i], context.getResources().getColor(R.color.colorPrimaryDark));
                    updateViews.setTextColor(amViews[i], context.getResources().getColor(R.color.black));
                    updateViews.setTextColor(labels[i], context.getResources().getColor(R.color.colorPrimaryDark));
                    updateViews.setViewVisibility(borders[i], View.VISIBLE);
               }
           }
        }
        try {
            // Created on first use and kept in the static field, so later calls reuse the same
            // instance.
            if (prayerInfo == null) {
                prayerInfo = new PrayerInfo();
            }
            PrayerInfoStruct prayerInfoStruct = prayerInfo.getPrayerInfo();
            Log.i("timer", "updated time on dashboard");
            double hoursTillNext = prayerInfoStruct.hourTillNext;
            String ends = prayerInfoStruct.szCurrent;
            if (ends != null) {

                    if (ends.equals("")) {
                        if (prayerInfo == null) {
                            prayerInfo = new PrayerInfo();
                        }
                        String next = prayerInfo.getPrayerInfo().szNext;
                        String[] namazNamesEn = context.getResources().getStringArray(R.array.namaz_names_not_transtable);
                        int namazIndex = 0;
                        for (int i = 0; i < namazNamesEn.length; i++) {

                            if (namazNamesEn[i].equals(next))
                                namazIndex = i;
                        }
                        String[] namazNames = context.getResources().getStringArray(R.array.namaz_names);
                        String nextNamazName = namazNames[namazIndex];
                        next = context.getResources().getString(R.string.starts_in, nextNamazName, "AAA");

                    } else {
                        ends = context.getResources().getString(R.string.ends_in, ends, "AAA");

                    }


            }



            // The labels are set inside this try, so if PrayerInfo throws they keep the layout's
            // text and the exception is only printed.
            updateViews.setTextViewText(R.id.sunrise_lbl, context.getResources().getString(R.string.sunrise));
            updateViews.setTextViewText(R.id.fajr_label, context.getResources().getString(R.string.fajr));
            updateViews.setTextViewText(R.id.zohr_label, context.getResources().getString(R.string.zohr));
            updateViews.setTextViewText(R.id.asr_label, context.getResources().getString(R.string.asr));
            updateViews.setTextViewText(R.id.maghrib_label, context.getResources().getString(R.string.maghrib));
            updateViews.setTextViewText(R.id.isha_label, context.getResources().getString(R.string.isha));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Day and night swap the two background drawables between the root and the four divider
        // lines, and switch the header texts between whiteBoth and the dark colours.
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode active, use dark theme
                updateViews.setInt(R.id.layout, "setBackgroundResource", R.drawable.widget_background_black);
                updateViews.setTextColor(R.id.sunrise_lbl, context.getResources().getColor(R.color.whiteBoth));
                updateViews.setTextColor(R.id.date, context.getResources().getColor(R.color.whiteBoth));
                updateViews.setTextColor(R.id.hijri_d, context.getResources().getColor(R.color.whiteBoth));
                updateViews.setTextColor(R.id.sunrise_time, context.getResources().getColor(R.color.whiteBoth));

                updateViews.setTextColor(R.id.notice, context.getResources().getColor(R.color.whiteBoth));
                updateViews.setInt(R.id.isha_line1, "setBackgroundResource", R.drawable.widget_background);
                updateViews.setInt(R.id.fijir_line2, "setBackgroundResource", R.drawable.widget_background);
                updateViews.setInt(R.id.zohr_line3, "setBackgroundResource", R.drawable.widget_background);
                updateViews.setInt(R.id.mag_line1, "setBackgroundResource", R.drawable.widget_background);

                break;
            case Configuration.UI_MODE_NIGHT_NO:
                updateViews.setInt(R.id.layout, "setBackgroundResource", R.drawable.widget_background);
                updateViews.setTextColor(R.id.sunrise_lbl, context.getResources().getColor(R.color.blackBoth));
                updateViews.setTextColor(R.id.date, context.getResources().getColor(R.color.colorPrimaryDark));
                updateViews.setTextColor(R.id.hijri_d, context.getResources().getColor(R.color.colorPrimaryDark));
                updateViews.setTextColor(R.id.sunrise_time, context.getResources().getColor(R.color.blackBoth));
                updateViews.setTextColor(R.id.notice, context.getResources().getColor(R.color.blackBoth));
                updateViews.setInt(R.id.isha_line1, "setBackgroundResource", R.drawable.widget_background_black);
                updateViews.setInt(R.id.fijir_line2, "setBackgroundResource", R.drawable.widget_background_black);
                updateViews.setInt(R.id.zohr_line3, "setBackgroundResource", R.drawable.widget_background_black);
                updateViews.setInt(R.id.mag_line1, "setBackgroundResource", R.drawable.widget_background_black);
                // Night mode is not active, we're using the day theme
                break;
        }

        return updateViews;
    }

    /**
     * Runs both on a system resize and from the Runnables that onUpdate posts, and redraws a
     * single widget. Location counts as set when AppSettings holds a non-empty fajr_time. Only
     * when it is unset are the fields reloaded first; otherwise setViews uses what onReceive or
     * onUpdate loaded.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        boolean isLocationSet = !AppSettings.getInstance(context).fajr_time.equals("");
        if (!isLocationSet) {
            setUpdatedCustomExtrasVal(context);
        }
        // Stays null when setViews throws, for example on a null alarm array, and then no update
        // is sent for this widget.
        RemoteViews views = null;
        try {
            views = setViews(context, alrams, isLocationSet, isArabic, ArabicStrings, currentNamazIndex);
        } catch (Exception e) {
        }


        // Converts 85 dp on tablets, or 44 dp otherwise, to pixels at the display density; at a
        // density of 2.0, 44 dp gives 88.0.
        float result = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                isTablet(context) ? 85 : 44,
                context.getResources().getDisplayMetrics());
        Log.i("TRTR", "Dp: " + result);

        if (views != null) {
            views.setViewVisibility(R.id.normalWidget, View.VISIBLE);

            Intent i = new Intent(context, DashboardActivity.class);
            i.setAction("launch_namaz_timings");
            // With request code 0 and the same action and target, every widget gets a matching
            // PendingIntent; FLAG_IMMUTABLE stops a sender from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.layout, pendingIntent);
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Given null, falls back to the context from App, then returns the isTablet boolean resource.
     */
    public boolean isTablet(Context context) {
        if (context == null) {
            context = App.getContext();
        }
        boolean val = context.getResources().getBoolean(R.bool.isTablet);
        return val;
    }
}
