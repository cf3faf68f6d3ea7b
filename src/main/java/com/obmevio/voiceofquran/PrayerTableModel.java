package com.obmevio.voiceofquran;

import java.util.ArrayList;

/**
 * One row of the monthly timetable: its cells in column order.
 */
public class PrayerTableModel {
    private final ArrayList<String> item;

    public PrayerTableModel(ArrayList<String> item) {
        this.item = item;
    }

    public ArrayList<String> getItem() {
        return item;
    }
}
