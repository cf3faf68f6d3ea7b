/*
 * Holds one dua record in nine String fields, each with a getter and setter that store and return
 * values without checks. Even the ID and sequence are strings, so any numeric handling is left to
 * callers.
 */
package com.obmevio.voiceofquran;

public class DatabaseModelDua {

    private String dua_ID;

    private String dua_title;

    /**
     * Kept as a string, so sorting on it as text puts "10" before "2".
     */
    private String dua_seq;

    private String dua_desc;

    private String dua_arabic;

    private String dua_urdu;

    private String dua_ref;

    private String dua_eng;

    private String dua_uid;


    public String getDua_ID() {
        return dua_ID;
    }

    public void setDua_ID(String dua_ID) {
        this.dua_ID = dua_ID;
    }

    public String getDua_title() {
        return dua_title;
    }

    public void setDua_title(String dua_title) {
        this.dua_title = dua_title;
    }

    public String getDua_seq() {
        return dua_seq;
    }

    public void setDua_seq(String dua_seq) {
        this.dua_seq = dua_seq;
    }

    public String getDua_desc() {
        return dua_desc;
    }

    public void setDua_desc(String dua_desc) {
        this.dua_desc = dua_desc;
    }

    public String getDua_arabic() {
        return dua_arabic;
    }

    public void setDua_arabic(String dua_arabic) {
        this.dua_arabic = dua_arabic;
    }

    public String getDua_urdu() {
        return dua_urdu;
    }

    public void setDua_urdu(String dua_urdu) {
        this.dua_urdu = dua_urdu;
    }

    public String getDua_ref() {
        return dua_ref;
    }

    public void setDua_ref(String dua_ref) {
        this.dua_ref = dua_ref;
    }

    public String getDua_eng() {
        return dua_eng;
    }

    public void setDua_eng(String dua_eng) {
        this.dua_eng = dua_eng;
    }

    public String getDua_uid() {
        return dua_uid;
    }

    public void setDua_uid(String dua_uid) {
        this.dua_uid = dua_uid;
    }
}
