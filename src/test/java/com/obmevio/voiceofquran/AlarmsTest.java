/*
 * Drives the alarm path under Robolectric with Karachi's coordinates saved before each test.
 * Choosing a sound on the prayer times screen must schedule six alarms at the library's times. An
 * alarm broadcast must post a notification and start playback, and the notification button,
 * screen-off and swipe paths must each stop it. A boot broadcast must schedule the six alarms
 * again. sixAlarms waits for the scheduled count within a bounded number of rounds.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belbebex.libprayertime.PrayerInfo;
import com.obmevio.prayertimes.AlarmBootReciever;
import com.obmevio.prayertimes.AlarmManagerClass;
import com.obmevio.prayertimes.AlarmReceiver;
import com.obmevio.prayertimes.NotificationButtonReciever;
import com.obmevio.prayertimes.PowerButtonReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private Application app;

    /**
     * Runs before each test. It installs the manifest's providers, grants the location permissions
     * and saves the coordinates, so screens and receivers that load settings from preferences find
     * them.
     */
    @Before
    public void karachiChosen() {
        app = RuntimeEnvironment.getApplication();
        AppRunner.installProviders();
        shadowOf(app).grantPermissions(LocationPermissionActivity.locationPermissions);
        AppSettings settings = AppSettings.getInstance(app);
        settings.LoadCurrentSettingsFromPrefrences();
        settings.currentLatitude = "24.8608";
        settings.currentLongitude = "67.0104";
        settings.SaveCurrentSettingsFromPrefrences();
    }

    /**
     * Runs at most 200 rounds, each one running the main looper and then sleeping 20 ms, so about
     * four seconds of sleep at most. It returns whatever is scheduled by then, and the caller's
     * count assertion reports any shortfall.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> sixAlarms() throws InterruptedException {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < 200 && shadowOf(am).getScheduledAlarms().size() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(am).getScheduledAlarms();
    }

    /** Where the library puts the prayer today, or tomorrow at the same clock time once it has passed. */
    private static long expectedTrigger(String time) throws Exception {
        // The pattern and the formatted date both end with a space, so the time, a space and the
        // date line up with the pattern: "04:10 pm", then today's weekday, day, month and year.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a EEEE d MMMM yyyy ", Locale.US);
        Calendar day = Calendar.getInstance(Locale.US);
        long t = df.parse(time + " " + new SimpleDateFormat("EEEE d MMMM yyyy ", Locale.US).format(day.getTime())).getTime();
        // A time that has already passed moves to the next day at the same clock time, not to the
        // next day's computed prayer time.
        if (t < System.currentTimeMillis()) {
            day.add(Calendar.DATE, 1);
            t = df.parse(time + " " + new SimpleDateFormat("EEEE d MMMM yyyy ", Locale.US).format(day.getTime())).getTime();
        }
        return t;
    }

    @Test
    public void choosingAnAlarmSoundSetsSixAlarmsAtTheLibrarysTimes() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the manifest's exact-alarm permission, granted
        SalahTimesActivity screen = PrayerTimesTest.openPrayerTimes("launch_namaz_timings");
        screen.findViewById(R.id.img_bell_fajr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm2).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // The second choice in the sound dialog must be stored as 8 under fajr_alarm_u. The
        // default 3 comes back only if nothing was stored.
        assertEquals(8, AppSettings.getInstance(app).getIntDirect("fajr_alarm_u", 3));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = sixAlarms();
        assertEquals(6, alarms.size());
        PrayerInfo info = PrayerTimesTest.expected(24.8608, 67.0104);
        for (int i = 0; i < 6; i++) {
            long want = expectedTrigger(info.getPrayerTimeStr(i));
            boolean found = false;
            // Alarms are compared as a set: |= keeps found true once any scheduled trigger equals
            // the expected millisecond.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) found |= alarm.getTriggerAtMs() == want;
            assertTrue("alarm " + i + " at " + info.getPrayerTimeStr(i), found);
        }
        // the system's next-alarm tap opens the prayer times, and does not fire the alarm
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm clock is checked through its show intent's saved action.
        assertEquals("GOTO_NAMAZ_1", shadowOf(am.getNextAlarmClock().getShowIntent()).getSavedIntent().getAction());
    }

    @Test
    public void anAlarmPostsTheNotificationPlaysItsSoundAndTheStopPathsSilenceIt() throws Exception {
        AppSettings.getInstance(app).setIntDirect("asr_alarm_u", 12, app);
        // The posted title must still contain "Asr" even though the title extra is empty.
        Intent fire = new Intent(app, AlarmReceiver.class).putExtra("name", "asr").putExtra("time", "04:10 pm").putExtra("id", 3).putExtra("type", 2).putExtra("offset", 0).putExtra("title", "");
        new AlarmReceiver().onReceive(app, fire);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(posted).getContentTitle().toString().contains("Asr"));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("GOTO_NAMAZ_1", tap.getAction());
        // Starting the tap intent and following it with no wait must land on SalahTimesActivity.
        assertEquals(SalahTimesActivity.class.getName(), AppRunner.next(AppRunner.start(tap), 0).getClass().getName());

        AlarmManagerClass alarms = AlarmManagerClass.getInstance();
        assertTrue(alarms.player.isPlaying());
        new NotificationButtonReciever().onReceive(app, new Intent("com.obmevio.prayertimes.positive"));
        assertFalse(alarms.player.isPlaying());

        new AlarmReceiver().onReceive(app, fire);
        assertTrue(alarms.player.isPlaying());
        // A screen-off broadcast handed straight to PowerButtonReciever must also silence the
        // player.
        new PowerButtonReciever().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(alarms.player.isPlaying());

        new AlarmReceiver().onReceive(app, fire);
        // The deleteIntent comes from the first posted notification; the system sends it when the
        // user swipes the notification away. Handing its saved intent back to AlarmReceiver must
        // stop playback.
        PendingIntent swipe = posted.deleteIntent;
        new AlarmReceiver().onReceive(app, shadowOf(swipe).getSavedIntent());
        assertFalse(alarms.player.isPlaying());

        // an alarm received at its time is not recorded as delayed
        AppSettings.getInstance(app).setBooleanDirect("is_notification_delayed", false);
        // The time extra is set to the current clock minute, so the firing counts as on time and
        // is_notification_delayed, cleared just before, must stay false.
        new AlarmReceiver().onReceive(app, new Intent(fire).putExtra("time", new SimpleDateFormat("hh:mm a", Locale.US).format(new java.util.Date())));
        assertFalse(AppSettings.getInstance(app).getBooleanDirect("is_notification_delayed", false));
    }

    @Test
    public void afterARebootTheAlarmsAreSetAgain() throws Exception {
        DeviceShadows.DeviceGeocoder.places = null; // a device without a geocoder backend
        // The boot broadcast goes straight to the receiver, which must schedule all six alarms
        // from the coordinates saved in setup.
        new AlarmBootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(6, sixAlarms().size());
    }
}
