package com.obmevio.voiceofquran;

/**
 * One Hizb entry of quran-data.xml: its index and the sura and aya where it begins.
 */
public class DataHizb {
    public int index;
    public int sura;
    public int aya;
}
