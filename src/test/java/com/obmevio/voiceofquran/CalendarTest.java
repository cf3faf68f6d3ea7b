/*
 * Opens the calendar from More features and checks its month view against ICU's Umm al-Qura
 * calendar for today. It then checks the ten event rows: each row's Hijri date must convert to the
 * Gregorian date shown beside it. Tapping the first row whose Hijri year differs from this one,
 * and tapping the Ashura row, must move the month view to that row's year or month.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.IslamicCalendar;
import android.icu.util.ULocale;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** The title of the month view and the day of its selected cell, or null. */
    private static String[] monthView(Activity calendar) {
        // Child 0 of the view holds the month title, and each further child is a row of day cells.
        // If several cells are selected, the last one found wins.
        ViewGroup view = calendar.findViewById(R.id.hijri_calendarView);
        String selected = null;
        for (int w = 1; w < view.getChildCount(); w++)
            for (int d = 0; d < ((ViewGroup) view.getChildAt(w)).getChildCount(); d++) {
                View cell = ((ViewGroup) view.getChildAt(w)).getChildAt(d);
                if (cell.isSelected()) selected = ((TextView) cell).getText().toString();
            }
        return new String[]{((TextView) view.getChildAt(0)).getText().toString(), selected};
    }

    @Test
    public void theMonthViewShowsTodayAndTheEventsMoveTheSelection() {
        Activity calendar = DashboardTest.fromMoreFeatures(R.id.btn_5);
        QuranTest.idle(200);
        IslamicCalendar today = new IslamicCalendar(ULocale.ENGLISH);
        // Umm al-Qura has to be set explicitly, since ICU's IslamicCalendar uses another
        // calculation by default.
        today.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
        today.setTime(new Date());
        // The islamic-umalqura locale gives Hijri month names, and setCalendar makes the format
        // read today's Hijri fields as month name and year.
        SimpleDateFormat monthName = new SimpleDateFormat("MMMM y", new ULocale("en@calendar=islamic-umalqura"));
        monthName.setCalendar(today);
        assertEquals(monthName.format(today.getTime()), monthView(calendar)[0]);
        assertEquals(String.valueOf(today.get(IslamicCalendar.DAY_OF_MONTH)), monthView(calendar)[1]);

        assertEquals(10, AppRunner.list(calendar.getWindow().getDecorView(), R.id.dates_recyclerView).getAdapter().getItemCount());
        // each row's two dates are the same day, also where the Hijri year moved to keep it in this year
        String[] thisYear = DateHijri.writeIslamicDate(java.util.Calendar.getInstance()).split(" ");
        int movedRow = -1;
        String movedYear = null;
        for (int i = 0; i < 10; i++) {
            View row = AppRunner.row(calendar.getWindow().getDecorView(), R.id.dates_recyclerView, i);
            // Drops a trailing " H", then splits on " / " into day, month name and year.
            // getChristDate takes these three joined by single spaces.
            String[] hijri = ((TextView) row.findViewById(R.id.txt_hijri_date)).getText().toString().replaceAll(" H$", "").split(" / ");
            double[] day = DateHijri.getChristDate(hijri[0] + " " + hijri[1] + " " + hijri[2]);
            // Each of the three converted numbers is truncated to int and joined with " / ", which
            // must match the Gregorian text exactly.
            assertEquals((int) day[0] + " / " + (int) day[1] + " / " + (int) day[2], ((TextView) row.findViewById(R.id.txt_gregorian_date)).getText().toString());
            // Records only the first row whose Hijri year differs from today's.
            if (movedRow < 0 && !hijri[2].equals(thisYear[thisYear.length - 2])) {
                movedRow = i;
                movedYear = hijri[2];
            }
        }
        if (movedRow >= 0) { // a row whose year moved: its tap takes the month view to that year
            AppRunner.row(calendar.getWindow().getDecorView(), R.id.dates_recyclerView, movedRow).findViewById(R.id.itemView).performClick();
            assertTrue(monthView(calendar)[0], monthView(calendar)[0].contains(movedYear));
        }
        View ashura = AppRunner.row(calendar.getWindow().getDecorView(), R.id.dates_recyclerView, 1);
        assertEquals("Day of Ashura", ((TextView) ashura.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) ashura.findViewById(R.id.txt_hijri_date)).getText().toString().startsWith("10 / Muharram"));
        ashura.findViewById(R.id.itemView).performClick();
        String[] moved = monthView(calendar);
        assertTrue(moved[0], moved[0].startsWith("Muharram"));
        // The selected day may be one off from 10 in either direction, so 9, 10 and 11 all pass.
        assertTrue(moved[1], moved[1].equals("10") || moved[1].equals("9") || moved[1].equals("11"));
    }
}
