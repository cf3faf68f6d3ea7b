/*
 * Prepares the extras Bundle for a prayer-time widget keyed by
 * PrayerTimeWidgetProviderSecond.namazNames, served from one lazily created instance. The main
 * method gathers stored prayer times and per-prayer alarm values, reloads preferences, and
 * computes today's prayer info for the stored coordinates. The country code for that computation
 * comes from a reverse-geocoding lookup. The current prayer index is taken from the result. When
 * the device language is Arabic, Arabic-formatted times and an Arabic Hijri date are added through
 * chained String.replace helpers whose order matters.
 */
package com.obmevio.AppWidget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;

import com.obmevio.voiceofquran.AppSettings;
import com.obmevio.voiceofquran.DateHijri;
import com.obmevio.voiceofquran.SalahTimesActivity;
import com.belbebex.libprayertime.PrayerInfo;
import com.belbebex.libprayertime.PrayerInfoStruct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps no instance fields; the only shared state is the static reference, and the methods read
 * AppSettings and the default locale directly.
 */
public class WidgetHelperSecond {

    // Declare the instance as volatile to make sure the change is visible by other threads.
    private static volatile WidgetHelperSecond sInstance;

    /**
     * A second construction throws only after sInstance has been assigned; a reflective call made
     * before getInstance is first used still succeeds.
     */
    private WidgetHelperSecond(){
        // Protect class against reflection
        if ( sInstance != null ) {
            throw new RuntimeException( "Use getInstance() method to get the single instance of this class." );
        }
    }

    /**
     * The unlocked null check keeps later calls cheap, and the re-check under the class lock
     * ensures that only one instance is created when threads race. The volatile field makes the
     * assigned reference visible to them.
     */
    public static WidgetHelperSecond getInstance() {
        if ( sInstance == null ) {
            synchronized ( WidgetHelperSecond.class ) {
                if ( sInstance == null ) {
                    sInstance = new WidgetHelperSecond();
                }
            }
        }

        return sInstance;
    }



    public Bundle setWidgetDataBundel(Context context)
    {
        Bundle custom_extras = new Bundle();

        // Stored in the bundle as a Serializable; outside an Arabic locale only "HijriDate" is put
        // into it.
        HashMap<String, Object> hashmap = new HashMap();

        if (isArabic())
        {
            // Order of steps: upper-case, then digits to Arabic-Indic if the isArabic setting is
            // on, then am/pm to Arabic. For example "07:45 pm" goes to "07:45 PM", then "٠٧:٤٥
            // PM", then "٠٧:٤٥ م". The value under each key is the time for namazNames at that
            // index.
            hashmap.put("fajr",GetAMPMInArabicIfApplicable(GetLocalizedArbicNumberStringIfEnabled(setTimeFormat(context, 0).toUpperCase(),context), context));
            hashmap.put("sunrise",GetAMPMInArabicIfApplicable(GetLocalizedArbicNumberStringIfEnabled(setTimeFormat(context, 1).toUpperCase(),context), context));
            hashmap.put("zohr",GetAMPMInArabicIfApplicable(GetLocalizedArbicNumberStringIfEnabled(setTimeFormat(context, 2).toUpperCase(),context), context));
            hashmap.put("asr",GetAMPMInArabicIfApplicable(GetLocalizedArbicNumberStringIfEnabled(setTimeFormat(context, 3).toUpperCase(),context), context));
            hashmap.put("maghrib",GetAMPMInArabicIfApplicable(GetLocalizedArbicNumberStringIfEnabled(setTimeFormat(context, 4).toUpperCase(),context), context));
            hashmap.put("isha",GetAMPMInArabicIfApplicable(GetLocalizedArbicNumberStringIfEnabled(setTimeFormat(context, 5).toUpperCase(),context), context));
            // Month names are replaced first and digits second, with no check of the isArabic
            // setting.
            hashmap.put("LocalizedHijriDate", GetArabicLocalizedString(GetArabicMonthNames(DateHijri.writeIslamicDate(Calendar.getInstance(Locale.US)))));

        }

        // Put for every language, without any conversion.
        hashmap.put("HijriDate", DateHijri.writeIslamicDate(Calendar.getInstance(Locale.US)));

        // Filled in namazNames order: each matched prayer reads its "<name>_alarm_u" setting with
        // 3 as the fallback, and any unmatched name gets 1.
        int alarms[] = new int[6];

        for (int i = 0; i < alarms.length ; i++)
        {
            if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("fajr")) {
                alarms[i] = AppSettings.getInstance(context).getIntDirect("fajr_alarm_u", 3);

            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("sunrise")) {
                alarms[i] = AppSettings.getInstance(context).getIntDirect("sunrise_alarm_u", 3);

            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("zohr")) {
                alarms[i] = AppSettings.getInstance(context).getIntDirect("zohr_alarm_u", 3);

            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("asr")) {
                alarms[i] = AppSettings.getInstance(context).getIntDirect("asr_alarm_u", 3);

            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("maghrib")) {
                alarms[i] = AppSettings.getInstance(context).getIntDirect("maghrib_alarm_u", 3);

            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("isha")) {
                alarms[i] = AppSettings.getInstance(context).getIntDirect("isha_alarm_u", 3);

            }else {
                alarms[i] = 1;
            }
        }

