package com.obmevio.voiceofquran;

/**
 * A country of geonames.sqlite: its name and ISO code.
 */
public class CountryCodes {
    public String countryName;
    public String countryCode;
}
