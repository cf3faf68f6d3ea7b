/*
 * Renders a home-screen prayer-time widget. Each broadcast first copies its extras into instance
 * fields, or a bundle rebuilt by WidgetHelperThird when the extras are not flagged as real.
 * onUpdate then posts one render per widget id. Each render reaches onAppWidgetOptionsChanged,
 * which builds the views through setViews and pushes them with a tap target that opens
 * DashboardActivity. setViews fills the time rows, the dates, the location, the row highlight and
 * the alarm icons, then applies light or dark colors from the night-mode bits. An exception thrown
 * out of setViews skips that widget's update, so it keeps its previous views.
 */
package com.obmevio.AppWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
 * This renders the third prayer-time widget layout. The six prayer times, alarm icons, Gregorian
 * and Hijri dates, and location come from the extras bundle, which WidgetHelperThird builds, or from
 * WidgetHelper. The night-mode colors come from the current configuration.
 */
public class PrayerTimeWidgetProviderThird extends AppWidgetProvider {

    /**
     * Static, so one instance is shared by every provider instance; setViews creates it on first
     * use and reuses it afterwards.
     */
    public static PrayerInfo prayerInfo;
    /**
     * Index order here is the order of the row-id arrays, the setTimeFormat indices and the
     * highlight switch in setViews. The alarm loop compares against these exact strings, so an
     * entry that matches no branch leaves alrams at that index as it came from the bundle.
     */
    public static String[] namazNames = {"fajr", "sunrise", "zohr", "asr", "maghrib", "isha"};
    String currentLoc;
    /**
     * Alarm state per prayer, indexed like namazNames; 0 shows the sound-off icon and any other
     * value shows sound-on. It must hold at least six entries, because setViews writes indices 0
     * and 2 to 5 outside any try.
     */
    int[] alrams;
    /**
     * 0 and 2 to 5 pick a row to highlight, 1 and 10 highlight nothing, and any other value makes
     * setViews throw.
     */
    int currentNamazIndex;
    boolean isLocationSet;
    boolean isArabic;
    /**
     * Keyed by prayer name for the Arabic time texts, plus "HijriDate" and "LocalizedHijriDate";
     * setViews reads it whenever a location is present, even when isArabic is false.
     */
    HashMap<String, String> ArabicStrings;