        PrayerInfo prayInfo = new PrayerInfo();
        // Reloads the saved settings before the coordinates and timezone_adjust are read below.
        AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
        // The zone's standard offset in fractional hours (19,800,000 ms gives 5.5), with the
        // user's adjustment as on the prayer-times screen.
        final double timezone = TimeZone.getDefault().getRawOffset() / 3600000.0 + AppSettings.getInstance(context).timezone_adjust;
        // A null or non-numeric stored value makes Double.parseDouble throw, and no bundle is
        // returned.
        double longitude = Double.parseDouble(AppSettings.getInstance(context).currentLongitude);
        double latitude = Double.parseDouble(AppSettings.getInstance(context).currentLatitude);

        prayInfo.setLocation(latitude, longitude, timezone);
        prayInfo.setAdjustment((short) 0, (short) 0, (short) 10, (short) 0, (short) 0, (short) 0, (short) 0);

        // Default to empty strings, which remain when geocoding fails or yields no address.
        String countryName = "";
        String countryCode = "";
        String city = "";

        Geocoder geocoder;
        List<Address> addresses = null;
        geocoder = new Geocoder(context, Locale.getDefault());

        try {
            // A blocking lookup limited to one result; an IOException is logged and the empty
            // defaults stay.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if(addresses != null && addresses.size() > 0) {
                countryName = addresses.get(0).getCountryName();
                countryCode = addresses.get(0).getCountryCode();
                city = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Index 0 of each SalahTimesActivity option array is used; the country code is the
        // location-dependent argument.
        prayInfo.setCalcMehods(
                countryCode,  SalahTimesActivity.g_fiMethodKeys[0], SalahTimesActivity.g_asrMethodKeys[0],
                SalahTimesActivity.g_highLatitudeKeys[0]);
        prayInfo.updatePrayerTimesForToday();

        final PrayerInfoStruct pi = prayInfo.getPrayerInfo();

        // Falls back to 0 when getPrayerInfo returns null, which the receiver cannot tell apart
        // from a real index 0.
        int index =0;
        if(pi!=null) {
            index  = pi.iPrayerIndex;
        }

        if(pi!=null)
        Log.e("widget",countryName + "-" + countryCode + "-" + city + "-" + pi.szCurrent + "-" + pi.hourNext + "-" +
                pi.hourNow + "_" + pi.iPrayerIndex);
        Log.d("widget", "set custom_extras : " + index);

        // The reading side has to use these exact key strings, "alrams" included.
        custom_extras.putIntArray("alrams",alarms);
        custom_extras.putBoolean("isReal_custom_extras",true);
        custom_extras.putSerializable("HashMap",hashmap);
        custom_extras.putBoolean("isArabic", isArabic());
        custom_extras.putInt("currentNamazIndex", index);
        // A non-empty stored Fajr time is taken as the sign that a location has been set.
        custom_extras.putBoolean("isLocationSet", (AppSettings.getInstance(context).fajr_time.equals("") ? false : true ));

        return custom_extras;
    }

