/*
 * Keeps a prebuilt SQLite database of videos and their tags, shipped in the app's assets and
 * copied into the app's databases folder, and turns its rows into model objects and lists. Callers
 * construct the helper, which fixes DB_PATH, then call createDB to copy the asset when no readable
 * file exists or the app version differs from the one stored in AppSettings, then call openDB,
 * which sets the shared db handle. Every query method reads through that handle, so calling one
 * before openDB throws a NullPointerException. The helper's create and upgrade hooks add no
 * tables; the schema comes entirely from the copied file.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelpherIslamicVideo extends SQLiteOpenHelper {


    /**
     * Used for asset access, package version lookup and AppSettings.
     */
    Context context;
    /**
     * Read-only handle set by openDB; the query methods use it rather than getReadableDatabase.
     */
    SQLiteDatabase db;
    /**
     * Static and overwritten by each constructor call; checkDB, copyDB and openDB all build the
     * full path as DB_PATH + DB_NAME.
     */
    static String DB_PATH = "/data/data/com.obmevio.voiceofquran/databases/";
    // Database Name
    private static final String DATABASE_NAME = "islamicVideos_db.db";
    /**
     * Replacing the file is driven by the app version in createDB, not by this number, so
     * onUpgrade never runs while it stays at 1.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Must equal both DATABASE_NAME and the asset file name, because the helper's file, the
     * checked path and the copy target have to be the same file.
     */
    static String DB_NAME = "islamicVideos_db.db";

    private static final String QURAN_INDOPAK = "quran_text";
    private static final String QURAN_UTHMANIC = "quran_text_uthmanic";

    public DatabaseHelpherIslamicVideo(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // the app's own databases folder, where getReadableDatabase creates its files
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    /**
     * Left empty because the tables arrive with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only calls the empty onCreate, so an upgrade changes nothing in the file.
        onCreate(db);
    }


    /**
     * Returns every VideosData row whose VideoCategory equals catId, or an empty list. The column
     * indexes rely on the table's column order because the query uses select *: 0 id, 1 title, 2
     * VideoID, 3 url, 4 category, 5 date, 8 image url; columns 6 and 7 are not read.
     */
    public ArrayList<DatabaseModelIslamicVideos> getIslamicVideosWithCategoryId(int catId) {

        ArrayList<DatabaseModelIslamicVideos> listDatabaseModelIslamicVideos = new ArrayList<DatabaseModelIslamicVideos>();

        String selectQuery = "select * from VideosData where VideoCategory = " + catId;
        Cursor cursor = this.db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so the loop is skipped.
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelIslamicVideos model = new DatabaseModelIslamicVideos();

                model.setId(cursor.getInt(0));
                model.setVideoTitle(cursor.getString(1));
                model.setVideoID(cursor.getString(2));
                model.setVideoUrl(cursor.getString(3));
                model.setVideoCategory(cursor.getInt(4));
                model.setVideoDate(cursor.getString(5));
                model.setVideoImageUrl(cursor.getString(8));

                listDatabaseModelIslamicVideos.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DatabaseIslamicVideo", "get islamic videos category wise.size:" + listDatabaseModelIslamicVideos.size());
        return listDatabaseModelIslamicVideos;
    }

    /**
     * catId is not used. Videos whose tags start with searchText come first, then videos whose
     * VideoTitle or SearchTags contain it; no duplicates are removed, so a video matching both
     * queries appears twice.
     */
    public ArrayList<DatabaseModelIslamicVideos> getIslamicVideosWithCategoryIdAndSearchText(int catId, String searchText) {

        ArrayList<DatabaseModelIslamicVideos> listDatabaseModelIslamicVideos = new ArrayList<DatabaseModelIslamicVideos>();

        String selectQuery = "select * from VideosData where VideoTitle Like ? OR SearchTags Like ?";
        // For searchText "sabr" both parameters become "%sabr%", a match anywhere in the text;
        // SQLite LIKE ignores case for ASCII letters. A null searchText becomes the literal
        // "%null%".
        Cursor cursor = this.db.rawQuery(selectQuery, new String[]{"%" + searchText + "%", "%" + searchText + "%"});

        // The inner query collects ids from VideoTagsRef whose tags begin with the text, and the
        // outer one loads the matching VideosData rows.
        String selectQueryTag = "select * from VideosData where VideoID in (select youtubevideoid from VideoTagsRef WHERE tags like ?)";
        Log.e("Tags" , selectQueryTag);
        // Only a trailing wildcard is added, so "pat" matches the tag "patience" but not
        // "impatience".
        Cursor cursor1 = this.db.rawQuery(selectQueryTag, new String[]{searchText + "%"});
        if (cursor1.moveToFirst()) {
            do {
                DatabaseModelIslamicVideos model = new DatabaseModelIslamicVideos();

                model.setId(cursor1.getInt(0));
                model.setVideoTitle(cursor1.getString(1));
                model.setVideoID(cursor1.getString(2));
                model.setVideoUrl(cursor1.getString(3));
                model.setVideoCategory(cursor1.getInt(4));
                model.setVideoDate(cursor1.getString(5));
                model.setVideoImageUrl(cursor1.getString(8));

                listDatabaseModelIslamicVideos.add(model);

            } while (cursor1.moveToNext());
        }
        cursor1.close();


        // The title and SearchTags matches are read after the tag matches, which fixes their place
        // at the end of the list.
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelIslamicVideos model = new DatabaseModelIslamicVideos();

                model.setId(cursor.getInt(0));
                model.setVideoTitle(cursor.getString(1));
                model.setVideoID(cursor.getString(2));
                model.setVideoUrl(cursor.getString(3));
                model.setVideoCategory(cursor.getInt(4));
                model.setVideoDate(cursor.getString(5));
                model.setVideoImageUrl(cursor.getString(8));

                listDatabaseModelIslamicVideos.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DatabaseIslamicVideo", "get islamic videos category wise.");
        return listDatabaseModelIslamicVideos;
    }

    /**
     * Only Tag is used; catId and videoCat play no part in the query. Rows are the videos carrying
     * a tag that starts with Tag.
     */
    public ArrayList<DatabaseModelIslamicVideos> getIslamicVideosWithCategoryIdAndTag(int catId , String Tag , int videoCat) {

        ArrayList<DatabaseModelIslamicVideos> listDatabaseModelIslamicVideos = new ArrayList<DatabaseModelIslamicVideos>();

        String selectQueryTags = "select * from VideosData where VideoID in (select youtubevideoid from VideoTagsRef WHERE tags like ?)";
        Log.e("Tags" , selectQueryTags);
        Cursor cursor1 = this.db.rawQuery(selectQueryTags, new String[]{Tag + "%"});
        if (cursor1.moveToFirst()) {
            do {
                DatabaseModelIslamicVideos model = new DatabaseModelIslamicVideos();

                model.setId(cursor1.getInt(0));
                model.setVideoTitle(cursor1.getString(1));
                model.setVideoID(cursor1.getString(2));
                model.setVideoUrl(cursor1.getString(3));
                model.setVideoCategory(cursor1.getInt(4));
                model.setVideoDate(cursor1.getString(5));
                model.setVideoImageUrl(cursor1.getString(8));

                listDatabaseModelIslamicVideos.add(model);

            } while (cursor1.moveToNext());
        }
        cursor1.close();

        Log.d("DatabaseIslamicVideo", "get islamic videos category wise.");
        return listDatabaseModelIslamicVideos;
    }

    /**
     * Returns one entry per tag and video pair in the given category, shuffled on every call by
     * ORDER BY random(). Because VideoTagsRef is named first in the join, select * puts its
     * columns first, and indexes 0 to 3 read tag, vid, VideoID and category from it.
     */
    public ArrayList<DatabaseModelIslamicVideosTags> getIslamicVideosMainTagsWithCatID(int catID) {

        ArrayList<DatabaseModelIslamicVideosTags> listDatabaseModelIslamicVideos = new ArrayList<DatabaseModelIslamicVideosTags>();

        String selectQuery = "select * from VideoTagsRef inner join VideosData on VideosData.VideoID = VideoTagsRef.youtubevideoid " +
                " where VideoTagsRef.videoCategory = " + catID +
                " ORDER BY random()";

        Cursor cursor = this.db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelIslamicVideosTags model = new DatabaseModelIslamicVideosTags();

                model.setVideoTag(cursor.getString(0));
                model.setVid(cursor.getInt(1));
                model.setVideoID(cursor.getString(2));
                model.setVidCategory(cursor.getInt(3));
                listDatabaseModelIslamicVideos.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DBIslamicVideoTags", "get islamic videos VideoTagsRef category wise.");
        return listDatabaseModelIslamicVideos;
    }

    /**
     * Same filter as getIslamicVideosWithCategoryId but keeps only column 0, as strings such as
     * "12", which is the form getIslamicVideoWithId takes.
     */
    public ArrayList<String> getIslamicVideosIdsWithCategoryId(int catId) {

        ArrayList<String> listDatabaseModelIslamicVideos = new ArrayList<String>();

        String selectQuery = "select * from VideosData where VideoCategory = " + catId;
        Cursor cursor = this.db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String id = String.valueOf(cursor.getInt(0));

                listDatabaseModelIslamicVideos.add(id);

            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DatabaseIslamicVideo", "get islamic videos category wise.");
        return listDatabaseModelIslamicVideos;
    }


    /**
     * videoID is placed into the SQL text unquoted, so it has to be a numeric id string. If no row
     * matches, the returned model keeps its defaults (id 0, null strings); if several match, the
     * last one read wins.
     */
    public DatabaseModelIslamicVideos getIslamicVideoWithId(String videoID) {


        String selectQuery = "select * from VideosData where id = " + videoID;
        Cursor cursor = this.db.rawQuery(selectQuery, null);
        DatabaseModelIslamicVideos model = new DatabaseModelIslamicVideos();

        if (cursor.moveToFirst()) {
            do {


                model.setId(cursor.getInt(0));
                model.setVideoTitle(cursor.getString(1));
                model.setVideoID(cursor.getString(2));
                model.setVideoUrl(cursor.getString(3));
                model.setVideoCategory(cursor.getInt(4));
                model.setVideoDate(cursor.getString(5));
                model.setVideoImageUrl(cursor.getString(8));


            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DatabaseIslamicVideo", "get islamic videos category wise.");
        return model;
    }

    /**
     * Must run before openDB so that the file exists and matches the current app version.
     */
    public void createDB() {
        // Loads stored settings first so the version fields read below hold saved values.
        AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();

        int CurrentVersionCode = 0;

        int oldCode = 0;
        try {
            // oldCode stays 0 when the stored value is empty or not a number.
            oldCode = Integer.valueOf(AppSettings.getInstance(context).LastVersionCodeVideos);
        } catch (Exception ex) {

        }

        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays 0 if the lookup fails, which skips the reset below.
            CurrentVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if ((CurrentVersionCode != 0) && (CurrentVersionCode != oldCode))//app version changed: clear the stored version so the database gets replaced
        {
            // For example, stored code 79 and current 80: both fields are cleared, so the
            // comparison below sees a mismatch and the file is replaced.
            AppSettings.getInstance(context).LastVersionCodeVideos = "";
            AppSettings.getInstance(context).LastVersionNumberVideos = "";
            AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
        }


        // True only if the file at DB_PATH + DB_NAME opens read-only.
        boolean dbExist = checkDB();

        if (dbExist) {

            // Used only if the package lookup failed.
            String CurrentVersionCodeString = "80";
            String CurrentVersionNumberString = "2.2.0";

            if (pInfo != null) {
                CurrentVersionCodeString = String.valueOf(pInfo.versionCode);
                CurrentVersionNumberString = String.valueOf(pInfo.versionName);
            }

            String oldVersionCode = AppSettings.getInstance(context).LastVersionCodeVideos;
            String oldVersionNumber = AppSettings.getInstance(context).LastVersionNumberVideos;


            // A change in either the version code or the version name triggers a fresh copy.
            if (!(CurrentVersionCodeString.equals(oldVersionCode)) || !(CurrentVersionNumberString.equals(oldVersionNumber))) {
                SQLiteDatabase checkDB = null;
                // The helper's file path is taken and the connection closed before deleting, so no
                // open handle keeps the old file.
                checkDB = this.getReadableDatabase();
                String myPath = checkDB.getPath();
                checkDB.close();
                //now we have to delete the databse from existing location and copy the database from assets folder
                File f = new File(myPath);
                f.delete();

                //now copy the database from assets folder
                try {
                    copyDB();
                } catch (Exception e) {
                    // A failed copy becomes an Error, which stops the caller; the stored versions
                    // are then not updated, so the next call tries the copy again.
                    throw new Error("Error copying DB:" + e);
                }

                // Recorded only after a successful copy.
                AppSettings.getInstance(context).LastVersionCodeVideos = CurrentVersionCodeString;
                AppSettings.getInstance(context).LastVersionNumberVideos = CurrentVersionNumberString;
                AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
            }
        } else {
            //no database yet, just copy it from the assets folder
            //just getting the pointer of the database , so that the database is created whithin our application.

            this.getReadableDatabase();

            try {
                copyDB();
            } catch (Exception e) {
                throw new Error("Error copying DB:" + e);
            }

        }
    }

    /**
     * Any exception while opening, such as a missing or unreadable file, yields false; a handle
     * that did open is closed at once.
     */
    private boolean checkDB() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (Exception e) {

        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Overwrites the target file with the asset, copying 1024 bytes at a time until read stops
     * returning a positive count.
     */
    private void copyDB() throws IOException {
        InputStream externalDbStream = context.getAssets().open(DB_NAME);// getAssets() method of the context give us to current android projects assets

        //full path of the database file
        String outFileName = DB_PATH + DB_NAME;
        OutputStream localDbStream = new FileOutputStream(outFileName);


        //bytes to hold the coming chunk of database
        byte[] buffer = new byte[1024];
        int bytesRead;
        // reading the bytes from assets folder and writing them into our new databse file
        while ((bytesRead = externalDbStream.read(buffer)) > 0) {
            localDbStream.write(buffer, 0, bytesRead);
        }
        localDbStream.flush();
        localDbStream.close();
        externalDbStream.close();
    }


    public void openDB() {
        // Opened directly rather than through the helper, so onOpen does not run for this handle
        // and writes through it fail.
        this.db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turns write-ahead logging off on connections the helper opens, such as those in
        // createDB.
        db.disableWriteAheadLogging();
    }
}