    /**
     * Holds the last received extras, or the helper-built bundle once setUpdatedCustomExtrasVal
     * has replaced it.
     */
    Bundle custom_extras;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("widget","update");
        this.custom_extras = intent.getExtras();
        // Runs before super.onReceive, so the fields are already filled when the platform
        // dispatches the broadcast to onUpdate.
        setUpdatedCustomExtrasVal(context);
        super.onReceive(context, intent);
    }


    /**
     * Fills the display fields from the last received extras. When the "isReal_custom_extras" flag
     * is set, the values come from the intent. Otherwise the bundle is rebuilt from WidgetHelperThird
     * and the intent's extras are replaced. With null extras the fields keep whatever they already
     * held.
     */
    public void setUpdatedCustomExtrasVal(Context context) {

        // A null bundle changes nothing: the fields keep values from an earlier call on this
        // instance, or their Java defaults (null, false, 0) on a fresh one.
        if (custom_extras != null) {
            if (custom_extras.getBoolean("isReal_custom_extras")) {
                isLocationSet =custom_extras.getBoolean("isLocationSet");
                isArabic = custom_extras.getBoolean("isArabic");
                ArabicStrings = (HashMap<String, String>)custom_extras.getSerializable("HashMap");
                alrams =  custom_extras.getIntArray("alrams");
                currentNamazIndex = custom_extras.getInt("currentNamazIndex");
                currentLoc =custom_extras.getString("currentLoc");
                Log.d("widget","A setUpdatedCustomExtrasVal Extras: "+ custom_extras.getBoolean("isReal_custom_extras")+" Current Namaz = "+custom_extras.getInt("currentNamazIndex"));
            }else {
                // The rebuilt bundle replaces the field, so a later call, such as the one in
                // onUpdate, reads this bundle and whatever flag it carries.
                custom_extras = WidgetHelperThird.getInstance().setWidgetDataBundel(context);
                isLocationSet =custom_extras.getBoolean("isLocationSet");
                isArabic = custom_extras.getBoolean("isArabic");
                ArabicStrings = (HashMap<String, String>)custom_extras.getSerializable("HashMap");
                alrams =  custom_extras.getIntArray("alrams");
                currentNamazIndex = custom_extras.getInt("currentNamazIndex");
                currentLoc =custom_extras.getString("currentLoc");
                Log.d("widget","B setUpdatedCustomExtrasVal Extras: "+ custom_extras.getBoolean("isReal_custom_extras")+" Current Namaz = "+custom_extras.getInt("currentNamazIndex"));
            }
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        int N = appWidgetIds.length;
        Log.e("widget","update1");
        // Reads the field bundle a second time; if onReceive already swapped in the helper bundle,
        // this call works on that one.
        setUpdatedCustomExtrasVal(context);
        Log.i("qmtime", "PrayerTimeWidgetProvider - onUpdate: " + appWidgetIds[0]);
        for (int i = 0; i < N; i++) {

            final int appWidgetId = appWidgetIds[i];
            // The options are read now, per id, so each posted runnable carries its own widget's
            // bundle.
            final Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

            // The Handler posts to the current thread's looper, so each render runs in a later
            // message, after onUpdate and onReceive return, using the fields as they stand at that
            // point.
            new Handler().post(new Runnable() {
                public void run() {
                    Log.e("widget","onAppWidgetOptionsChanged");
                    // Each id has its own runnable, so a failure while rendering one widget is
                    // printed and does not stop the others.
                    try {
                        onAppWidgetOptionsChanged(context, appWidgetManager,
                                appWidgetId,
                                options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }


    /**
     * Builds the full view tree for one widget. Steps inside the try can fail part way and leave
     * earlier set actions in place with no highlight. The alarm loop, the highlight switch and the
     * color switch sit outside it, so their exceptions escape to the caller.
     */
    private RemoteViews setViews
            (Context context, int[] alrams, boolean isLocationSet, boolean isArabic, HashMap<String,String> arabicStrings,int  currentNamazIndex) {

        Log.e("widget","setViews");

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_third);
        // 10 means no highlight; it becomes currentNamazIndex only as the last step of the try. If
        // no location is set, or any step before that throws, the switch below leaves every row
        // plain.
        int currentNamaz = 10;

        // The masked value is UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED; only
        // the first two are handled at the end of this method.
        int currentUiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        try {

             // The caller passes whether a Fajr time is stored in AppSettings here, not the
             // isLocationSet field read from the bundle.
             if (isLocationSet) {
                remoteViews.setViewVisibility(R.id.notice, View.GONE);
                if (isArabic) {
                    remoteViews.setViewVisibility(R.id.hijri_d, View.VISIBLE);
                }else {
                    remoteViews.setViewVisibility(R.id.hijri_d, View.VISIBLE);
                }
                 String ampmStr;


                 // Example: a formatted "5:12 am" becomes "5:12 AM", splits into ["5:12", "AM"],
                 // and leaves the time "5:12" with the suffix "AM". Without a space the whole
                 // string stays as the time and the suffix is empty.
                 String fajrTime = WidgetHelper.getInstance().setTimeFormat(context,0).toUpperCase();
                 String[] fajrTimes = fajrTime.split(" ");
                 ampmStr = "";
                if (fajrTimes.length >=2){
                    ampmStr = fajrTimes[1];
                    fajrTime = fajrTimes[0];
                }

                 SpannableString fajrTimeSp = new SpannableString(fajrTime);
                 // After a two-part split the time token holds no space, so the 0.7 size span
                 // applies only to an unsplit string that still contains a space. It covers the
                 // two characters after that space.
                 if (fajrTime.contains(" ")) {
                     int fajrIdx = fajrTime.indexOf(" ") + 1;
                     fajrTimeSp.setSpan(new RelativeSizeSpan(0.7f), fajrIdx, fajrIdx + 2, 0); // set size
                 }

                 if (isArabic){
                     // In Arabic mode both Fajr views show the map text, but the am/pm views still
                     // get the suffix split from the formatted time.
                     remoteViews.setTextViewText(R.id.fajr_time, arabicStrings.get("fajr"));
                     remoteViews.setTextViewText(R.id.fajr_time2, arabicStrings.get("fajr"));
                 }else {
                     remoteViews.setTextViewText(R.id.fajr_time,fajrTimeSp);
                     remoteViews.setTextViewText(R.id.fajr_time2,fajrTimeSp);
                 }
                remoteViews.setTextViewText(R.id.fajr_am, ampmStr);
                remoteViews.setTextViewText(R.id.fajr_am2, ampmStr);

                // Sunrise is shown unsplit, with no am/pm separation; sunrise_am is never written
                // in this method.
                String sunrise_time = WidgetHelper.getInstance().setTimeFormat(context,1).toUpperCase();
                if (isArabic)
                    remoteViews.setTextViewText(R.id.sunrise_time, arabicStrings.get("sunrise"));
                 else
                remoteViews.setTextViewText(R.id.sunrise_time, sunrise_time);

                // Each later row resets ampmStr in its else branch, so a suffix from the previous
                // row never carries into one that has none.
                String zohr_time = WidgetHelper.getInstance().setTimeFormat(context,2).toUpperCase();
                String[] zohr_times = zohr_time.split(" ");
                if (zohr_times.length >=2){
                    ampmStr = zohr_times[1];
                    zohr_time = zohr_times[0];
                }else {ampmStr="";}

                SpannableString zohrTimeSp = new SpannableString(zohr_time);
                if (zohr_time.contains(" ")) {
                    int zohr_time_idx = zohr_time.indexOf(" ") + 1;
                    zohrTimeSp.setSpan(new RelativeSizeSpan(0.7f), zohr_time_idx, zohr_time_idx + 2, 0); // set size
                }

                if (isArabic){
                    remoteViews.setTextViewText(R.id.zohr_time, arabicStrings.get("zohr"));
                }else {
                    remoteViews.setTextViewText(R.id.zohr_time, zohrTimeSp);
                }
                remoteViews.setTextViewText(R.id.zohr_am, ampmStr);

                String asr_time = WidgetHelper.getInstance().setTimeFormat(context,3).toUpperCase();
                String[] asr_times = asr_time.split(" ");
                if (asr_times.length >=2){
                    ampmStr = asr_times[1];
                    asr_time = asr_times[0];
                }else {ampmStr="";}

                SpannableString asrTimeSp = new SpannableString(asr_time);
                if (asr_time.contains(" ")) {
                    int asr_time_idx = asr_time.indexOf(" ") + 1;
                    asrTimeSp.setSpan(new RelativeSizeSpan(0.7f), asr_time_idx, asr_time_idx + 2, 0); // set size
                }

                if (isArabic){
                    remoteViews.setTextViewText(R.id.asr_time, arabicStrings.get("asr"));
                }else {
                    remoteViews.setTextViewText(R.id.asr_time, asrTimeSp);
                }
                remoteViews.setTextViewText(R.id.asr_am, ampmStr);

                String maghrib_time = WidgetHelper.getInstance().setTimeFormat(context,4).toUpperCase();
                String[] maghrib_times = maghrib_time.split(" ");
                if (maghrib_times.length >=2){
                    ampmStr = maghrib_times[1];
                    maghrib_time = maghrib_times[0];
                }else {ampmStr="";}
                SpannableString maghribTimeSp = new SpannableString(maghrib_time);
                if (maghrib_time.contains(" ")) {
                    int maghrib_time_idx = maghrib_time.indexOf(" ") + 1;
                    maghribTimeSp.setSpan(new RelativeSizeSpan(0.7f), maghrib_time_idx, maghrib_time_idx + 2, 0); // set size
                }

                if (isArabic){
                    remoteViews.setTextViewText(R.id.maghrib_time, arabicStrings.get("maghrib"));
                }else {
                    remoteViews.setTextViewText(R.id.maghrib_time, maghribTimeSp);
                }
                remoteViews.setTextViewText(R.id.maghrib_am, ampmStr);

                String isha_time = WidgetHelper.getInstance().setTimeFormat(context,5).toUpperCase();
                String[] isha_times = isha_time.split(" ");
                if (isha_times.length >=2){
                    ampmStr = isha_times[1];
                    isha_time = isha_times[0];
                }else {ampmStr="";}

                SpannableString ishaTimeSp = new SpannableString(isha_time);
                if (isha_time.contains(" ")) {
                    int isha_time_idx = isha_time.indexOf(" ") + 1;
                    ishaTimeSp.setSpan(new RelativeSizeSpan(0.7f), isha_time_idx, isha_time_idx + 2, 0); // set size
                }

                if (isArabic){
                    remoteViews.setTextViewText(R.id.isha_time, arabicStrings.get("isha"));
                }else {
                    remoteViews.setTextViewText(R.id.isha_time, ishaTimeSp);
                }
                remoteViews.setTextViewText(R.id.isha_am, ampmStr);


                Calendar c = Calendar.getInstance(Locale.getDefault());
                // The US pattern is only a carrier: in Arabic mode the string is parsed back with
                // the same format before reformatting.
                SimpleDateFormat sf = new SimpleDateFormat("EEE, d MMM, yyyy ",Locale.US);

                String formattedDate = sf.format(c.getTime());

                if (isArabic) {
                    Locale arLocale = new Locale("ar");
                    Date date = null;
                    // If parsing fails, date stays null and the Arabic format call throws. The
                    // outer catch then ends the try, and the highlight is lost.
                    try {
                        date = sf.parse(formattedDate);
                    } catch (Exception ex) {
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMMM yyyy",arLocale);
                    formattedDate= sdf.format(date);

                }

                // The Hijri block below sets R.id.date again, and RemoteViews applies actions in
                // order, so the later text is what the view shows.
                remoteViews.setTextViewText(R.id.date, formattedDate);


                // A null map or a missing key throws here; the outer catch ends the try, and the
                // location and highlight steps are skipped.
                String hijirDate_text = arabicStrings.get("HijriDate");
                if (isArabic){
                    hijirDate_text =  arabicStrings.get("LocalizedHijriDate");
                }

                // Splits the Hijri string on single spaces; at least three tokens are needed, or
                // indexing below throws into the outer catch.
                String[] hijriDate_separated = hijirDate_text.split(" ");

                remoteViews.setTextViewText(R.id.date, hijriDate_separated[0]);

                // Five tokens, as in "a b c d e", give the day view "b c" and the year "d". Any
                // other count of three or more, as in "a b c d", gives "b" and "c".
                if (hijriDate_separated.length ==5){
                    String Hdate = hijriDate_separated[1] + " " + hijriDate_separated[2];
                    remoteViews.setTextViewText(R.id.hijri_d, Hdate);
                }else {
                    String Hdate = hijriDate_separated[1];
                    remoteViews.setTextViewText(R.id.hijri_d, Hdate);
                }

                if (hijriDate_separated.length ==5){
                    String Hyear = hijriDate_separated[3];
                    remoteViews.setTextViewText(R.id.hijri_y, Hyear);
                }else {
                    String Hyear = hijriDate_separated[2];
                    remoteViews.setTextViewText(R.id.hijri_y, Hyear);
                }

                 // A null location hides the pin icon and leaves the text as the layout had it. An
                 // empty string hides the icon and clears the text. Any other value is shown with
                 // the icon.
                 if (currentLoc != null) {
                     if (currentLoc.equals("")) {
                         remoteViews.setViewVisibility(R.id.widet_loc_img, View.GONE);
                         remoteViews.setTextViewText(R.id.widet_loc, currentLoc);
                     } else {
                         remoteViews.setTextViewText(R.id.widet_loc, currentLoc);
                         remoteViews.setViewVisibility(R.id.widet_loc_img, View.VISIBLE);
                     }
                 } else
                     remoteViews.setViewVisibility(R.id.widet_loc_img, View.GONE);

                 Log.e("widget","currentNamazIndex: "+currentNamazIndex);
                 currentNamaz = currentNamazIndex;
            } else {
                Log.e("widget","Location Not set: ");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Resets the highlight, since currentNamaz may already hold currentNamazIndex if the
            // throw came from the last log call.
            currentNamaz = 10;
        }
        Log.e("widget","currentNamazIndex2: "+currentNamazIndex);
        // Applies the general highlight drawable; the loop below resets the backgrounds of rows 0
        // and 2 to 5, so this drawable does not stay on those rows.
        switch (currentNamaz) {
            case 0: {
                   remoteViews.setInt(R.id.fajr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            }case 1:
            case 10: {
                break;
            }
            case 2: {
                remoteViews.setInt(R.id.zohr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            }
            case 3: {
                remoteViews.setInt(R.id.asr_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            }
            case 4: {
                remoteViews.setInt(R.id.maghrib_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            }
            case 5: {
                remoteViews.setInt(R.id.isha_layout, "setBackgroundResource", R.drawable.highlighted_prayer_background);
                break;
            }default: {
                // Any index outside 0..5 and 10; the throw escapes setViews.
                // onAppWidgetOptionsChanged swallows it and skips updateAppWidget, so the widget
                // keeps its previous views.
                throw new IllegalStateException("Unexpected value: " + currentNamaz);
            }
        }


            // Entries line up by prayer index with namazNames. Entry 1 of layouts repeats the Fajr
            // row, but the loop never reads index 1.
            int[] layouts = new int[]{
                    R.id.fajr_layout,
                    R.id.fajr_layout,
                    R.id.zohr_layout,
                    R.id.asr_layout,
                    R.id.maghrib_layout,
                    R.id.isha_layout
            };
            int[] times = new int[]{
                    R.id.fajr_time,
                    R.id.sunrise_time,
                    R.id.zohr_time,
                    R.id.asr_time,
                    R.id.maghrib_time,
                    R.id.isha_time
            };
            int[] ampms = new int[]{
                    R.id.fajr_am,
                    R.id.sunrise_am,
                    R.id.zohr_am,
                    R.id.asr_am,
                    R.id.maghrib_am,
                    R.id.isha_am
            };
            int[] names_view_idx = new int[]{
                    R.id.fajr_label,
                    R.id.sunrise_lbl,
                    R.id.zohr_label,
                    R.id.asr_label,
                    R.id.maghrib_label,
                    R.id.isha_label
            };
            int[] alarms_view_idx = new int[]{
                    R.id.fajr_alarm,
                    R.id.sunrise_alarm,
                    R.id.zohr_alarm,
                    R.id.asr_alarm,
                    R.id.maghrib_alarm,
                    R.id.isha_alarm
            };


            int i = 0;
            while (i < 6) {
                // Index 1, sunrise, is skipped, so its background, text colors and alarm icon are
                // never set by this loop.
                if (i!=1){
                    String name = namazNames[i];
                    if (namazNames[i].equals("fajr")){
                        // Overwrites the bundle value with the stored preference, defaulting to 3.
                        // The array is the caller's field array, so the new values stay in the
                        // field after this call.
                        alrams[i] = AppSettings.getInstance(context).getIntDirect("fajr_alarm_u", 3);
                    }else if(namazNames[i].equals("sunrise")){
                        alrams[i] = AppSettings.getInstance(context).getIntDirect("sunrise_alarm_u", 3);
                    }else if(namazNames[i].equals("zohr")){
                        alrams[i] = AppSettings.getInstance(context).getIntDirect("zohr_alarm_u", 3);
                    }else if(namazNames[i].equals("asr")){
                        alrams[i] = AppSettings.getInstance(context).getIntDirect("asr_alarm_u", 3);
                    }else if(namazNames[i].equals("maghrib")){
                        alrams[i] = AppSettings.getInstance(context).getIntDirect("maghrib_alarm_u", 3);
                    }else if(namazNames[i].equals("isha")){
                        alrams[i] = AppSettings.getInstance(context).getIntDirect("isha_alarm_u", 3);
                    }
                    // No int equals both 0 and 10, so this branch runs for every row the loop
                    // reaches. It replaces whatever background the switch above set.
                    if (alrams[i]!=0 || alrams[i]!=10) {
                        // Both branches set the same grey text; only the background differs, with
                        // the widget-3 highlight drawable on the current row.
                        if (currentNamaz != i) { // change layout color normal
                            remoteViews.setInt(layouts[i], "setBackgroundResource", R.drawable.un_highlighted_prayer_background);
                            remoteViews.setTextColor(times[i], context.getResources().getColor(R.color.widget3Grey));
                            remoteViews.setTextColor(ampms[i], context.getResources().getColor(R.color.widget3Grey));
                            remoteViews.setTextColor(names_view_idx[i], context.getResources().getColor(R.color.widget3Grey));
                        } else { // change layout color selected
                            remoteViews.setInt(layouts[i], "setBackgroundResource", R.drawable.highlighted_prayer_background_widet_3);
                            remoteViews.setTextColor(times[i], context.getResources().getColor(R.color.widget3Grey));
                            remoteViews.setTextColor(ampms[i], context.getResources().getColor(R.color.widget3Grey));
                            remoteViews.setTextColor(names_view_idx[i], context.getResources().getColor(R.color.widget3Grey));
                        }
                    }

                    // Exactly 0 shows the muted icon; every other value, including the default 3,
                    // shows sound-on.
                    if (alrams[i] == 0) {
                        // change alarms images;
                        remoteViews.setImageViewResource(alarms_view_idx[i], R.drawable.widget_sound_off);
                    } else {
                        //change alarms image
                        remoteViews.setImageViewResource(alarms_view_idx[i], R.drawable.widget_sound_on);
                    }
                }

                    i++;

            }


            try {

                // Created on first use and kept in the static field for later renders and other
                // instances.
                if (prayerInfo == null) {
                    prayerInfo = new PrayerInfo();
                }
                PrayerInfoStruct prayerInfoStruct = prayerInfo.getPrayerInfo();

                Log.i("timer", "updated time on dashboard");
                double diff = prayerInfoStruct.hourTillNext;
                String currPrayer = prayerInfoStruct.szCurrent;
                String time_str;

                // A null current prayer leaves time_str unassigned. An empty one means no prayer
                // is in progress, so the text is built from the next prayer's name.
                if (currPrayer != null) {
                    if (currPrayer.equals("")) {

                        if (prayerInfo == null) {
                            prayerInfo = new PrayerInfo();
                        }

                        PrayerInfoStruct nexstruct = prayerInfo.getPrayerInfo();
                        String nextPray = nexstruct.szNext;
                        // This local array shadows the static namazNames for the rest of this
                        // block.
                        String[] namazNames = context.getResources().getStringArray(R.array.namaz_names_not_transtable);
                        int namazIdx = 0;
                        // If several entries match, the last one wins; with no match, index 0 of
                        // the translated array is used.
                        for (int j = 0; j < namazNames.length; j++) {
                            if (namazNames[j].equals(nextPray)) {
                                namazIdx = j;
                            }
                        }

                        String[] translatedNamazNames = context.getResources().getStringArray(R.array.namaz_names);

                        time_str = context.getResources().getString(R.string.starts_in, translatedNamazNames[namazIdx], "AAA");


                    } else {  //ends in
                        time_str = context.getResources().getString(R.string.ends_in, currPrayer, "AAA");
                    }
                }



                // set values
                remoteViews.setTextViewText(R.id.sunrise_lbl, context.getResources().getString(R.string.sunrise));
                // The labels share the try with the PrayerInfo lookup, so an exception from that
                // lookup also leaves the labels as the layout defines them.
                remoteViews.setTextViewText(R.id.fajr_label, context.getResources().getString(R.string.fajr));
                remoteViews.setTextViewText(R.id.zohr_label, context.getResources().getString(R.string.zohr));
                remoteViews.setTextViewText(R.id.asr_label, context.getResources().getString(R.string.asr));
                remoteViews.setTextViewText(R.id.maghrib_label, context.getResources().getString(R.string.maghrib));
                remoteViews.setTextViewText(R.id.isha_label, context.getResources().getString(R.string.isha));

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // With UI_MODE_NIGHT_UNDEFINED neither case runs, and the layout's own background and
            // colors stay.
            switch (currentUiMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active on device
                    remoteViews.setInt(R.id.layout, "setBackgroundResource", R.drawable.widget_background);
                    // Light mode uses dark text on the light background, while the divider lines
                    // take the black drawable for contrast.
                    remoteViews.setTextColor(R.id.sunrise_lbl, context.getResources().getColor(R.color.blackBoth));

                    remoteViews.setTextColor(R.id.date, context.getResources().getColor(R.color.colorPrimaryDark));
                    remoteViews.setTextColor(R.id.hijri_d, context.getResources().getColor(R.color.colorPrimaryDark));

                    remoteViews.setTextColor(R.id.sunrise_time, context.getResources().getColor(R.color.blackBoth));
                    remoteViews.setTextColor(R.id.notice, context.getResources().getColor(R.color.blackBoth));

                    remoteViews.setInt(R.id.isha_line1, "setBackgroundResource", R.drawable.widget_background_black);
                    remoteViews.setInt(R.id.fijir_line2, "setBackgroundResource", R.drawable.widget_background_black);
                    remoteViews.setInt(R.id.zohr_line3, "setBackgroundResource", R.drawable.widget_background_black);
                    remoteViews.setInt(R.id.mag_line1, "setBackgroundResource", R.drawable.widget_background_black);


                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active on device
                    remoteViews.setInt(R.id.layout, "setBackgroundResource", R.drawable.widget_background_black);
                    remoteViews.setTextColor(R.id.sunrise_lbl, context.getResources().getColor(R.color.whiteBoth));

                    remoteViews.setTextColor(R.id.date, context.getResources().getColor(R.color.whiteBoth));
                    remoteViews.setTextColor(R.id.hijri_d, context.getResources().getColor(R.color.whiteBoth));
                    remoteViews.setTextColor(R.id.sunrise_time, context.getResources().getColor(R.color.whiteBoth));

                    remoteViews.setTextColor(R.id.notice, context.getResources().getColor(R.color.whiteBoth));

                    remoteViews.setInt(R.id.isha_line1, "setBackgroundResource", R.drawable.widget_background);
                    remoteViews.setInt(R.id.fijir_line2, "setBackgroundResource", R.drawable.widget_background);
                    remoteViews.setInt(R.id.zohr_line3, "setBackgroundResource", R.drawable.widget_background);
                    remoteViews.setInt(R.id.mag_line1, "setBackgroundResource", R.drawable.widget_background);
                    break;
            }

        return remoteViews;
    }

    /**
     * Runs for real option changes and for each runnable posted by onUpdate. It reloads
     * preferences, builds the views and pushes them, or skips the update when setViews throws.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager,
                appWidgetId, newOptions);
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

       boolean isOneLocationPresent = false;

       // Reloads from preferences so fajr_time reflects what is stored now, not a value cached in
       // AppSettings.
       AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();

        // A location counts as present exactly when a Fajr time is stored; this flag, not the
        // bundle's isLocationSet, decides whether setViews fills the rows.
        isOneLocationPresent = !AppSettings.getInstance(context).fajr_time.equals("");

        // With a location present the fields keep whatever the last broadcast left. Without one
        // they are re-read, yet setViews still runs its alarm loop on alrams.
        if (!isOneLocationPresent)
            setUpdatedCustomExtrasVal(context);

        RemoteViews remoteViews = null;
        try {
             // Any exception from setViews leaves remoteViews null, so this widget is not updated
             // at all.
             remoteViews = setViews(context, alrams, isOneLocationPresent, isArabic, ArabicStrings, currentNamazIndex   );
        } catch (Exception e) {
        }


        // The value is only logged; 85 dp on tablets, 44 dp otherwise.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isTablet(context) ? 85 : 44, context.getResources().getDisplayMetrics());

        Log.i("TRTR", "Dp: " + dp);
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.normalWidget, View.VISIBLE);
            Intent launchIntent = new Intent(context, DashboardActivity.class);
            launchIntent.setAction("launch_namaz_timings");
            // Request code 0 and an identical intent give every widget instance the same immutable
            // PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

            // The tap target is the root layout, so a tap anywhere on the widget opens the
            // dashboard.
            remoteViews.setOnClickPendingIntent(R.id.layout, pi);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

    }

    public boolean isTablet(Context context) {
        // Falls back to the application context when none is given, so the resource lookup does
        // not need a caller context.
        if (context==null)
            context = App.getContext();
        Resources resources = context.getResources();
        // Reads a boolean resource, which can differ per device configuration through resource
        // qualifiers.
        return resources.getBoolean(R.bool.isTablet);
    }


}