    /**
     * Maps slot i to the matching stored time field through namazNames[i], returning "" for a name
     * outside the six. On any exception, such as an index past the array's end, it returns the
     * current time formatted "hh:mm a" in US English, such as "11:30 AM".
     */
    public String setTimeFormat(Context context, int i) {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
        formatter.setLenient(false);
        String timeNow = "";
        try {

            if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("fajr")) {

                timeNow = AppSettings.getInstance(context).fajr_time;
            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("sunrise")) {

                timeNow = AppSettings.getInstance(context).sunrise_time;
            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("zohr")) {

                timeNow = AppSettings.getInstance(context).zohr_time;
            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("asr")) {

                timeNow = AppSettings.getInstance(context).asr_time;
            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("maghrib")) {

                timeNow = AppSettings.getInstance(context).maghrib_time;
            } else if (PrayerTimeWidgetProviderSecond.namazNames[i].equals("isha")) {

                timeNow = AppSettings.getInstance(context).isha_time;
            }



        } catch (Exception e) {
            Log.i("qmtime", "setViews - refreshLocation called ");

            try {
                timeNow = formatter.format(calendar.getTime());
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }



        return timeNow;
    }

    /**
     * Lowercasing first means both "AM" and "am" become "ص", and the whole result comes back in
     * lowercase. Non-Arabic locales get the input back untouched.
     */
    public String GetAMPMInArabicIfApplicable(String ampmString, Context context)
    {
        if (isArabic())
        {
            return ampmString.toLowerCase().replace("am", "ص").replace("pm","م").replace("AM", "ص").replace("PM","م");
        }
        return ampmString;

    }

    /**
     * The word "minutes" must be replaced before the letters d, h and m, or it would be broken
     * apart. Each of those letters is replaced wherever it occurs: "2h 10m" gives "٢س ١٠د".
     */
    public String GetTimeInArabicIfApplicable(String timeString, Context context)
    {
        if (isArabic())
        {
            return timeString.toLowerCase().replace("minutes","دقيقة").replace("d","ي").replace("h","س").replace("m","د").replace("1","١").replace("2","٢").replace("3","٣").replace("4","٤").replace("5", "٥").replace("6","٦").replace("7","٧").replace("8","٨").replace("9","٩").replace("0","٠");
        }
        return timeString;

    }

    /**
     * Always swaps Western digits for Arabic-Indic ones, e.g. "30" to "٣٠".
     */
    public String GetArabicLocalizedString(String arabicString)
    {

        return arabicString.replace("1","١").replace("2","٢").replace("3","٣").replace("4","٤").replace("5", "٥").replace("6","٦").replace("7","٧").replace("8","٨").replace("9","٩").replace("0","٠");


    }


    /**
     * Converts digits only when the AppSettings isArabic flag is set; that flag is separate from
     * the locale test in isArabic().
     */
    public String GetLocalizedArbicNumberStringIfEnabled (String arabicNumberString, Context context)
    {
        String string = arabicNumberString;

        if (AppSettings.getInstance(context).isArabic)
        {
            string = arabicNumberString.replace("1","١").replace("2","٢").replace("3","٣").replace("4","٤").replace("5", "٥").replace("6","٦").replace("7","٧").replace("8","٨").replace("9","٩").replace("0","٠");
        }



        return string;
    }

    /**
     * True for any locale whose language code is "ar", whatever the region; it is evaluated afresh
     * on each call.
     */
    public boolean isArabic()
    {


        if (Locale.getDefault().getLanguage().equals("ar")) {
            return true;
        }

        return false;
    }

    /**
     * Swaps exact, case-sensitive English month names and "AH" for Arabic, some prefixed with a
     * U+200E left-to-right mark. Text that matches no listed spelling is left as it is.
     */
    public String GetArabicMonthNames(String arabicMonthString)
    {

        return arabicMonthString.replace("Muharram","\u200Eمُحَرَّم").replace("Safar","صَفَر").replace("Rabi'ul Awwal","رَبِيْعُ الأَوَّل").replace("Rabi'ul Akhir","رَبِيْعُ الثَّانِي").replace("Jumadal Ula","\u200Eجَمَادِي الأَوَّل").replace("Jumadal Akhira","\u200Eجَمَادِي الثَّانِي").replace("Rajab","\u200Eرَجَب").replace("Sha'ban","\u200Eشَعْبَان").replace("Ramadan", "رَمَضَان").replace("Shawwal","شَوَّال").replace("Dhul Qa'ada","\u200Eذُوالْقَعْدَة").replace("Dhul Hijja","\u200Eذُوالْحِجَّة").replace("AH", "ھ");


    }

}
