package com.obmevio.voiceofquran;

/**
 * One sajda of quran-data.xml: its index, sura, aya and type (recommended or obligatory).
 */
public class DataSajda {
    public int index;
    public int sura;
    public int aya;
    public String type;
}
