package com.obmevio.voiceofquran;

/**
 * One Juz entry of quran-data.xml: its index and the sura and aya where it begins.
 */
public class DataJuz {
    public int index;
    public int sura;
    public int aya;
}
