/*
 * Plain holder for a city's coordinates, names, timezone and state.
 */
package com.obmevio.voiceofquran;

public class CityCoordinates  {
    public double latitude;
    public double longitude;
    public String cityName ="";
    public String timezone ="";
    public String alternateName ="";
    public String state ="";
}
