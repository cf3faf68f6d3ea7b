/*
 * Installs a prebuilt SQLite file of Quran text from the app's assets into the app's databases
 * folder, then reads verse rows from it. createDB copies the asset when the file is missing, or
 * when the app version stored in AppSettings differs from the installed package. openDB then opens
 * that file read-only into the db field that every query method reads. Each query walks its cursor
 * and maps the first four columns of every row, by position, into a DatabaseModel. Calls must run
 * in the order createDB, openDB, then queries.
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
import java.util.List;

public class DatabaseHelpher extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	static String DB_PATH = "/data/data/com.obmevio.voiceofquran/databases/";
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "quran.sqlite";

	// Quran text table names
	private static final String QURAN_INDOPAK = "quran_text";
	private static final String QURAN_UTHMANIC = "quran_text_uthmanic";

	/**
	 * Equals DATABASE_NAME, so DB_PATH + DB_NAME is the same file that SQLiteOpenHelper opens; it
	 * also names the asset that copyDB reads.
	 */
	static String DB_NAME = "quran.sqlite";

	/**
	 * Set only by openDB; a query method called before openDB finds it null and throws a
	 * NullPointerException.
	 */
	SQLiteDatabase db;
	Context context;

	/**
	 * DB_PATH is static, so building any instance rewrites it for all of them; the trailing slash
	 * lets it be joined directly with DB_NAME.
	 */
	public DatabaseHelpher(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// the app's own databases folder, where getReadableDatabase creates its files
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Runs on every helper open and keeps the database in the single file that createDB
		// deletes and copyDB rewrites, with no write-ahead log file beside it.
		db.disableWriteAheadLogging();
	}

	/**
	 * Creates no tables, since the schema and data come only from the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Has no effect because onCreate is empty; new data arrives through createDB's version
		// check instead.
		onCreate(db);
	}

	public List<DatabaseModel> getDataFromDBWithTableNameAndAyaNumber(String tablename, int ayanumber) {
		List<DatabaseModel> list = new ArrayList<DatabaseModel>();
		// `index` is back-quoted because INDEX is an SQL keyword; tablename must name a table
		// whose first four columns are index, sura, aya and text.
		String selectQuery = "select * from " + tablename + " Where `index` = " + ayanumber;

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				DatabaseModel datamodule = new DatabaseModel();
				// Columns are read by position, so the model depends on the table's column order,
				// not on the column names.
				datamodule.setIndex(cursor.getString(0));
				datamodule.setSura(cursor.getString(1));
				datamodule.setAya(cursor.getString(2));
				datamodule.setText(cursor.getString(3));
				list.add(datamodule);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.d("student data", list.toString());
		return list;

	}

	/**
	 * Returns every row of the named table in cursor order, mapped the same way as the aya lookup;
	 * an empty table gives an empty list.
	 */
	public List<DatabaseModel> getDataFromDB(String tablename) {
		List<DatabaseModel> list = new ArrayList<DatabaseModel>();
		// Select All Query
		String selectQuery = "select * from " + tablename;

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				DatabaseModel datamodule = new DatabaseModel();
				datamodule.setIndex(cursor.getString(0));
				datamodule.setSura(cursor.getString(1));
				datamodule.setAya(cursor.getString(2));
				datamodule.setText(cursor.getString(3));
				list.add(datamodule);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.d("sql", "" + list.size());
		return list;

	}

	public ArrayList<DatabaseModel> searchDataFromDB(String text) {
		String selectQuery = "";
		String[] selectionArgs = null;
		// CurrentSearchMenu picks the table: 0 searches en_pickthall, 1 and 2 search ur_jalandhry,
		// and 3 searches the Arabic text; wrapping the text in % makes LIKE match it anywhere in
		// the column.
		if(AppSettings.getInstance(context).CurrentSearchMenu==0)
		{
			selectQuery = "SELECT *from en_pickthall where text like ?";
			selectionArgs = new String[] { "%" + text + "%" };
		}
		else if(AppSettings.getInstance(context).CurrentSearchMenu==1)
		{
			selectQuery = "SELECT *from ur_jalandhry where text like ?";
			selectionArgs = new String[] { "%" + text + "%" };
		}
		else if(AppSettings.getInstance(context).CurrentSearchMenu==2)
		{
			selectQuery = "SELECT *from ur_jalandhry where text like ?";
			selectionArgs = new String[] { "%" + text + "%" };
		}
		else if(AppSettings.getInstance(context).CurrentSearchMenu==3) {

			String TableName;
			// Script type 1 selects the Indo-Pak table; any other value selects the Uthmanic one.
			if (AppSettings.getInstance(context).CurrentScriptType == 1) {
				TableName = QURAN_INDOPAK;
			} else
			{



				TableName =QURAN_UTHMANIC;
			}

			// Strip Arabic diacritics from the text before matching
			selectQuery = "SELECT *\n" +
					"from " + TableName + "\n" +

					"where replace (replace(replace (replace(replace(replace(replace(replace(\n" +
					"      text \n" +
					"      ,char(1612) ,\"\") ,char(1611) ,\"\"),char(1614) ,\"\"),char(1615) ,\"\"),char(1616) ,\"\"),char(1617) ,\"\"),char(1618) ,\"\"),char(1648) ,\"\") \n" +
					"      like ?\n";
			// The nested replace calls remove each listed character from the stored column only,
			// not from the user's text, so a search typed without those marks can still match.
			selectionArgs = new String[] { "%" + text + "%" };
		}
		ArrayList<DatabaseModel> list = new ArrayList<>();
		// Binding selectionArgs keeps quotes in the search text from ending the SQL string; a % or
		// _ typed by the user still acts as a LIKE wildcard.
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				DatabaseModel datamodule = new DatabaseModel();
				datamodule.setIndex(cursor.getString(0));
				datamodule.setSura(cursor.getString(1));
				datamodule.setAya(cursor.getString(2));
				datamodule.setText(cursor.getString(3));
				list.add(datamodule);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.d("search", list.toString());
		return list;
	}

	public void createDB() {

		// Reloads settings so the stored version strings are current; a stored code that is empty
		// or not numeric makes Integer.valueOf throw, which leaves lastversion at 0.
		AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
		Integer lastversion = 0;
		try{
		lastversion = Integer.valueOf(AppSettings.getInstance(context).LastVersionCodeQuran);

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

		// version stays 0 only if the package lookup failed, and then nothing is cleared. Example:
		// stored "79" with package 80 blanks both strings, so the comparison below must mismatch
		// and the file is recopied.
		if (version != 0&&version!=lastversion)
		{
			AppSettings.getInstance(context).LastVersionCodeQuran ="";
			AppSettings.getInstance(context).LastVersionNumberQuran ="";
			AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
		}

		boolean dbExist = checkDB();
		if (dbExist){

			String version_code = "";
			String version_number = "";
			if (pInfo != null) {
				version_code = String.valueOf(pInfo.versionCode);
				version_number = String.valueOf(pInfo.versionName);
			} else {
				// Fixed fallback strings, used only when the package lookup failed.
				version_code = String.valueOf(80);
				version_number = String.valueOf("2.2.0");
			}
			String localvesioncode = AppSettings.getInstance(context).LastVersionCodeQuran;
			String localvesionnumber = AppSettings.getInstance(context).LastVersionNumberQuran;
			// A mismatch in either the code or the name triggers replacement; if both match, the
			// installed file is left untouched.
			if (!version_code.equals(localvesioncode) || !version_number.equals(localvesionnumber)) {
				// App version changed: replace the stored database with the bundled copy.
				SQLiteDatabase db = getReadableDatabase();
				String dbPath = db.getPath();
				db.close(); // it's important to close db reference first
				// database will be copied over but earlier must be deleted.
				new File(dbPath).delete();
				try {
					copyDB();
				} catch (Exception e) {
					// Error is not an Exception, so callers that catch only Exception will not
					// catch a failed copy, and the version strings stay unsaved.
					throw new Error("Error copying DB:" + e);
				}
				AppSettings.getInstance(context).LastVersionCodeQuran = version_code;
				AppSettings.getInstance(context).LastVersionNumberQuran = version_number;
				AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
			}

		} else {
			// With no file yet, opening through the helper creates the databases folder and an
			// empty file, which copyDB then overwrites with the asset.
			getReadableDatabase();
			try {
				copyDB();
			} catch (Exception e) {
				throw new Error("Error copying DB:" + e);
			}
		}
	}

	/**
	 * Streams the asset to DB_PATH + DB_NAME in 1024-byte chunks; FileOutputStream truncates any
	 * existing file, so the copy replaces it completely.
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

		// Any failure to open the file read-only counts as absent; a successful handle is closed
		// at once because only existence matters.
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
	 * Opens outside the helper in read-only mode, so writes through db fail; createDB must run
	 * first so that the file holds the asset's tables.
	 */
	public void openDB() {
		// Opening database. Mode.READONLY to open in read only mode
		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	}
}
