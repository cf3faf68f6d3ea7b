/*
 * Holds the drawable and string resource ids for one carousel cover.
 */
package com.obmevio.voiceofquran;

public class AllahNamesModel {
    public int imageResId;
    public int titleResId;

    public AllahNamesModel(int imageResId, int titleResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
    }
}
