/*
 * Converts dates between the Gregorian calendar and the Hijri calendar using arithmetic calendars
 * built on Julian day numbers. hijriConversion turns a Calendar into a Hijri day, month and year.
 * writeIslamicDate, IslamicDateArray and setHijriArray format that result as strings.
 * getChristDate parses a "day month-name year" string against the shared month name table and
 * passes the numbers to islToChr, which converts them back to a Western calendar date.
 * kuwaiticalendar is a separate path that computes both Gregorian and Hijri fields from one day
 * number using a 30-year cycle. All methods are static and share only the constant name table.
 */
package com.obmevio.voiceofquran;

import java.util.Calendar;
import java.util.Locale;

public class DateHijri {

    /**
     * Hijri month names in calendar order; getChristDate scans this table and uses index + 1 as
     * the 1-based month.
     */
    static String[] iMonthNames={ "Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};
    /**
     * Converts the calendar's date to a Julian day number, then derives both the Gregorian date
     * and weekday and the Hijri date from it. The returned array holds day, 0-based month, year,
     * day number minus one, weekday minus one, Hijri day, 0-based Hijri month and Hijri year.
     */
    static double[] kuwaiticalendar(boolean return_hijri,Calendar cal ) {
        long dmili = cal.getTimeInMillis();
        int d = (return_hijri) ? 0 : 1;
        if (return_hijri)
            cal.setTimeInMillis(dmili + d * 24 * 60 * 60 * 1000);
        double day = cal.get(Calendar.DAY_OF_MONTH),
                month = cal.get(Calendar.MONTH) + 1,
                year = cal.get(Calendar.YEAR);
        // January and February count as months 13 and 14 of the previous year, so a leap day falls
        // at the end of the counted year; February 2024 becomes month 14 of 2023.
        if (month < 3) {
            year -= 1;
            month += 12;
        }
        // Gregorian calendar correction
        double century = Math.floor(year / 100);
        // For 2023, century 20 gives b = 2 - 20 + 5 = -13. Years before 1583 use b = 0, and in
        // 1582 only dates after 4 October get -10.
        double b = 2 - century + Math.floor(century / 4);
        if (year < 1583)
            b = 0;
        if (year == 1582) {
            if (month > 10)
                b = -10;
            if (month == 10)
                b = day > 4 ? -10 : 0;
        }
        // Julian day number
        double g_day_no = Math.floor((year + 4716) * 365.25) + Math.floor((month + 1) * 30.6001) + day + b - 1524;
        double b2 = 0;
        // Only day numbers after 2299160, the Gregorian reform boundary, get the century leap
        // correction when the day number is turned back into a calendar date.
        if (g_day_no > 2299160) {
            double alpha = Math.floor((g_day_no - 1867216.25) / 36524.25);
            b2 = alpha + 1 - Math.floor(alpha / 4);
        }
        double bb = g_day_no + b2 + 1524;
        double cc = Math.floor((bb - 122.1) / 365.25);
        double k_day_no = bb - Math.floor(365.25 * cc);
        double ee = Math.floor(k_day_no / 30.6001);
        day = k_day_no - Math.floor(30.6001 * ee);
        month = ee - 1;
        // An ee above 13 means January or February, which belong to the following year.
        if (ee > 13) {
            cc += 1;
            month = ee - 13;
        }
        year = cc - 4716;
        double week_day = gmod(g_day_no + 1, 7) + 1;
        // Days are counted from the Hijri epoch. 10631 days form one 30-year cycle, and 354.3666…
        // is that cycle's mean year length (10631 / 30).
        double k_day_no_ = g_day_no - 1948084;
        double cycle = Math.floor(k_day_no_ / 10631);
        k_day_no_ = k_day_no_ - (10631 * cycle);
        double shift = Math.floor((k_day_no_ - 0.1335) / 354.3666666666667);
        double iYear = (cycle * 30) + shift;
        k_day_no_ = k_day_no_ - Math.floor(shift * 354.3666666666667 + 0.1335);
        double iMonth = Math.floor((k_day_no_ + 28.5001) / 29.5);
        // The last days of a year can give 13 from the 29.5-day division, so they are folded into
        // the twelfth month.
        if (iMonth == 13)
            iMonth = 12;
        double iDay = k_day_no_ - Math.floor(29.5001 * iMonth - 29);
        return new double[]{day, month - 1, year, g_day_no - 1, week_day - 1, iDay, iMonth - 1, iYear};
    }


/**
 * Produces "day MonthName year AH", for example "10 Ramadan 1445 AH"; the 1-based month from
 * hijriConversion is shifted to index the name table.
 */
public static String writeIslamicDate(Calendar calendar) {

    String[] weekNames={ "Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};
    String[] iMonthNames={ "Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};
    double[] iHijri = hijriConversion(calendar);
    String yourdate =""+(int)(iHijri[0])+" "+iMonthNames[(int)iHijri[1]-1] +" "+(int)iHijri[2]+" AH";
    return yourdate;
}
    public static String[] setHijriArray(){

        //Create list of dates

        final String[] list = new String[7];

        //Start 3 days ahead
        int dayno=3;

        //Go through seven days, from +3 down to -3
        for (int i=0; i<7; i++){


            //Prepare a calendar object shifted by dayno days from today
            Calendar cal = Calendar.getInstance(Locale.US);
            // Each pass builds a fresh calendar from the current time, so every offset is relative
            // to today rather than accumulated.
            cal.add(Calendar.DATE, (dayno));




            // Labels look like "+3(...)", "-2(...)" and "None(...)" for today; index 0 holds +3
            // and index 6 holds -3.
            if(dayno>0){


                list[i] = "+" + String.valueOf(dayno)+ "(" + DateHijri.writeIslamicDate(cal) + ")";
            }
            else if(dayno<0){
                list[i] = String.valueOf(dayno)+ "(" + DateHijri.writeIslamicDate(cal) + ")";
            }
            else if(dayno==0){
                list[i]= "None"+ "(" + DateHijri.writeIslamicDate(cal) + ")";
            }


            dayno--;

        }



        //Return completed list
        return list;

    }


    /**
     * Returns the Hijri date as {day, month, year} with a 1-based month, computed via the Julian
     * day number of the Gregorian date.
     */
    public static double[] hijriConversion(Calendar calendar){
        double day = calendar.get(Calendar.DAY_OF_MONTH),
                month = calendar.get(Calendar.MONTH) + 1,
                year = calendar.get(Calendar.YEAR),
                m, d, y;
        double jd;
        // Dates from 15 October 1582 onward use the Gregorian formula; earlier dates are read as
        // Julian calendar dates.
        if( year > 1582 || (year == 1582 & month > 10) || (year == 1582 & month == 10 & day > 14)) {
            jd = intPart((1461*(year + 4800 + intPart((month - 14)/12)))/4) + intPart((367*(month - 2-
                    12*(intPart((month - 14)/12)) ))/12)-
                    intPart( (3* (intPart((year + 4900 + intPart((month - 14)/12))/100)))/4)+day- 32075;
        } else {
            jd = 367*year -
                    intPart((7*(year+5001+intPart((month-9)/7)))/4) +
                    intPart((275*month)/9) +
                    day + 1729777;
        }
        // Counts days relative to the Hijri epoch with 10631 days per 30-year cycle; n is the
        // number of whole cycles and l becomes the day within the cycle.
        double l = jd - 1948440 + 10632;
        double n = intPart((l - 1) / 10631);
        l = l - 10631 * n + 354;
        double j = (intPart((10985 - l) / 5316)) *
                (intPart((50 * l) / 17719)) +
                (intPart(l / 5670)) *
                        (intPart((43 * l) / 15238));
        l = l - (intPart((30 - j) / 15)) *
                (intPart((17719 * j) / 50)) -
                (intPart(j / 16)) *
                        (intPart((15238 * j) / 43)) + 29;
        m = intPart((24 * l) / 709);
        d = l - intPart((709 * m) / 24);
        y = 30 * n + j - 30;
        return new double[]{d,m,y};
    }

    /**
     * Truncates toward zero with a 1e-7 tolerance so floating error does not drop a whole unit:
     * 2.99999999 gives 3, and -1.5 gives -1.
     */
    private static double intPart( double floatNum) {
        if (floatNum < -0.0000001) {
            return Math.ceil(floatNum - 0.0000001);
        }
        return Math.floor(floatNum + 0.0000001);

    }


    /**
     * Converts a Hijri day, 1-based month and year to a Julian day number, then to {day, month,
     * year, jd % 7}, using the Gregorian rules after day 2299160 and the Julian rules before it.
     */
    public static double[] islToChr(double d, double m,
                                    double y) {
        double chrDay, chrMonth, chrYear;
        double jd = intPart((11 * y + 3 ) / 30 ) +
                354 * y - intPart(( m - 1 ) / 2 ) +
                m * 30 + d + 1948440 - 385;
        double l, n, i, j, k;
        if (jd > 2299160) {
            l = jd + 68569;
            n = intPart(( 4 * l ) / 146097 );
            l = l - intPart(( 146097 * n + 3 ) / 4 );
            i = intPart(( 4000 * ( l + 1 ) ) / 1461001 );
            l = l - intPart(( 1461 * i ) / 4 ) + 31;
            j = intPart(( 80 * l ) / 2447 );
            chrDay = l - intPart(( 2447 * j ) / 80 );
            l = intPart(j / 11 );
            chrMonth = j + 2 - 12 * l;
            chrYear = 100 * ( n - 49 ) + i + l;
        } else {
            j = jd + 1402;
            k = intPart(( j - 1 ) / 1461 );
            l = j - 1461 * k;
            n = intPart(( l - 1 ) / 365 ) - intPart( l / 1461 );
            i = l - 365 * n + 30;
            j = intPart(( 80 * i ) / 2447 );
            chrDay = i - intPart(( 2447 * j ) / 80 );
            i = intPart( j / 11 );
            chrMonth = j + 2 - 12 * i;
            chrYear = 4 * k + n + i - 4716;
        }
        i = jd % 7;
        return new double[]{chrDay,chrMonth,chrYear,i};

    }

    /*returns the index of the month when month name passed as the parameter
    ARGUMENTS:
     monthName The name of the month like Muharram, Safar etc*/
    public static int islamicMonths(String monthName){

        if(monthName.equals("Muharram")){
            return 0;
        }
        else if(monthName.equals("Safar")){
            return 1;
        }
        else if(monthName.equals("Rabi'ul Awwal")){
            return 2;
        }
        else if(monthName.equals("Rabi'ul Akhir")){
            return 3;
        }
        else if(monthName.equals("Jumadal Ula")){
            return 4;
        }
        else if(monthName.equals("Jumadal Akhira")){
            return 5;
        }
        else if(monthName.equals("Rajab")){
            return 6;
        }
        else if(monthName.equals("Sha'ban")){
            return 7;
        }
        else if(monthName.equals("Ramadan")){
            return 8;
        }
        else if(monthName.equals("Shawwal")){
            return 9;
        }
        else if(monthName.equals("Dhul Qa'ada")){
            return 10;
        }
        else if(monthName.equals("Dhul Hijja")){
            return 11;
        }

        // An unknown name also returns 0, the same result as Muharram.
        return 0;
    }


    public static double[] getChristDate(String IslamicDate){//the string has the Hijri date as day, month name and year, e.g. 10 Ramadan 1445
        String[] Date = null;
        double months=0;
        // Later matches overwrite earlier ones; no name in the table contains another, so a
        // well-formed string matches at most one.
        for(int i=0;i<iMonthNames.length;i++) {
            if (IslamicDate.contains(iMonthNames[i])) {
                Date = IslamicDate.split(iMonthNames[i]);
                months=i+1;
            }
        }
        // If no month name matched, Date is still null and this line throws. "10 Ramadan 1445"
        // splits into "10 " and " 1445", giving day 10, month 9 and year 1445 once spaces are
        // removed.
        Date[0] = Date[0].replace(" ", "");
        double day= Integer.parseInt(Date[0]);
        Date[1] = Date[1].replace(" ", "");
        double year = Integer.parseInt(Date[1]);
        return islToChr(day,months,year);
    }

    public static String[] IslamicDateArray(Calendar calendar) {

        String[] weekNames={ "Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};
        String[] iMonthNames={ "Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};
        double[] iHijri = hijriConversion(calendar);
        String[] yourdate =new String[3];
        // Day and year are rounded to whole numbers for display, and the 1-based month is turned
        // into its name.
        yourdate[0]  =String.valueOf(Math.round(iHijri[0]));
        yourdate[1] = iMonthNames[(int)iHijri[1]-1];
        yourdate[2] = String.valueOf(Math.round(iHijri[2]));

        return yourdate;
    }

    /**
     * Gives a non-negative result for positive m: gmod(-3, 7) is 4, while -3 % 7 is -3.
     */
    static double gmod(double n, double m) {
        return ((n % m) + m) % m;
    }

    /**
     * Maps 0 to Monday through 6 to Sunday; any other value yields an empty string.
     */
    private static String weekDay(double week_day) {
        String weekday = "";
        if (week_day == 0) {
            weekday = "Monday";
        } else if (week_day == 1) {
            weekday = "Tuesday";
        } else if (week_day == 2) {
            weekday = "Wednesday";
        } else if (week_day == 3) {
            weekday = "Thursday";
        } else if (week_day == 4) {
            weekday = "Friday";
        } else if (week_day == 5) {
            weekday = "Saturday";
        } else if (week_day == 6) {
            weekday = "Sunday";
        }
        return weekday;
    }



}
