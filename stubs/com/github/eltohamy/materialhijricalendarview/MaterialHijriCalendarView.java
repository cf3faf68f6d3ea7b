// Stand-in for eltohamy's MaterialHijriCalendarView (not served): one Hijri month, Umm al-Qura dates
// from android.icu.util.IslamicCalendar, a title row and the days in weeks; the current date picks the
// month shown and the selected date's cell is marked selected.
package com.github.eltohamy.materialhijricalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.icu.text.SimpleDateFormat;
import android.icu.util.IslamicCalendar;
import android.icu.util.ULocale;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

public class MaterialHijriCalendarView extends LinearLayout {
    private Date current = new Date();
    private Date selected;
    private Typeface typeface;

    public MaterialHijriCalendarView(Context context) {
        this(context, null);
    }

    public MaterialHijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        render();
    }

    public void clearSelection() {
        selected = null;
        render();
    }

    public void setDateSelected(Date date, boolean selected) {
        // Passing false clears whatever date is selected, even a different one, whereas the
        // library's view deselects only the given date and leaves others as they are.
        this.selected = selected ? date : null;
        render();
    }

    public void setCurrentDate(Date date) {
        current = date;
        render();
    }

    private static IslamicCalendar hijri(Date date) {
        IslamicCalendar calendar = new IslamicCalendar(ULocale.ENGLISH);
        calendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
        calendar.setTime(date);
        return calendar;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        if (typeface != null) cell.setTypeface(typeface);
        return cell;
    }

    private void render() {
        removeAllViews();
        IslamicCalendar month = hijri(current);
        month.set(IslamicCalendar.DAY_OF_MONTH, 1);
        IslamicCalendar chosen = selected == null ? null : hijri(selected);

        SimpleDateFormat monthName = new SimpleDateFormat("MMMM y", new ULocale("en@calendar=islamic-umalqura"));
        monthName.setCalendar(month);
        TextView title = cell(monthName.format(month.getTime()));
        title.setTextSize(18);
        addView(title);

        int days = month.getActualMaximum(IslamicCalendar.DAY_OF_MONTH);
        int column = month.get(IslamicCalendar.DAY_OF_WEEK) - 1;
        LinearLayout week = null;
        for (int slot = 0; slot < column + days; slot++) {
            if (slot % 7 == 0) {
                week = new LinearLayout(getContext());
                addView(week);
            }
            int day = slot - column + 1;
            TextView cell = cell(day > 0 ? String.valueOf(day) : "");
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.rgb(0xF9, 0xA8, 0x25)));
            cell.setBackground(background);
            cell.setSelected(day > 0 && chosen != null && chosen.get(IslamicCalendar.YEAR) == month.get(IslamicCalendar.YEAR)
                    && chosen.get(IslamicCalendar.MONTH) == month.get(IslamicCalendar.MONTH) && chosen.get(IslamicCalendar.DAY_OF_MONTH) == day);
            week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        while (week != null && week.getChildCount() < 7) week.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
