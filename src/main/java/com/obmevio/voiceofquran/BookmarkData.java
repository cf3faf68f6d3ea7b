/*
 * Holds one bookmark's title, global aya number and timestamp.
 */
package com.obmevio.voiceofquran;

import java.io.Serializable;

public class BookmarkData implements Serializable {

    public String BookmarkTitle="";
    public int GlobalAyaNumber=0;
    public String Timestamp = "";
}
