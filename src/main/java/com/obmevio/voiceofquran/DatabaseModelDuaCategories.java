package com.obmevio.voiceofquran;

/**
 * A dua category of dua_db.db: its dua_ID, title and language type ("english" or "urdu").
 */
public class DatabaseModelDuaCategories {
    private String index;
    private String title;
    private String type;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
