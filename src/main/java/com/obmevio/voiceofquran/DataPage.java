package com.obmevio.voiceofquran;

/**
 * One Page entry of quran-data.xml: its index and the sura and aya where it begins.
 */
public class DataPage {
    public int index;
    public int sura;
    public int aya;
}
