package com.belbebex.libprayertime;

/**
 * Where the present moment falls among today's prayers. szCurrent is "" when no prayer is current;
 * iPrayerIndex is that of szCurrent, else of szNext.
 */
public class PrayerInfoStruct {
    public String szCurrent = "";
    public String szNext = "";
    public double hourTillNext;
    public double hourNext;
    public double hourNow;
    public int iPrayerIndex;
}
