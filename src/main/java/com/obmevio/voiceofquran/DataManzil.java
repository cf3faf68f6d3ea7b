package com.obmevio.voiceofquran;

/**
 * One Manzil entry of quran-data.xml: its index and the sura and aya where it begins.
 */
public class DataManzil {
    public int index;
    public int sura;
    public int aya;
}
