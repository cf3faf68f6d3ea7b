/*
 * Holds only String constants. Each mode tag has the same text as the table of its kind, so a mode
 * value also names the table it reads.
 */
package com.obmevio.voiceofquran;

/**
 * Names in geonames.sqlite and the two modes of the location list.
 */
public class Tags {
    public static final String COUNTRY_TAG = "countries";
    public static final String CITY_TAG = "cities";

    public static final String COUNTRY_TABLE_NAME = "countries";
    public static final String COUNTRY_COLUMN_NAME = "country";
    /**
     * The country code column is named ISO in countries but country_code in cities, so the two
     * tables need separate names for it.
     */
    public static final String COUNTRY_CODE_COLUMN_NAME = "ISO";

    public static final String CITY_TABLE_NAME = "cities";
    public static final String CITY_COLUMN_NAME = "asciiname";
    public static final String CITY_COLUMN_COUNTRYCODE = "country_code";
    public static final String CITY_COLUMN_STATECODE = "admin1";
    public static final String GEONAMEID_COLUMN_NAME = "geonameid";
    public static final String TIMEZONE_COLUMN_NAME = "timezone";
    public static final String LATITUDE_COLUMN_NAME = "latitude";
    public static final String LONGITUDE_COLUMN_NAME = "longitude";
}
