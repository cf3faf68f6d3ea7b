package com.obmevio.voiceofquran;

/**
 * One Ruku entry of quran-data.xml: its index and the sura and aya where it begins.
 */
public class DataRuku {
    public int index;
    public int sura;
    public int aya;
}
