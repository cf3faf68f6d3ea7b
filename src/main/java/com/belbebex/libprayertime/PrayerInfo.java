/*
 * Works out one day's prayer times from the sun's position and reports which prayer is current.
 * compute turns a date into a Julian day moved to local midnight at the set longitude. dayTimes
 * then gets each time from sunAngleTime, asrTime and midDay, which all call sunPosition, caps Fajr
 * and Isha for high latitudes, shifts to clock hours and adds the minute adjustments. Location,
 * angles, asrFactor, highLatitude and adjustment are shared state read on every compute. today is
 * built at construction with the location still zero, so call setLocation and setCalcMehods before
 * updatePrayerTimesForToday.
 */
package com.belbebex.libprayertime;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Prayer times worked out from the sun's position: declination and equation of time for the date,
 * Fajr and Isha by twilight angles, Asr by shadow length, Sunrise and Maghrib at -0.833 degrees.
 * Times are local clock hours = UTC + the hours given to setLocation; no daylight saving is added.
 */
public class PrayerInfo {
    /**
     * Index i names today.hr[i] for 0..5; getPrayerInfo wraps index 6 back to 0 with % 6.
     */
    public static final String[] NAMES = {"Fajr", "Sunrise", "Zohr", "Asr", "Maghrib", "Isha"};

    /**
     * Used only when the method resolves by country; codes are compared after upper-casing.
     */
    private static final List<String> KARACHI_COUNTRIES = Arrays.asList("PK", "IN", "BD", "AF", "LK", "NP");
    private static final List<String> MAKKAH_COUNTRIES = Arrays.asList("SA", "YE", "AE", "KW", "QA", "BH", "OM");
    private static final List<String> ISNA_COUNTRIES = Arrays.asList("US", "CA", "MX");

    /**
     * timezone is in hours east of UTC; longitude is in degrees east, as dayTimes turns it into
     * hours by dividing by 15.
     */
    private double latitude, longitude, timezone;
    /** fajr, sunrise, sunrise duration, zohr, asr, maghrib, isha; in minutes */
    private final short[] adjustment = new short[7];
    /**
     * When ishaMinutes is above 0, Isha is that many minutes after Maghrib and ishaAngle is not
     * read.
     */
    private double fajrAngle = 18, ishaAngle = 18, ishaMinutes = 0;
    /**
     * Asr falls when a shadow is asrFactor times the object's height plus its noon shadow: 1
     * standard, 2 Hanafi.
     */
    private int asrFactor = 1;
    private String highLatitude = "angle";
    /**
     * Computed while latitude, longitude and timezone are still 0; later setters do not recompute
     * it.
     */
    private PrayerTimeStruct today = compute(Calendar.getInstance());

    public void setLocation(double latitude, double longitude, double timezone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
    }

    public void setAdjustment(short fajr, short sunrise, short sunriseDuration, short zohr, short asr, short maghrib, short isha) {
        short[] values = {fajr, sunrise, sunriseDuration, zohr, asr, maghrib, isha};
        System.arraycopy(values, 0, adjustment, 0, 7);
    }

    /**
     * "auto" picks the method (and the Asr school) by the ISO country code: Karachi (Hanafi Asr) for
     * South Asia and when the code is empty or null, Umm al-Qura for the Gulf, ISNA for North
     * America, Muslim World League elsewhere.
     */
    public void setCalcMehods(String countryCode, String method, String asrMethod, String highLatitudeMethod) {
        // Locale.US keeps upper-casing the same whatever the device language; null becomes "",
        // which resolves to Karachi below.
        String cc = countryCode == null ? "" : countryCode.toUpperCase(Locale.US);
        // Other method names are kept as given, and any name the switch does not know takes the
        // default angles.
        if (method == null || method.equals("auto") || method.equals("custom") || method.equals("pt")) {
            if (cc.isEmpty() || KARACHI_COUNTRIES.contains(cc)) method = "karachi";
            else if (MAKKAH_COUNTRIES.contains(cc)) method = "makkah";
            else if (ISNA_COUNTRIES.contains(cc)) method = "isna";
            else method = "mwl";
        }
        // Reset first so a Makkah choice made earlier does not keep its 90 minutes under a new
        // method.
        ishaMinutes = 0;
        // makkah leaves ishaAngle as it was, which is harmless because ishaMinutes is then 90.
        switch (method) {
            case "karachi": fajrAngle = 18; ishaAngle = 18; break;
            case "makkah": fajrAngle = 18.5; ishaMinutes = 90; break;
            case "isna": fajrAngle = 15; ishaAngle = 15; break;
            default: fajrAngle = 18; ishaAngle = 17; break;
        }
        // An explicit value gives 2 only for "Hanafi" in any case; every other value gives 1.
        if (asrMethod == null || asrMethod.equalsIgnoreCase("auto"))
            asrFactor = method.equals("karachi") ? 2 : 1;
        else
            asrFactor = asrMethod.equalsIgnoreCase("Hanafi") ? 2 : 1;
        // Any string is stored; nightPortion knows "half" and "one7", and dayTimes knows "none",
        // so "angle" and unknown values use angle / 60.
        highLatitude = highLatitudeMethod == null || highLatitudeMethod.equals("auto") ? "angle" : highLatitudeMethod;
    }

