package com.obmevio.voiceofquran;

/**
 * One sura of quran-data.xml. start is the 0-based global index of its first aya.
 */
public class DataSura {
    public int index;
    public int ayas;
    public int start;
    public int order;
    public int rukus;
    public String Name;
    public String TName;
    public String EName;
    public String Type;
}
