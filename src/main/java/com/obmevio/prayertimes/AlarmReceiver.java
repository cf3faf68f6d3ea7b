/*
 * Handles a prayer-time alarm broadcast. It first reschedules every alarm, then does one of two
 * things: for the "stop_audio" action it stops the playing adhan, or, given "name", "time" and
 * "id" extras, it posts a notification, plays the adhan and refreshes the home-screen widgets.
 * Settings come from AppSettings keyed by the lowercased prayer name, while display text is
 * localized through DirectBootSharedPrefs opened on currentContext. At the end the scheduled time
 * plus its configured offset is compared with the clock to record whether delivery ran more than a
 * minute late. updateWidget is static and can be called without a receiver instance.
 */
package com.obmevio.prayertimes;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obmevio.AppWidget.PrayerTimeWidgetProvider;
import com.obmevio.AppWidget.PrayerTimeWidgetProviderSecond;
import com.obmevio.AppWidget.PrayerTimeWidgetProviderThird;
import com.obmevio.AppWidget.WidgetHelper;
import com.obmevio.AppWidget.WidgetHelperSecond;
import com.obmevio.AppWidget.WidgetHelperThird;
import com.obmevio.voiceofquran.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Context for reads that must work before the user unlocks the device; it is set on every
     * broadcast before DirectBootSharedPrefs and the city lookup use it.
     */
    Context currentContext;
    /**
     * Reset to false on each broadcast, which steers the choice of currentContext below.
     */
    boolean canAccessPrefs = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("QQQQ", "onReceive: ");

        // This runs before any early return, so even the stop action and broadcasts with no extras
        // reschedule all alarms.
        AlarmManagerClass.getInstance().setAllAlarms(context);

        String action = intent.getAction();
        // The notification swiped away stops the sound.
        if ("stop_audio".equals(action)) {
            // Returning here means stopping the sound posts no notification and plays nothing.
            AlarmManagerClass.getInstance().stopAlramPlayer();
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        // With this flag false, every device on API 24 or later takes the device-protected storage
        // branch.
        canAccessPrefs = false;
        Log.i("QQQQ", "Can access preferences: " + canAccessPrefs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !canAccessPrefs) {
            // Device-protected storage is readable during direct boot, before the first unlock
            // after a restart.
            currentContext = appContext.createDeviceProtectedStorageContext();
        } else {
            currentContext = appContext;
        }
        // Without extras there is no prayer name to act on; the alarms have already been reset
        // above.
        if(intent.getExtras()==null){
            return;
        }
        // The "name" extra must be present and non-empty: it is lowercased for settings keys and
        // its first letter is capitalized further down.
        String name = intent.getExtras().getString("name");

        // Per-prayer number stored under the lowercased name, default 0; it selects the
        // "full_adhan-" key and is passed on to setNextDayAlarm.
        int id = AppSettings.getInstance(appContext.getApplicationContext()).getIntDirect(name.toLowerCase(), 0);


        boolean full_adhan = AppSettings.getInstance(appContext.getApplicationContext()).getBooleanDirect("full_adhan-" + id, false);
        String time = intent.getExtras().getString("time");
        // When no offset is stored, the default is the name itself, which convertToMilliSec reads
        // as a zero offset.
        String offsetSetting = AppSettings.getInstance(appContext.getApplicationContext()).getStringDirect(name.toLowerCase() + "_offset", name);

        int offsetTime = convertToMilliSec(offsetSetting, name);

        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date1 = null;
        long timeInMilliseconds = 0;
        long timeInMilliseconds2 = 0;

        String notificationTime = "";

        try {
            // Expects a 12-hour time such as "05:12 AM". With no date fields, the result falls on
            // 1 Jan 1970 in the default time zone; the delay check below takes that clock time today.
            date1 = sdf2.parse(time);
            timeInMilliseconds = date1.getTime();

            // Only the hour and minute of the parsed value are copied onto today's date, and
            // seconds are zeroed, so timeInMilliseconds2 is today's scheduled minute. For example,
            // "05:12 AM" gives today at 05:12:00.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMilliseconds);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, 0);
            timeInMilliseconds2 = today.getTimeInMillis();

            // Format the parsed time back to "hh:mm a" (12-hour format)
            sdf2 = new SimpleDateFormat("hh:mm a");
            time = sdf2.format(calendar.getTime());
            // notificationTime becomes, for example, "at 05:12 AM"; if parsing fails it is "Now"
            // and time is empty.
            notificationTime = "at " + time;

        } catch (ParseException e) {
            e.printStackTrace();
            // The input string is not a valid time, so notify without a time

            time = "";
            // On this path timeInMilliseconds2 stays 0, so the delay computed at the end equals
            // the whole epoch time and the delayed flag is set.
            notificationTime = "Now";
        }
        // Read as an int extra, 0 when absent. Ids of 10 or more stop here, after parsing, with no
        // notification or sound.
        int notificationId = intent.getExtras().getInt("id");
        if (notificationId >= 10) {
            return;
        }

        String offset = AppSettings.getInstance(appContext.getApplicationContext()).getStringDirect(name.toLowerCase() + "_offset", name);

        String countryCode = AppSettings.getInstance(appContext.getApplicationContext()).getStringDirect("country_code", "");
        // Joined as "city, code", which gives ", " when both settings are empty.
        String location = AppSettings.getInstance(appContext.getApplicationContext()).getStringDirect("city_name", "") + ", " + countryCode;

        // Throws on an empty name. For "fajr" this gives "Fajr", which the repeat lookup
        // lowercases again.
        String capitalizedName = name.substring(0, 1).toUpperCase() + name.substring(1);

        String azanEmoji = "🕌";
        // Below API 23 the title has no emoji and starts with a space.
        if (Build.VERSION.SDK_INT < 23) {
            azanEmoji = "";
        }

        String alarmTime = time;
        Locale currentLocale = null;

        // On API 24 and later the first configured locale is used; before that, the single legacy
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = context.getResources().getConfiguration().locale;
        }

        // getting city

        String localizedLocation = AppSettings.getInstance(appContext.getApplicationContext()).getStringDirect("LocalizedCurrentLanguageString", "");

        // Reloads settings so currentCity reflects the stored value before it is tested.
        AppSettings.getInstance(appContext.getApplicationContext()).LoadCurrentSettingsFromPrefrences();

        String cityName;
        // An empty current city falls back to the stored localized location string for the
        // notification body.
        if (AppSettings.getInstance(appContext.getApplicationContext()).currentCity.equals("")) {
            cityName = localizedLocation;
        } else {
            cityName = AppSettings.getInstance(currentContext).currentCity;
        }
        if (!currentLocale.getLanguage().equals("en")) {
            localizedLocation = AppSettings.getInstance(appContext.getApplicationContext())
                    .getStringDirect("LocalizedCurrentLanguageString", "");
        }
        String body = "View prayer times for " + cityName;

        String prayerName = DirectBootSharedPrefs.getInstance(currentContext).GetNamazInArabicIfApplicable(capitalizedName, context);

        // time now holds the display string, with Arabic-Indic digits under an Arabic locale.
        // alarmTime keeps the plain "hh:mm a" value.
        time = DirectBootSharedPrefs.getInstance(currentContext).GetLocalizedArbicNumberStringIfEnabled(notificationTime, context);

        // The title is the emoji, the prayer name and the localized "at hh:mm a" or "Now", for
        // example "🕌 Fajr at 05:12 AM" in English.
        String notificationTitle = azanEmoji + " " + prayerName + " " + time;

        boolean check = capitalizedName.toLowerCase().equals("fajr");
        if (check && full_adhan) {
            check = capitalizedName.toLowerCase().equals("fajr");
        }

        // The notification is posted before the sound starts and before the widgets are refreshed.
        NotificationManagerClass.createNotification(context, notificationTitle, body, location, capitalizedName);

        // The default of three repeats applies to any name outside the six listed prayers, and to
        // prayers with no stored "<name>_alarm_u" value.
        int repeat = 3;
        if (capitalizedName.toLowerCase().equals("fajr")) {
            repeat = AppSettings.getInstance(context).getIntDirect("fajr_alarm_u", 3);
        } else if (capitalizedName.toLowerCase().equals("sunrise")) {
            repeat = AppSettings.getInstance(context).getIntDirect("sunrise_alarm_u", 3);
        } else if (capitalizedName.toLowerCase().equals("zohr")) {
            repeat = AppSettings.getInstance(context).getIntDirect("zohr_alarm_u", 3);
        } else if (capitalizedName.toLowerCase().equals("asr")) {
            repeat = AppSettings.getInstance(context).getIntDirect("asr_alarm_u", 3);
        } else if (capitalizedName.toLowerCase().equals("maghrib")) {
            repeat = AppSettings.getInstance(context).getIntDirect("maghrib_alarm_u", 3);
        } else if (capitalizedName.toLowerCase().equals("isha")) {
            repeat = AppSettings.getInstance(context).getIntDirect("isha_alarm_u", 3);
        }
        /**
         * Alarm
         */

        updateWidget(context);

        AlarmManagerClass.getInstance().playAlarm(context, repeat, false, true);

        //Set next day alarm
        int offsetT = convertToMilliSec(offset, name);
        setNextDayAlarm(context, id, alarmTime, name, offsetT);

        // Measures how long after the offset-adjusted scheduled time this broadcast ran. For
        // example, time 05:12 AM with "10 minutes before" expects 05:02; receiving at 05:04 gives
        // 120000 ms, above the 60000 ms limit.
        long delay = (System.currentTimeMillis() - (timeInMilliseconds2 + offsetT));

        // This only sets the flag to true; nothing here clears it when delivery is on time.
        if (delay > (1 * 60 * 1000)) {
            AppSettings.getInstance(appContext.getApplicationContext())
                    .setBooleanDirect("is_notification_delayed", true);
        }

    }

    /**
     * Turns an offset setting into signed milliseconds. A value equal to the prayer name means no
     * offset. Otherwise the first space-separated token must be an integer count of minutes,
     * negated when the text contains "before" and kept positive for "after". "10 minutes before"
     * gives -600000, "5 minutes after" gives 300000, and text with neither word gives 0. A
     * non-numeric first token throws NumberFormatException to the caller.
     */
    private int convertToMilliSec(String offset, String name) {
        int offsetT = 0;

        if (!offset.equals(name)) {
            String[] list = offset.split(" ");
            if (offset.contains("before")) {
                offsetT = -(Integer.parseInt(list[0])) * 60 * 1000;
            } else if (offset.contains("after")) {
                offsetT = (Integer.parseInt(list[0])) * 60 * 1000;
            }
        }
        return offsetT;
    }

    /**************** ALARM RESET ***********************/

    private void setNextDayAlarm(Context context, int alarmId, String time, String name, int offset) {


    }

    /**
     * Refreshes each of the three widget kinds in turn. For a kind with placed instances, it sends
     * an explicit ACTION_APPWIDGET_UPDATE broadcast to that provider, carrying the instance ids
     * and the data bundle built by the matching helper. Kinds with no instances are skipped, and a
     * null context returns before anything is sent.
     */
    public static void updateWidget(Context context) {
        Log.e("widget", "updateMain");
        if (context == null) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PrayerTimeWidgetProvider.class));

        if (appWidgetIds.length > 0) {
            Intent widgetUpdateIntent = new Intent(context, PrayerTimeWidgetProvider.class);
            widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = WidgetHelper.getInstance().setWidgetDataBundel(context);
            // The ids extra tells the provider's update handling which instances to redraw.
            widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            widgetUpdateIntent.putExtras(bundle);
            context.sendBroadcast(widgetUpdateIntent);
        }


        // Second widget

        int[] appWidgetIdsSecond = appWidgetManager.getAppWidgetIds(new ComponentName(context, PrayerTimeWidgetProviderSecond.class));

        if (appWidgetIdsSecond.length > 0) {
            Intent widgetUpdateIntent = new Intent(context, PrayerTimeWidgetProviderSecond.class);
            widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = WidgetHelperSecond.getInstance().setWidgetDataBundel(context);
            widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIdsSecond);
            widgetUpdateIntent.putExtras(bundle);
            context.sendBroadcast(widgetUpdateIntent);
        }

        // Third widget

        int[] appWidgetIdsThird = appWidgetManager.getAppWidgetIds(new ComponentName(context, PrayerTimeWidgetProviderThird.class));

        if (appWidgetIdsThird.length > 0) {
            Intent widgetUpdateIntent = new Intent(context, PrayerTimeWidgetProviderThird.class);
            widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = WidgetHelperThird.getInstance().setWidgetDataBundel(context);
            widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIdsThird);
            widgetUpdateIntent.putExtras(bundle);
            context.sendBroadcast(widgetUpdateIntent);
        }

    }
}
