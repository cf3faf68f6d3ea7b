/*
 * Holds one aya row with every field as a string; the dashboard joins sura and aya as "sura:aya"
 * and parses nothing here.
 */
package com.obmevio.voiceofquran;

/**
 * One aya row of a quran.sqlite table: global index (1-based), sura, aya and text.
 */
public class DatabaseModel {
    /**
     * The 1-based global number; the reader is opened with this number minus one.
     */
    private String index;
    private String sura;
    private String aya;
    private String text;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSura() {
        return sura;
    }

    public void setSura(String sura) {
        this.sura = sura;
    }

    public String getAya() {
        return aya;
    }

    public void setAya(String aya) {
        this.aya = aya;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
