/*
 * Checks the prayer-time library through a helper that builds a new PrayerInfo for one place,
 * time-zone offset, country code and Asr rule, and returns one day's times in hr as decimal hours.
 * The assertions read hr[0] as Fajr, hr[1] as sunrise, hr[2] as noon, hr[3] as Asr, hr[4] as
 * Maghrib and hr[5] as Isha.
 */
package com.belbebex.libprayertime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The prayer-time library against known sun times and the methods' rules. */
public class PrayerInfoTest {

    /**
     * Months are java.util.Calendar constants, which count from zero (Calendar.JUNE is 5). A new
     * PrayerInfo per call keeps one case's settings out of the next.
     */
    private static PrayerTimeStruct day(double lat, double lng, double tz, String cc, String asr, int year, int month, int dayOfMonth) {
        PrayerInfo info = new PrayerInfo();
        info.setLocation(lat, lng, tz);
        info.setAdjustment((short) 0, (short) 0, (short) 10, (short) 0, (short) 0, (short) 0, (short) 0);
        info.setCalcMehods(cc, "auto", asr, "auto");
        return info.getPrayerTimesMultiple((short) 1, dayOfMonth, month, year);
    }

    private static void assertMinutes(String expected, double hours) {
        String[] hm = expected.split(":");
        double want = Integer.parseInt(hm[0]) + Integer.parseInt(hm[1]) / 60.0;
        // Passes within two minutes either way. "04:43" becomes 4 + 43/60 ≈ 4.717 h, so any value
        // from 4.683 to 4.750 is accepted.
        assertEquals(expected, want, hours, 2 / 60.0);
    }

    @Test
    public void sunTimesMatchPublishedTablesAndNoonFollowsTheEquationOfTime() {
        // London at the June solstice, BST: sunrise 04:43, sunset 21:21
        PrayerTimeStruct london = day(51.5085, -0.1257, 1, "GB", "Auto", 2024, Calendar.JUNE, 21);
        assertMinutes("04:43", london.hr[1]);
        assertMinutes("21:21", london.hr[4]);
        // Greenwich solar noon: 12:14 on 11 February, 11:44 on 3 November
        assertMinutes("12:14", day(51.48, 0, 0, "GB", "Auto", 2024, Calendar.FEBRUARY, 11).hr[2]);
        assertMinutes("11:44", day(51.48, 0, 0, "GB", "Auto", 2024, Calendar.NOVEMBER, 3).hr[2]);
    }

    @Test
    public void methodsDifferByCountry() {
        // Umm al-Qura: Isha 90 minutes after Maghrib
        PrayerTimeStruct mecca = day(21.4266, 39.8256, 3, "SA", "Auto", 2024, Calendar.MARCH, 1);
        // The 1e-9 tolerance demands exactly 1.5 hours between Maghrib and Isha.
        assertEquals(1.5, mecca.hr[5] - mecca.hr[4], 1e-9);
        // Karachi (also for an empty or missing code) puts Fajr at 18 degrees, ISNA at 15: later
        PrayerTimeStruct karachi = day(40.7143, -74.006, -5, null, "Shafi", 2024, Calendar.MARCH, 1);
        PrayerTimeStruct isna = day(40.7143, -74.006, -5, "US", "Shafi", 2024, Calendar.MARCH, 1);
        assertEquals(karachi.hr[0], day(40.7143, -74.006, -5, "", "Shafi", 2024, Calendar.MARCH, 1).hr[0], 1e-9);
        // Before dawn the sun reaches 15 degrees below the horizon after it reaches 18 degrees, so
        // the ISNA Fajr must fall more than ten minutes after the Karachi one.
        assertTrue(isna.hr[0] - karachi.hr[0] > 10 / 60.0);
    }

    @Test
    public void hanafiAsrComesLaterThanShafi() {
        PrayerTimeStruct shafi = day(24.8608, 67.0104, 5, "PK", "Shafi", 2024, Calendar.JANUARY, 15);
        PrayerTimeStruct hanafi = day(24.8608, 67.0104, 5, "PK", "Hanafi", 2024, Calendar.JANUARY, 15);
        // The Hanafi Asr, more than half an hour later here, must still come before Maghrib.
        assertTrue(hanafi.hr[3] - shafi.hr[3] > 0.5);
        assertTrue(hanafi.hr[3] < hanafi.hr[4]);
        // "Auto" in Pakistan is Hanafi
        assertEquals(hanafi.hr[3], day(24.8608, 67.0104, 5, "PK", "Auto", 2024, Calendar.JANUARY, 15).hr[3], 1e-9);
    }

    @Test
    public void highLatitudeTimesStayFiniteAndInOrder() {
        // At 59.9° twilight does not end at the June solstice, and at 69.65° the sun does not set.
        // All seven values must still be finite and non-decreasing.
        for (double lat : new double[]{59.9, 69.65}) {
            PrayerTimeStruct t = day(lat, 18.9, 1, "NO", "Auto", 2024, Calendar.JUNE, 21);
            assertEquals(7, t.hr.length);
            for (int i = 0; i < 7; i++) {
                assertTrue(Double.isFinite(t.hr[i]));
                if (i > 0) assertTrue("order at " + lat, t.hr[i] >= t.hr[i - 1]);
            }
        }
    }

    @Test
    public void timeStringsAreTwelveHourWithASpacedSuffix() {
        PrayerInfo info = new PrayerInfo();
        // 5.2 hours is 5 h 12 min. Hours wrap into one day: 24.5 becomes 00:30 ("12:30 am") and
        // -1/60 becomes 23:59 ("11:59 pm").
        assertEquals("05:12 am", info.getTimeStr(5.2, false));
        assertEquals("12:00 pm", info.getTimeStr(12, false));
        assertEquals("12:30 am", info.getTimeStr(24.5, false));
        assertEquals("11:59 pm", info.getTimeStr(-1 / 60.0, false));
    }
}
