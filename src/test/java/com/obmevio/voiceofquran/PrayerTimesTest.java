/*
 * Checks the prayer-times screen, reached from the dashboard by the widgets' actions, against
 * times that PrayerInfo computes directly for the same coordinates. The location comes from a
 * shadowed LocationManager with the geocoder's answer from DeviceShadows.DeviceGeocoder.places, or
 * from a city picked in the location dialogs. Each path ends with the six times shown, the current
 * prayer's row highlighted and the choice stored in AppSettings. The monthly timetable test also
 * checks each day's date and Fajr, and where the Hijri month ends.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belbebex.libprayertime.PrayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    @Before
    public void grantLocation() {
        // Every test starts with location permission granted and a geocoder that finds nothing;
        // places is static, so without this reset one test's address would carry into the next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationPermissionActivity.locationPermissions);
        DeviceShadows.DeviceGeocoder.places = Collections.emptyList();
    }

    /** The prayer-times screen as the widgets open it: dashboard with launch_namaz_timings. */
    static SalahTimesActivity openPrayerTimes(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).setAction(action);
        // Only GOTO_NAMAZ_1 carries the extra that names the timings fragment;
        // launch_namaz_timings is sent without it.
        if ("GOTO_NAMAZ_1".equals(action)) intent.putExtra("NamazTimingsFragment", "ShowNamazTimingFragment");
        // The dashboard is started with the intent, and the activity that follows it is cast
        // straight to the prayer-times screen.
        Activity next = AppRunner.next(AppRunner.start(intent), 0);
        return (SalahTimesActivity) next;
    }

    static PrayerInfo expected(double lat, double lng) {
        PrayerInfo info = new PrayerInfo();
        // The zone is the default raw offset in hours, for example 18000000 ms / 3600000 = 5.0 for
        // UTC+5; a raw offset leaves daylight saving out.
        info.setLocation(lat, lng, TimeZone.getDefault().getRawOffset() / 3600000.0);
        // The third adjustment is 10 and the others 0; the expected times hold only while the
        // screen uses the same settings.
        info.setAdjustment((short) 0, (short) 0, (short) 10, (short) 0, (short) 0, (short) 0, (short) 0);
        info.setCalcMehods("", "auto", "Auto", "auto");
        // Computes today's times, so the screen and the expected values agree only while both are
        // worked out on the same day.
        info.updatePrayerTimesForToday();
        return info;
    }

    static void assertShowsTimesOf(SalahTimesActivity screen, PrayerInfo info) {
        int[] ids = {R.id.txt_time_fajr, R.id.txt_time_sunrise, R.id.txt_time_zohr, R.id.txt_time_asr, R.id.txt_time_maghrib, R.id.txt_time_isha};
        for (int i = 0; i < 6; i++)
            assertEquals(info.getPrayerTimeStr(i).toUpperCase(Locale.US), ((TextView) screen.findViewById(ids[i])).getText().toString());
        int[] rows = {R.id.fajr_row, R.id.sunrise_row, R.id.zohr_row, R.id.asr_row, R.id.maghrib_row, R.id.isha_row};
        // iPrayerIndex picks the current prayer's row in the same order as ids, and that row's
        // background must be a ColorDrawable, or the cast fails.
        int highlighted = ((ColorDrawable) screen.findViewById(rows[info.getPrayerInfo().iPrayerIndex]).getBackground()).getColor();
        assertEquals(screen.getColor(R.color.selectedPrayerTimes), highlighted);
    }

    @Test
    public void showsTheTimesForTheDevicesLocationAndStoresThemForTheWidgets() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location karachi = new Location(LocationManager.NETWORK_PROVIDER);
        karachi.setLatitude(24.8608);
        karachi.setLongitude(67.0104);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Karachi becomes the network provider's last known location, and the expected times below
        // use the same coordinates.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, karachi);
        Address place = new Address(Locale.US); // known to the geocoder by its country code alone
        place.setCountryCode("PK");
        DeviceShadows.DeviceGeocoder.places = Collections.singletonList(place);

        SalahTimesActivity screen = openPrayerTimes("launch_namaz_timings");
        PrayerInfo info = expected(24.8608, 67.0104);
        assertShowsTimesOf(screen, info);
        AppSettings settings = AppSettings.getInstance(screen);
        // Reloading from preferences checks what was stored, not only what is held in memory; the
        // Fajr and Isha strings are the ones kept for the widgets.
        settings.LoadCurrentSettingsFromPrefrences();
        assertEquals(info.getPrayerTimeStr(0), settings.fajr_time);
        assertEquals(info.getPrayerTimeStr(5), settings.isha_time);
        // With only a country code, the city is stored as a space followed by the code in
        // brackets.
        assertEquals(" (PK)", settings.currentCity);
    }

    private static ListView listOf(SalahTimesActivity screen, String tag) {
        // Idles the main looper first, so that a dialog fragment just shown has been added and can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView().findViewById(R.id.list);
    }

    private static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter rather than taking the list's children, so rows not
            // laid out are matched too; the text must match exactly.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals(text)) {
                list.performItemClick(row, i, i);
                // Idles after the click, so the next dialog or the saved location is in place
                // before the caller looks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row's text equals the one asked for.
        throw new AssertionError(text + " not in the list");
    }

    private static ListView openCountryList(SalahTimesActivity screen) {
        screen.findViewById(R.id.btnPrayerSettings).performClick();
        // btn_loc_m in the settings dialog opens the country list, a fragment tagged
        // Location_dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_loc_m).performClick();
        return listOf(screen, "Location_dialog");
    }

    @Test
    public void aCityPickedFromCountryThenCityIsSavedAndShownAtOnce() {
        SalahTimesActivity screen = openPrayerTimes("GOTO_NAMAZ_1");
        click(openCountryList(screen), "Pakistan");
        // Picking the country opens a second list tagged cities, and picking Lahore must save it
        // and redraw the times on the open screen.
        click(listOf(screen, "cities"), "Lahore, Pakistan");

        AppSettings settings = AppSettings.getInstance(screen);
        settings.LoadCurrentSettingsFromPrefrences();
        assertEquals("Lahore, Pakistan", settings.currentCity);
        // The latitude is stored as a string and compared as written.
        assertEquals("31.558", settings.currentLatitude);
        assertShowsTimesOf(screen, expected(31.558, 74.35071));
    }

    @Test
    public void searchFiltersCountriesAsTypedAndFindsCitiesByAnyName() {
        SalahTimesActivity screen = openPrayerTimes("launch_namaz_timings");
        ListView list = openCountryList(screen);
        EditText search = ((View) list.getParent().getParent()).findViewById(R.id.search);
        // Typing Sa filters the countries at once, down to a single match.
        search.setText("Sa");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("Makkah");
        // Makkah is not the row's name: the search action lists cities found by another of their
        // names in the same list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(list, "Mecca, Saudi Arabia");

        AppSettings settings = AppSettings.getInstance(screen);
        settings.LoadCurrentSettingsFromPrefrences();
        assertEquals("21.42664", settings.currentLatitude);
        assertShowsTimesOf(screen, expected(21.42664, 39.82563));
    }

    @Test
    public void monthlyTimetableGivesEachDayItsOwnDateAndTimes() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.LoadCurrentSettingsFromPrefrences();
        // These stored coordinates replace any earlier location before the screen opens.
        settings.currentLatitude = "51.50853";
        settings.currentLongitude = "-0.12574";
        settings.SaveCurrentSettingsFromPrefrences();
        Address place = new Address(Locale.US); // known to the geocoder by its town alone
        place.setLocality("London");
        DeviceShadows.DeviceGeocoder.places = Collections.singletonList(place);
        SalahTimesActivity screen = openPrayerTimes("launch_namaz_timings");
        screen.findViewById(R.id.btnCalendar).performClick();
        MonthlyCalendarActivity month = (MonthlyCalendarActivity) AppRunner.next(screen, 0);

        PrayerInfo info = expected(51.50853, -0.12574);
        SimpleDateFormat cellDate = new SimpleDateFormat("dd, MMM", Locale.US);
        // Finds today's row by matching its date cell, column 1, to today in dd, MMM form; row 0
        // is the header, hence the start at 1.
        int today = 1;
        while (!month.models.get(today).getItem().get(1).equals(cellDate.format(Calendar.getInstance().getTime()))) today++;
        // the header and the Hijri month's days, 29 or 30: the day after the last row is the 1st
        int last = month.models.size() - 1;
        Calendar after = Calendar.getInstance();
        // last + 1 - today days ahead is the day after the last row: with 30 day rows, last is 30,
        // and with today at row 12 that is 19 days ahead, which must be Hijri day 1.
        after.add(Calendar.DAY_OF_MONTH, last + 1 - today);
        assertEquals("1", DateHijri.IslamicDateArray(after)[0]);
        // the days either side of today: their own date and their own Fajr
        for (int k = Math.max(1, today - 1); k <= Math.min(30, today + 1); k += 2) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, k - today);
            assertEquals(cellDate.format(day.getTime()), month.models.get(k).getItem().get(1));
            // That day's Fajr is hr[0] of a one-day getPrayerTimesMultiple, and column 3 of the
            // row holds it without spaces and in upper case.
            String fajr = info.getTimeStr(info.getPrayerTimesMultiple((short) 1, day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR)).hr[0], false);
            assertEquals(fajr.replace(" ", "").toUpperCase(Locale.US), month.models.get(k).getItem().get(3));
        }
    }
}
