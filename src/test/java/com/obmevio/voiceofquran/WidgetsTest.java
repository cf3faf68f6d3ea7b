/*
 * Robolectric tests that check each of the three home-screen prayer-time widget providers against
 * the prayer times screen. With location permission granted and coordinates saved, the widget's
 * five times must equal the screen's times. Its Hijri text must be part of the computed date, only
 * the current prayer's row may be tinted, and a tap must lead to the prayer times screen. The
 * helper returns the widget id so the third test can also check the location line. That test gives
 * the geocoder a place known only by its country, while the first two set the geocoder's places to
 * null.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belbebex.libprayertime.PrayerInfo;
import com.obmevio.AppWidget.PrayerTimeWidgetProvider;
import com.obmevio.AppWidget.PrayerTimeWidgetProviderSecond;
import com.obmevio.AppWidget.PrayerTimeWidgetProviderThird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** A widget placed, a city chosen and the prayer times opened: the widget shows those times, highlights the current prayer and opens the prayer times. */
    private int showsThePrayerTimesScreensTimes(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LocationPermissionActivity.locationPermissions);
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        // The shadow manager creates a widget with the given layout; its id is used for the update
        // broadcast and for every view lookup.
        int id = shadowOf(awm).createWidget(provider, layout);
        AppSettings settings = AppSettings.getInstance(app);
        settings.LoadCurrentSettingsFromPrefrences();
        // These coordinates are passed again to PrayerTimesTest.expected below, so the widget and
        // the expected current prayer are computed for one location.
        settings.currentLatitude = "21.42664";
        settings.currentLongitude = "39.82563";
        settings.SaveCurrentSettingsFromPrefrences();

        // The screen is opened with the same action that the widget tap must carry at the end.
        SalahTimesActivity screen = PrayerTimesTest.openPrayerTimes("launch_namaz_timings");
        shadowOf(Looper.getMainLooper()).idle();
        // the system's update, delivered to this provider alone (Robolectric hands an explicit
        // broadcast to every receiver with the same filter, so each provider's update reaches
        // the one widget)
        provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(awm).getViewFor(id);
        int[] times = {R.id.txt_time_fajr, R.id.txt_time_zohr, R.id.txt_time_asr, R.id.txt_time_maghrib, R.id.txt_time_isha};
        int[] widgetTimes = {R.id.fajr_time, R.id.zohr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time};
        for (int i = 0; i < times.length; i++) {
            String shown = ((TextView) screen.findViewById(times[i])).getText().toString();
            // Only the part of the screen's text before the first space is compared with the
            // widget's time.
            assertEquals(shown.split(" ")[0], ((TextView) widget.findViewById(widgetTimes[i])).getText().toString());
        }
        String hijri = DateHijri.writeIslamicDate(java.util.Calendar.getInstance()); // "d Month yyyy AH"
        String shownHijri = ((TextView) widget.findViewById(R.id.hijri_d)).getText().toString();
        // The year is the second-to-last space-separated part; with four parts it is the third.
        // The third layout's text does not have to end with the year.
        String year = hijri.split(" ")[hijri.split(" ").length - 2];
        assertTrue(shownHijri, shownHijri.length() > 0 && hijri.contains(shownHijri) && (shownHijri.endsWith(year) || layout == R.layout.widget_layout_third));
        PrayerInfo info = PrayerTimesTest.expected(21.42664, 39.82563);
        int current = info.getPrayerInfo().iPrayerIndex;
        // iPrayerIndex runs over six slots, but slot 1 has no widget row (0 here) and is skipped.
        // A row counts as highlighted when its GradientDrawable colour is not transparent, and
        // that must hold exactly for the current index.
        int[] rows = {R.id.fajr_layout, 0, R.id.zohr_layout, R.id.asr_layout, R.id.maghrib_layout, R.id.isha_layout};
        for (int i = 0; i < 6; i++)
            if (i != 1)
                assertEquals("row " + i + " highlighted", i == current,
                        ((GradientDrawable) widget.findViewById(rows[i]).getBackground()).getColor().getDefaultColor() != Color.TRANSPARENT);

        widget.findViewById(R.id.layout).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("launch_namaz_timings", tap.getAction());
        // The tap's intent carries the launch_namaz_timings action, and starting it must lead on
        // to the prayer times screen.
        assertEquals(SalahTimesActivity.class, AppRunner.next(AppRunner.start(tap), 0).getClass());
        return id;
    }

    @Test
    public void firstWidget() throws Exception {
        DeviceShadows.DeviceGeocoder.places = null; // a device without a geocoder backend
        showsThePrayerTimesScreensTimes(PrayerTimeWidgetProvider.class, R.layout.widget_layout);
    }

    @Test
    public void secondWidget() throws Exception {
        DeviceShadows.DeviceGeocoder.places = null; // a device without a geocoder backend
        showsThePrayerTimesScreensTimes(PrayerTimeWidgetProviderSecond.class, R.layout.widget_layout_second);
    }

    @Test
    public void thirdWidget() throws Exception {
        Address place = new Address(Locale.US); // a place the geocoder knows only by its country
        place.setCountryName("Saudi Arabia");
        DeviceShadows.DeviceGeocoder.places = Collections.singletonList(place);
        int id = showsThePrayerTimesScreensTimes(PrayerTimeWidgetProviderThird.class, R.layout.widget_layout_third);
        View widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        // The country of the geocoded place must appear as the widget's location text.
        assertEquals("Saudi Arabia", ((TextView) widget.findViewById(R.id.widet_loc)).getText().toString());
    }
}
