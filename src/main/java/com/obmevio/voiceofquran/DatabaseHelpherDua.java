/*
 * Installs a prebuilt SQLite file of duas from the app's assets into the app's databases folder,
 * then reads category lists and dua rows from it. createDB copies the asset when the file is
 * missing or when the package version code differs from the one saved in AppSettings. openDB then
 * opens the file read-only into the db field that every query uses. Category methods return one
 * DatabaseModelDuaCategories per dua_ID, tagged with a language. Dua methods map tbl_dua columns
 * into DatabaseModelDua by position, and querying before openDB fails because db is null.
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

public class DatabaseHelpherDua extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    static String DB_PATH = "/data/data/com.obmevio.voiceofquran/databases/";
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "dua_db.db";

    private static final String QURAN_INDOPAK = "quran_text";
    private static final String QURAN_UTHMANIC = "quran_text_uthmanic";

    /**
     * Equals DATABASE_NAME, so checkDB, copyDB and openDB address the same file that the helper
     * manages; it also names the asset that is copied.
     */
    static String DB_NAME = "dua_db.db";

    /**
     * Assigned only in openDB and read by every query method.
     */
    SQLiteDatabase db;
    Context context;

    /**
     * This class declares its own static DB_PATH, so setting it here leaves DatabaseHelpher's path
     * alone but changes it for every DatabaseHelpherDua instance.
     */
    public DatabaseHelpherDua(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // the app's own databases folder, where getReadableDatabase creates its files
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps the database in the single file that createDB deletes and copyDB overwrites, with
        // no write-ahead log file alongside it.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }


    public ArrayList<DatabaseModelDuaCategories> getDataDuaTitlesEng() {

        // Grouping by dua_ID yields one row per category; SQLite takes dua_cat from one row of
        // each group, so the title is stable only when every row in the group shares it.
        String selectQuery = "select dua_ID, dua_cat from tbl_dua group by dua_ID";

        ArrayList<DatabaseModelDuaCategories> list = new ArrayList<>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelDuaCategories datamodule = new DatabaseModelDuaCategories();
                datamodule.setIndex(cursor.getString(0));
                datamodule.setTitle(cursor.getString(1));
                // The language tag is fixed per method, not read from the database.
                datamodule.setType("english");
                list.add(datamodule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DatabaseHelpherDua", "dua categories titles eng");
        return list;

    }
    public ArrayList<DatabaseModelDuaCategories> getDataDuaTitlesUrdu() {
        // Same grouping as the English list, but reads dua_title from tbl_dua_Urdu and tags each
        // entry "urdu".
        String selectQuery = "select dua_ID, dua_title from tbl_dua_Urdu group by dua_ID";
        ArrayList<DatabaseModelDuaCategories> list = new ArrayList<>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelDuaCategories datamodule = new DatabaseModelDuaCategories();
                datamodule.setIndex(cursor.getString(0));
                datamodule.setTitle(cursor.getString(1));
                datamodule.setType("urdu");
                list.add(datamodule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("DatabaseHelpherDua", "dua categories titles urdu");
        return list;

    }

    public ArrayList<DatabaseModelDua> getDuaDataForType(String duatype, int index) {

        // Returns all tbl_dua rows of one category in cursor order; the table is the same for
        // every duatype, and duatype changes only how columns 6 and 7 are mapped.
        String selectQuery = "select * from tbl_dua where dua_ID = " + index;
        ArrayList<DatabaseModelDua> list = new ArrayList<>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelDua datamodule = new DatabaseModelDua();
                // Columns 0 to 5 fill fixed fields, column 8 is never read, and column 9 supplies
                // the uid that getDuaDataForFav matches against.
                datamodule.setDua_ID(cursor.getString(0));
                datamodule.setDua_title(cursor.getString(1));
                datamodule.setDua_seq(cursor.getString(2));
                datamodule.setDua_desc(cursor.getString(3));
                datamodule.setDua_arabic(cursor.getString(4));
                datamodule.setDua_urdu(cursor.getString(5));

                // Reference and English text columns are swapped for the Urdu listing
                if (duatype.equals("urdu")) {
                    datamodule.setDua_ref(cursor.getString(6));
                    datamodule.setDua_eng(cursor.getString(7));
                } else {

                    datamodule.setDua_ref(cursor.getString(7));
                    datamodule.setDua_eng(cursor.getString(6));

                }
                datamodule.setDua_uid(cursor.getString(9));

                list.add(datamodule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("student data", list.toString());
        return list;

    }


    public ArrayList<DatabaseModelDua> getDuaDataForSearch(String searchText) {

        // The same %text% pattern is bound to both placeholders, so a row matching in dua_title,
        // dua_eng or both is returned once.
        String selectQuery = "select * from tbl_dua  where dua_title like ? OR dua_eng like ?";
        String[] selectionArgs = new String[] { "%" + searchText + "%", "%" + searchText + "%" };
        ArrayList<DatabaseModelDua> list = new ArrayList<>();

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelDua datamodule = new DatabaseModelDua();
                datamodule.setDua_ID(cursor.getString(0));
                datamodule.setDua_title(cursor.getString(1));
                datamodule.setDua_seq(cursor.getString(2));
                datamodule.setDua_desc(cursor.getString(3));
                datamodule.setDua_arabic(cursor.getString(4));
                datamodule.setDua_urdu(cursor.getString(5));
                // Always uses the non-Urdu mapping: column 7 is the reference and column 6 the
                // English text.
                datamodule.setDua_ref(cursor.getString(7));
                datamodule.setDua_eng(cursor.getString(6));
                datamodule.setDua_uid(cursor.getString(9));
                list.add(datamodule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("student data", list.toString());
        return list;

    }
    public ArrayList<DatabaseModelDua> getDuaDataForFav(String searchText) {

        // searchText becomes part of the SQL inside IN (...), so it must be a comma-separated list
        // of uid literals, such as "3,17,42", which returns rows whose dua_uid is one of those
        // three.
        String selectQuery = "select * from tbl_dua where dua_uid in (" + searchText + ")";
        ArrayList<DatabaseModelDua> list = new ArrayList<>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseModelDua datamodule = new DatabaseModelDua();
                datamodule.setDua_ID(cursor.getString(0));
                datamodule.setDua_title(cursor.getString(1));
                datamodule.setDua_seq(cursor.getString(2));
                datamodule.setDua_desc(cursor.getString(3));
                datamodule.setDua_arabic(cursor.getString(4));
                datamodule.setDua_urdu(cursor.getString(5));
                datamodule.setDua_ref(cursor.getString(7));
                datamodule.setDua_eng(cursor.getString(6));
                datamodule.setDua_uid(cursor.getString(9));
                list.add(datamodule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("student data", list.toString());
        return list;

    }


    public ArrayList<DatabaseModelDua> getDuaDataDashboard(String tablename) {
        // Returns every dua across all categories in cursor order, with the same non-Urdu column
        // mapping as search.
        String selectQuery = "select * from tbl_dua";
        ArrayList<DatabaseModelDua> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DatabaseModelDua datamodule = new DatabaseModelDua();
                datamodule.setDua_ID(cursor.getString(0));
                datamodule.setDua_title(cursor.getString(1));
                datamodule.setDua_seq(cursor.getString(2));
                datamodule.setDua_desc(cursor.getString(3));
                datamodule.setDua_arabic(cursor.getString(4));
                datamodule.setDua_urdu(cursor.getString(5));
                datamodule.setDua_ref(cursor.getString(7));
                datamodule.setDua_eng(cursor.getString(6));
                datamodule.setDua_uid(cursor.getString(9));
                list.add(datamodule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("student data", list.toString());
        return list;

    }


    public void createDB() {

        // Reloads settings first; an empty or non-numeric LastVersionCodeDua makes Integer.valueOf
        // throw and leaves lastversion at 0.
        AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
        Integer lastversion = 0;
        try {
            lastversion = Integer.valueOf(AppSettings.getInstance(context).LastVersionCodeDua);
        }catch (Exception e)
        {

        }

        PackageInfo pInfo = null;
        int version = 0;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the package code is known and differs from the stored one, blanking the stored code
        // forces the existence check below to mismatch; stored "79" with package 80 is one such
        // case.
        if (version != 0&&version!=lastversion)
        {
            AppSettings.getInstance(context).LastVersionCodeDua ="";
            AppSettings.getInstance(context).LastVersionCodeDua ="";
            AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
        }

        boolean dbExist = checkDB();
        if (dbExist) {
            String version_code = "";
            if (pInfo != null) {
                version_code = String.valueOf(pInfo.versionCode);
            } else {
                // Fallback used only when the package lookup failed.
                version_code = String.valueOf(80);
            }
            String localvesioncode = AppSettings.getInstance(context).LastVersionCodeDua;

            // Logs the package and stored codes at error level on every call that finds the file
            // present.
            Log.e("EEEE", version_code + "-" + localvesioncode);
            // Only the version code is compared here, unlike the Quran helper, which also checks
            // the version name; equal strings leave the installed file as it is.
            if (!version_code.equals(localvesioncode)) {
                // App version changed: replace the stored database with the bundled copy.
                SQLiteDatabase db = getReadableDatabase();
                String dbPath = db.getPath();
                db.close(); // it's important to close db reference first
                // database will be copied over but earlier must be deleted.
                new File(dbPath).delete();
                try {
                    copyDB();
                } catch (Exception e) {
                    // Error escapes callers that catch only Exception, and LastVersionCodeDua
                    // keeps its blank or old value.
                    throw new Error("Error copying DB:" + e);
                }
                AppSettings.getInstance(context).LastVersionCodeDua = version_code;
                AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
            }

        } else {
            // Opening through the helper creates the folder and an empty file, which copyDB then
            // overwrites.
            getReadableDatabase();
            try {
                copyDB();
            } catch (Exception e) {
                throw new Error("Error copying DB:" + e);
            }
        }
    }

    /**
     * Copies the asset in 1024-byte chunks over DB_PATH + DB_NAME; FileOutputStream truncates any
     * existing file first.
     */
    private void copyDB() throws IOException {
        // Open your local db as the input stream
        InputStream copyIn = context.getAssets().open(DB_NAME);

        // Open the empty db as the output stream
        OutputStream copyOut = new FileOutputStream(DB_PATH + DB_NAME);

        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int len;
        while ((len = copyIn.read(buffer)) > 0) {
            copyOut.write(buffer, 0, len);
        }

        // Close the streams
        copyOut.flush();
        copyOut.close();
        copyIn.close();
    }

    // Checking database
    private boolean checkDB() {
        SQLiteDatabase checkDB = null;

        // A missing or unopenable file counts as absent; an opened handle is closed at once, since
        // only existence is tested.
        try {
            String checkPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(checkPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            // nothing
        }

        if (checkDB != null) {
            checkDB.close();
        }

        // if checkDB null then return false unless return true.
        return checkDB != null ? true : false;
    }

    /**
     * Read-only, so nothing can be written through db; call createDB beforehand so that the file
     * contains tbl_dua and tbl_dua_Urdu.
     */
    public void openDB() {
        // Opening database. Mode.READONLY to open in read only mode
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }
}
