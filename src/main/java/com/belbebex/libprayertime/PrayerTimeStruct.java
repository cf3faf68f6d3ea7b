package com.belbebex.libprayertime;

/**
 * A day's times in hours of the local day: 0 Fajr, 1 Sunrise, 2 Zohr, 3 Asr, 4 Maghrib, 5 Isha,
 * 6 the next day's Fajr (so above 24).
 */
public class PrayerTimeStruct {
    public double[] hr;
}