    public PrayerTimeStruct updatePrayerTimesForToday() {
        today = compute(Calendar.getInstance());
        return today;
    }

    /**
     * month is the 0-based Calendar month; clear() zeroes the time fields so only the date counts.
     * The result does not replace today.
     */
    public PrayerTimeStruct getPrayerTimesMultiple(short days, int day, int month, int year) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        return compute(date);
    }

    public String getPrayerTimeStr(int index) {
        return getTimeStr(today.hr[index], false);
    }

    public int getPrayerStructIndex(int prayerId) {
        return prayerId;
    }

    /** "hh:mm am" in 12-hour form, or "HH:mm" when twentyFourHours. */
    public String getTimeStr(double hours, boolean twentyFourHours) {
        // Rounds to whole minutes, then wraps into one day: 29.25 hours is 1755 minutes, which
        // becomes 315, so 05:15; -0.5 becomes 1410, so 23:30.
        int minutes = (int) Math.round(hours * 60);
        minutes = ((minutes % 1440) + 1440) % 1440;
        int h = minutes / 60, m = minutes % 60;
        if (twentyFourHours) return String.format(Locale.US, "%02d:%02d", h, m);
        // Hours 0 and 12 both print as 12, the first am and the second pm; 13.5 gives "01:30 pm".
        return String.format(Locale.US, "%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, m, h < 12 ? "am" : "pm");
    }

    /** The prayer of the present moment among today's times. */
    public PrayerInfoStruct getPrayerInfo() {
        Calendar now = Calendar.getInstance();
        // Device clock time, compared with times computed for the timezone given to setLocation.
        double hourNow = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0 + now.get(Calendar.SECOND) / 3600.0;
        double[] hr = today.hr;
        PrayerInfoStruct info = new PrayerInfoStruct();
        info.hourNow = hourNow;
        // next becomes the first time still ahead; a time equal to now counts as passed.
        int next = 0;
        while (next < 6 && hr[next] <= hourNow) next++;
        int current = next - 1;
        if (current < 0) current = 5; // before Fajr, Isha of the night before is current
        info.szCurrent = NAMES[current];
        // Sunrise stays current only for adjustment[2] minutes; after that, no prayer is current
        // until Zohr.
        if (current == 1 && hourNow >= hr[1] + adjustment[2] / 60.0) info.szCurrent = "";
        info.szNext = NAMES[next % 6];
        // After Isha, next is 6: the name wraps to Fajr and hr[6] is above 24, so hourTillNext
        // stays positive, e.g. 28.9 - 22.0 = 6.9 hours.
        info.hourNext = next < 6 ? hr[next] : hr[6];
        info.hourTillNext = info.hourNext - hourNow;
        // When szCurrent was cleared, the index is that of the next prayer.
        info.iPrayerIndex = info.szCurrent.isEmpty() ? next % 6 : current;
        return info;
    }

    private PrayerTimeStruct compute(Calendar date) {
        // julianDate gives 0h UT; subtracting longitude / 360 days moves it to local midnight,
        // e.g. 45 degrees east subtracts 0.125 day.
        double jd = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0);
        double[] day = dayTimes(jd);
        // A clone keeps the caller's Calendar unchanged while stepping a day ahead.
        Calendar next = (Calendar) date.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        double[] nextDay = dayTimes(julianDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0));
        PrayerTimeStruct struct = new PrayerTimeStruct();
        // Next day's Fajr plus 24 puts hr[6] on today's hour scale.
        struct.hr = new double[]{day[0], day[1], day[2], day[3], day[4], day[5], nextDay[0] + 24};
        return struct;
    }

    /** fajr, sunrise, zohr, asr, maghrib, isha of one day, adjusted and in local hours */
    private double[] dayTimes(double jd) {
        // Each time uses the sun's position at a rough guess of its hour past local midnight (5,
        // 6, 12, 13, 18), in a single pass; results are local mean hours.
        double fajr = sunAngleTime(jd + 5 / 24.0, fajrAngle, true);
        // 0.833 degrees below the horizon is used for both sunrise and sunset; sunAngleTime takes
        // angles below the horizon as positive.
        double sunrise = sunAngleTime(jd + 6 / 24.0, 0.833, true);
        double zohr = midDay(jd + 12 / 24.0);
        double asr = asrTime(jd + 13 / 24.0);
        double sunset = sunAngleTime(jd + 18 / 24.0, 0.833, false);
        double isha = ishaMinutes > 0 ? sunset + ishaMinutes / 60 : sunAngleTime(jd + 18 / 24.0, ishaAngle, false);

        // polar day or night: no sunrise or sunset, keep the day around noon
        if (Double.isNaN(sunrise) || Double.isNaN(sunset)) {
            // acos returns NaN when the sun never reaches the angle; then a 12-hour day centred on
            // noon is assumed.
            sunrise = zohr - 6;
            sunset = zohr + 6;
        }
        if (Double.isNaN(asr)) asr = (zohr + sunset) / 2;
        // Night length in hours, taken as the rest of the 24 hours after the day.
        double night = 24 - (sunset - sunrise);
        // With "none", the cap still runs when Fajr or Isha could not be found.
        if (!highLatitude.equals("none") || Double.isNaN(fajr) || Double.isNaN(isha)) {
            // Fajr may be no further before sunrise than this share of the night; with "angle" and
            // 18 degrees, 0.3 of an 8-hour night is 2.4 hours.
            double fajrPortion = nightPortion(fajrAngle) * night;
            if (Double.isNaN(fajr) || sunrise - fajr > fajrPortion) fajr = sunrise - fajrPortion;
            // Only an angle-based Isha is capped; a fixed-minutes Isha is kept.
            if (ishaMinutes == 0) {
                double ishaPortion = nightPortion(ishaAngle) * night;
                if (Double.isNaN(isha) || isha - sunset > ishaPortion) isha = sunset + ishaPortion;
            }
        }
        // Local mean time becomes clock time; longitude 67 with timezone 5 gives a shift of 5 -
        // 4.467 = 0.533 hours.
        double shift = timezone - longitude / 15;
        // Adjustment index 2 is skipped here, because positions 0, 1 and 3 to 6 match the six
        // times.
        return new double[]{
                fajr + shift + adjustment[0] / 60.0,
                sunrise + shift + adjustment[1] / 60.0,
                zohr + shift + adjustment[3] / 60.0,
                asr + shift + adjustment[4] / 60.0,
                sunset + shift + adjustment[5] / 60.0,
                isha + shift + adjustment[6] / 60.0};
    }

    /**
     * The returned value is a share of the night, not hours.
     */
    private double nightPortion(double angle) {
        switch (highLatitude) {
            case "half": return 0.5;
            case "one7": return 1 / 7.0;
            default: return angle / 60;
        }
    }

    /**
     * January and February count as months 13 and 14 of the year before, and the result is at 0h
     * UT, so it ends in .5: 2000-01-01 gives 2451544.5.
     */
    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** declination (degrees) and equation of time (hours) */
    private static double[] sunPosition(double jd) {
        // d is days from 2000-01-01 12h UT; g is the mean anomaly, q the mean longitude, l the
        // ecliptic longitude and e the obliquity, all in degrees.
        double d = jd - 2451545.0;
        double g = fix(357.529 + 0.98560028 * d, 360);
        double q = fix(280.459 + 0.98564736 * d, 360);
        double l = fix(q + 1.915 * sin(g) + 0.020 * sin(2 * g), 360);
        double e = 23.439 - 0.00000036 * d;
        // Right ascension in hours; atan2 keeps its quadrant.
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        // eqt can come out near -24 when q wraps before ra; midDay's wrap into 0..24 absorbs that.
        double eqt = q / 15 - fix(ra, 24);
        double decl = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[]{decl, eqt};
    }

    private static double midDay(double jd) {
        // Solar noon in local mean hours is 12 minus the equation of time.
        return fix(12 - sunPosition(jd)[1], 24);
    }

    private double sunAngleTime(double jd, double angle, boolean beforeNoon) {
        double decl = sunPosition(jd)[0];
        double noon = midDay(jd);
        // Hour angle in hours from cos H = (-sin a - sin decl sin lat) / (cos decl cos lat); a
        // value outside -1..1 gives NaN.
        double t = Math.toDegrees(Math.acos((-sin(angle) - sin(decl) * sin(latitude)) / (cos(decl) * cos(latitude)))) / 15;
        return noon + (beforeNoon ? -t : t);
    }

    private double asrTime(double jd) {
        double decl = sunPosition(jd)[0];
        // Negated so that sunAngleTime reads an altitude above the horizon; when latitude equals
        // declination with factor 1, atan(1) gives 45 degrees.
        double angle = -Math.toDegrees(Math.atan(1 / (asrFactor + Math.tan(Math.toRadians(Math.abs(latitude - decl))))));
        return sunAngleTime(jd, angle, false);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    /**
     * Wraps into 0..range: fix(-30, 360) is 330 and fix(725, 360) is 5.
     */
    private static double fix(double value, double range) {
        value = value - range * Math.floor(value / range);
        return value < 0 ? value + range : value;
    }
}
