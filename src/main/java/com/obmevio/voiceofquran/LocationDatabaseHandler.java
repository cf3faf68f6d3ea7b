/*
 * Wraps a read-only SQLite place-name database that ships in the app's assets. The database is
 * copied into the app's database folder on first use and then answers country and city lookups.
 * getInstance hands out one shared instance. Each query method opens the database itself, runs one
 * query and closes it in its finally block. It returns display strings and, as a side effect,
 * fills countryCodesList or cityCoordinatesList with the rows it read. A country pass of getData
 * fills countryCodesList, which getCountryCode reads to turn countryName into a code for a later
 * city pass. getCityNameWithStateSearch searches the cities kept from the most recent city query.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LocationDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Rebuilt by a getData call whose tag is Tags.COUNTRY_TAG, one name/code pair per country row
     * in cursor order; getCountryCode scans it in that order, so the first matching name wins.
     */
    public List<CountryCodes> countryCodesList = new ArrayList<>();
    /**
     * Cleared at the start of each city query and refilled with one entry per row read, in the
     * same order as the strings that query returns.
     */
    public List<CityCoordinates> cityCoordinatesList = new ArrayList<>();
    /**
     * Read only by the city branch of getData, where it is turned into a country code through
     * countryCodesList.
     */
    public String countryName = "";
    /**
     * Any value other than Tags.COUNTRY_TAG, including the initial empty string, makes getData
     * build a city query.
     */
    private String TAG = "";
    private static LocationDatabaseHandler objLocationDatabaseHandler = null;
    /**
     * Static and overwritten by each constructor call; the trailing slash matters because every
     * file path is built by appending DB_NAME to it.
     */
    private static String DB_PATH = "/data/data/com.obmevio.voiceofquran/databases/";

    /**
     * Serves both as the asset file name to copy from and as the file name inside the databases
     * folder.
     */
    private static String DB_NAME = "geonames.sqlite";
    /**
     * Read-only handle opened directly on the file, reopened at the start of each query and closed
     * in that query's finally block; null when the file does not exist.
     */
    private SQLiteDatabase myDataBase;
    private Context myContext;

    public LocationDatabaseHandler(Context context) {
        // The helper is registered at version 1, but the queries here open the file with
        // SQLiteDatabase.openDatabase rather than through the helper.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // the app's own databases folder, made if missing, so the asset can be copied into it
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        new File(DB_PATH).mkdirs();

        Log.i("qqq", "DB Path:" + DB_PATH);
        try {
            // On first run this copies the asset into place; when the file is already there it
            // just opens it.
            createDataBase();
        } catch (IOException e) {

        }

    }

    /**
     * getInstance calls this on every later request, so asset access and the path lookup in
     * checkDataBase use the most recent caller's context.
     */
    public void setMyContext(Context c) {
        myContext = c;
    }

    /**
     * Only the first call runs the constructor, and so the copy-or-open work. Later calls just
     * swap in the new context and return the same object while the static field holds it.
     */
    public static LocationDatabaseHandler getInstance(Context c) {
        if (objLocationDatabaseHandler == null) {
            objLocationDatabaseHandler = new LocationDatabaseHandler(c);
        } else {

            objLocationDatabaseHandler.setMyContext(c);
        }
        return objLocationDatabaseHandler;
    }

    /**
     * Must be set before calling the no-argument getData, since it picks between the country and
     * city queries.
     */
    public void setTag(String tag) {
        TAG = tag;
    }

    /**
     * getData resolves this name case-insensitively through countryCodesList. When no entry
     * matches, the name itself is bound as the country code.
     */
    public void setCountryName(String name) {
        countryName = name;
    }

    /**
     * The tables come from the copied asset file, so there is nothing to create here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase oldVersionDb, int oldVersion, int newVersion) {

    }

    /**
     * Called from the constructor and again at the end of copydatabase. After a copy it therefore
     * runs once more, finds the file, and opens it.
     */
    public void createDataBase() throws IOException {
		/*
		 * Opens the existing database, or copies the bundled one from the
		 * assets when it is not present yet.
		 */
        try {
            // True only when the file exists and opens as a read-only SQLite database.
            boolean dbExist = checkDataBase();

            if (dbExist) {
                openDataBase();// exisiting database is opened
            } else {
                copydatabase();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Streams the bundled asset to DB_PATH + DB_NAME, replacing any file already there. It then
     * hands back to createDataBase to verify and open the result.
     */
    private void copydatabase() throws IOException {
        Log.e("qqq", "copying");
        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;
        Log.e("qqq", "outfilename: " + outFileName);
        // Open the target db file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte asset is
        // written as chunks of 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        // The copied file now exists, so this call takes the open branch.
        createDataBase();
    }

    // Check database already exist or not
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        String myPath = DB_PATH + DB_NAME;

        // Existence is tested at the context's database path while the open uses DB_PATH. Both
        // name the same file because the constructor sets DB_PATH from the same getDatabasePath
        // call.
        String destPath = myContext.getDatabasePath(DB_NAME).getPath();
        File destFile = new File(destPath);
        if (destFile.exists()) {
            // This handle serves only to prove the file opens and is closed right below.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        if (checkDB != null)
            checkDB.close();

        return checkDB != null ? true : false;
    }

    /**
     * Closes any handle left from an earlier call before opening a fresh read-only one. If the
     * file is missing, myDataBase stays null, and the callers' rawQuery then fails inside their
     * Exception handlers.
     */
    public void openDataBase() throws SQLiteException {
        if (myDataBase != null) {
            myDataBase.close();
            myDataBase = null;
        }
        // Open the database
        String myPath = DB_PATH + DB_NAME;
        File dbfile = new File(myPath);
        if (dbfile.exists()) {
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        Log.i("database", "db path: " + myPath);
    }

    /**
     * Also closes the directly opened handle, since the helper's own close only covers databases
     * the helper opened.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();
        super.close();

    }

    /**
     * Builds a country or city query from TAG, then opens the database and reads every row. Each
     * row adds one display string and one entry to the matching list. Country rows give the plain
     * name; city rows give "name, suffix".
     */
    public List<String> getData() {
        List<String> listValue = new ArrayList<String>();
        String tablename = "";
        String getColumnName = "";
        String selectQuery = "";
        String[] selectArgs = null;

        Cursor c = null;
        if (TAG.equals(Tags.COUNTRY_TAG)) {
            tablename = Tags.COUNTRY_TABLE_NAME;
            getColumnName = Tags.COUNTRY_COLUMN_NAME;
            selectQuery = "SELECT  * FROM " + tablename;
            countryCodesList.clear();
        } else {
            tablename = Tags.CITY_TABLE_NAME;
            getColumnName = Tags.CITY_COLUMN_NAME;
            // Gives "" unless an earlier country pass loaded countryCodesList with a matching
            // name.
            String countryCode = getCountryCode(countryName);

            // Falls back to the raw country name when no code is known for it
            if (countryCode.equals("")) {
                selectQuery = "SELECT  cities.*,countries.country as display_country FROM " + tablename
                        + " INNER JOIN countries on cities.country_code = countries.ISO"
                        + " WHERE country_code=?;";
                // Both branches use the same SQL and differ only in the bound value: the looked-up
                // code when one exists, otherwise countryName as given.
                selectArgs = new String[]{countryName};
            } else {
                selectQuery = "SELECT  cities.*,countries.country as display_country FROM " + tablename
                        + " INNER JOIN countries on cities.country_code = countries.ISO"
                        + " WHERE country_code=?;";
                selectArgs = new String[]{countryCode};
            }
            cityCoordinatesList.clear();
        }
        try {
            openDataBase();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        if (myDataBase == null) {
            try {
                openDataBase();
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        try {
            // No country selected: nothing to look up
            if (selectArgs != null && "".equals(selectArgs[0])) {
                return listValue;
            }
            c = myDataBase.rawQuery(selectQuery, selectArgs);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    // City formatting applies only when TAG equals Tags.CITY_TAG exactly.
                    if (TAG.equals(Tags.CITY_TAG)) {
                        String countryCode = c.getString(c
                                .getColumnIndex(Tags.CITY_COLUMN_COUNTRYCODE));
                        // Rows for these three country codes get their state code as the suffix;
                        // every other row gets the joined display_country. So a US row reads
                        // "name, state code", while another country's row reads "name, country".
                        if (countryCode.equals("US")
                                || countryCode.equals("GB")
                                || countryCode.equals("CH")) {
                            String state = c.getString(c
                                    .getColumnIndex(Tags.CITY_COLUMN_STATECODE));
                            listValue.add(c.getString(c
                                    .getColumnIndex(getColumnName))
                                    + ", " + state);
                        } else {

                            String country = c
                                    .getString(c
                                            .getColumnIndex("display_country"));
                            listValue.add(c.getString(c
                                    .getColumnIndex(getColumnName))
                                    + ", " + country);
                        }

                        // An empty country name makes addCityData take the country from the
                        // display_country column, which this query supplies through the join.
                        addCityData(c, "");
                    } else {
                        listValue.add(c.getString(c.getColumnIndex(getColumnName)));
                        addCountryData(c);
                    }
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both cursor and handle are closed here, so no handle is kept between calls and each
            // query reopens the file.
            if (c != null)
                c.close();
            if (myDataBase != null)
                myDataBase.close();
        }
        return listValue;
    }

    /**
     * Runs a caller-supplied SQL string with no bound arguments and returns a flat list holding
     * two values per row. For example, row k's col1 and col2 sit at indexes 2k and 2k+1, so 3 rows
     * give 6 entries. Neither cached list is touched.
     */
    public List<String> getReverseGeocodedData(String selectQuery,
                                               String col1, String col2) {

        List<String> listValue = new ArrayList<String>();
        Cursor c = null;
        try {
            openDataBase();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        try {
            c = myDataBase.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    listValue.add(c.getString(c.getColumnIndex(col1)));
                    listValue.add(c.getString(c.getColumnIndex(col2)));
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (myDataBase != null)
                myDataBase.close();
        }
        return listValue;
    }

    /**
     * An empty constraint lists every city that has alternatenames, largest population first.
     * Otherwise the first result column is 1 when asciiname starts with the constraint, ignoring
     * case, and 0 when it does not. Results sort on that flag, then on population.
     */
    public ArrayList<String> getCityByPopulation(String constraint,
                                                 String filterText1, String filterText2) {

        ArrayList<String> listValue = new ArrayList<String>();
        String selectQuery = "";
        String tablename = "";
        String getColumnName = "";
        tablename = Tags.CITY_TABLE_NAME;
        getColumnName = Tags.CITY_COLUMN_NAME;

        if (constraint.equalsIgnoreCase("")) {
            selectQuery = "SELECT  cities.*,countries.country as display_country FROM cities"
                    + " INNER JOIN countries WHERE cities.country_code = countries.ISO"
                    + " AND cities.alternatenames IS NOT NULL ORDER BY population DESC;";
        } else {
            // For constraint "par", "3" and "par" are bound; an asciiname "Paris" gives substr
            // "Par", lowered to "par", so it matches and sorts ahead of non-prefix hits. The LIKE
            // patterns are used exactly as passed in, so the caller supplies any wildcards.
            selectQuery = "select case lower(substr(asciiname,1,?)) when lower(?) then 1 else 0 end,"
                    + "cities.*,countries.country as display_country"
                    + " from cities INNER JOIN countries"
                    + " where cities.country_code = countries.ISO"
                    + " AND "
                    + "(asciiname like ? OR alternatenames like ? OR alternatenames like ?) order by 1 desc,population desc";
        }

        cityCoordinatesList.clear();
        try {
            openDataBase();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        if (myDataBase == null) {
            try {
                openDataBase();
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        Cursor c = null;
        try {
            if (constraint.equalsIgnoreCase("")) {
                c = myDataBase.rawQuery(selectQuery, null);
            } else {
                // Binds five values in placeholder order: the constraint length as text, the
                // constraint, filterText1 twice (asciiname and first alternatenames test), and
                // filterText2.
                c = myDataBase.rawQuery(selectQuery, new String[]{
                        "" + constraint.length(), constraint, filterText1,
                        filterText1, filterText2});
            }

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    String countryCode = c.getString(c
                            .getColumnIndex(Tags.CITY_COLUMN_COUNTRYCODE));
                    if (countryCode.equals("US") || countryCode.equals("GB")
                            || countryCode.equals("CH")) {
                        String state = c.getString(c
                                .getColumnIndex(Tags.CITY_COLUMN_STATECODE));
                        String geonameid = c.getString(c
                                .getColumnIndex(Tags.GEONAMEID_COLUMN_NAME));
                        // The "__" separator followed by geonameid lets the receiver split the row
                        // id off the display text, e.g. "name, state__id".
                        listValue.add(c.getString(c.getColumnIndex(getColumnName))
                                + ", " + state + "__" + geonameid);
                    } else {
                        String country_name = c
                                .getString(c
                                        .getColumnIndex("display_country"));
                        String geonameid = c.getString(c
                                .getColumnIndex(Tags.GEONAMEID_COLUMN_NAME));
                        listValue.add(c.getString(c.getColumnIndex(getColumnName))
                                + ", " + country_name + "__" + geonameid);
                    }
                    // Fills cityCoordinatesList in the same order as listValue, so an index into
                    // one matches the other.
                    addCityData(c, "");
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (myDataBase != null)
                myDataBase.close();
        }
        return listValue;
    }

    /**
     * Restricts the search to one country code and skips the countries join, so no display_country
     * column exists. The caller's countryName supplies the suffix and is passed to addCityData in
     * its place. Prefix matches come first, then rows sort by asciiname ignoring case, not by
     * population.
     */
    public ArrayList<String> getCityByPopulationAndCountry(String constraint,
                                                           String filterText1, String filterText2, String countryCode,
                                                           String countryName) {

        ArrayList<String> listValue = new ArrayList<String>();
        String selectQuery = "";
        String tablename = "";
        String getColumnName = "";
        tablename = Tags.CITY_TABLE_NAME;
        getColumnName = Tags.CITY_COLUMN_NAME;
        selectQuery = "select case lower(substr(asciiname,1,?)) when lower(?) then 1 else 0 end,"
                + "* from cities"
                + " where country_code=?"
                + " and "
                + "(asciiname like ? OR alternatenames like ? OR alternatenames like ?) order by 1 desc, asciiname COLLATE NOCASE";
        cityCoordinatesList.clear();
        try {
            openDataBase();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        if (myDataBase == null) {
            try {
                openDataBase();
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        Cursor c = null;
        try {

            // Binds six values in placeholder order: constraint length, constraint, countryCode,
            // filterText1 twice, filterText2.
            c = myDataBase.rawQuery(selectQuery,
                    new String[]{"" + constraint.length(), constraint,
                            countryCode, filterText1, filterText1, filterText2});

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    String cityCode = c.getString(c
                            .getColumnIndex(Tags.CITY_COLUMN_COUNTRYCODE));
                    // Despite its name, cityCode holds the row's country code.
                    if (cityCode.equals("US") || cityCode.equals("GB")
                            || cityCode.equals("CH")) {
                        String state = c.getString(c
                                .getColumnIndex(Tags.CITY_COLUMN_STATECODE));
                        String geonameid = c.getString(c
                                .getColumnIndex(Tags.GEONAMEID_COLUMN_NAME));
                        listValue.add(c.getString(c.getColumnIndex(getColumnName))
                                + ", " + state + "__" + geonameid);
                    } else {
                        String geonameid = c.getString(c
                                .getColumnIndex(Tags.GEONAMEID_COLUMN_NAME));
                        listValue.add(c.getString(c.getColumnIndex(getColumnName))
                                + ", " + countryName + "__" + geonameid);
                    }
                    addCityData(c, countryName);
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (myDataBase != null)
                myDataBase.close();
        }
        return listValue;
    }

    /**
     * Runs any caller-supplied query with caller-bound args and returns col1 as a string. Returns
     * "" when no row comes back, the query fails, or the database cannot be opened.
     */
    public String getData(String selectQuery, String col1, String[] args) {
        String name = "";
        Cursor c = null;
        try {
            openDataBase();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        try {
            c = myDataBase.rawQuery(selectQuery, args);

            // keeps the value of the last row
            if (c.moveToFirst()) {
                do {
                    name = c.getString(c.getColumnIndex(col1));
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (myDataBase != null)
                myDataBase.close();
        }
        return name;
    }

    /**
     * Copies one country row's name and code into countryCodesList for getCountryCode to search
     * later.
     */
    private void addCountryData(Cursor c) {
        CountryCodes countryCodes = new CountryCodes();
        countryCodes.countryName = c.getString(c
                .getColumnIndex(Tags.COUNTRY_COLUMN_NAME));
        countryCodes.countryCode = c.getString(c
                .getColumnIndex(Tags.COUNTRY_CODE_COLUMN_NAME));
        countryCodesList.add(countryCodes);
    }

    /**
     * Case-insensitive linear scan where the first match wins. Returns "" when the list is empty
     * because no country pass has run yet, or when nothing matches.
     */
    public String getCountryCode(String countryName) {
        for (int i = 0; i < countryCodesList.size(); i++) {

            if (countryName.equalsIgnoreCase(countryCodesList.get(i).countryName)) {
                return countryCodesList.get(i).countryCode;
            }
        }
        return "";
    }

    /**
     * cityName always ends with a country, either display_country or the given name, even for
     * US/GB/CH rows whose display string ends with a state. State is read from the admin1 column,
     * which is what getCityNameWithStateSearch compares against.
     */
    private void addCityData(Cursor c, String countryName) {
        CityCoordinates cityCoordinates = new CityCoordinates();
        if (countryName.equalsIgnoreCase("")) {
            String country = c.getString(c
                    .getColumnIndex("display_country"));
            cityCoordinates.cityName = c.getString(c
                    .getColumnIndex(Tags.CITY_COLUMN_NAME))
                    + ", " + country;
        } else {
            cityCoordinates.cityName = c.getString(c
                    .getColumnIndex(Tags.CITY_COLUMN_NAME))
                    + ", " + countryName;
        }
        cityCoordinates.timezone = c.getString(c
                .getColumnIndex(Tags.TIMEZONE_COLUMN_NAME));
        cityCoordinates.longitude = c.getDouble(c
                .getColumnIndex(Tags.LONGITUDE_COLUMN_NAME));
        cityCoordinates.latitude = c.getDouble(c
                .getColumnIndex(Tags.LATITUDE_COLUMN_NAME));
        cityCoordinates.alternateName = c.getString(c
                .getColumnIndex("alternatenames"));
        cityCoordinates.state = c.getString(c
                .getColumnIndex("admin1"));

        cityCoordinatesList.add(cityCoordinates);
    }

    /**
     * Matches cityname as a substring of the stored "name, country" text. It returns the first
     * entry whose state also equals the trimmed state; failing that, the last substring match;
     * failing that, a new empty CityCoordinates, never null. For example, with entries A (state
     * "S1") and B (state "S2") both containing the name, asking for state "S2 " returns B, and
     * asking for "S9" also returns B as the last match.
     */
    public CityCoordinates getCityNameWithStateSearch(String cityname,
                                                      String state) {
        CityCoordinates lastMatch = null;
        for (int i = 0; i < cityCoordinatesList.size(); i++) {
            if(cityCoordinatesList.get(i).cityName.contains(cityname))
            {
                lastMatch = cityCoordinatesList.get(i);
            }

            if (cityCoordinatesList.get(i).cityName.contains(cityname)
                    && cityCoordinatesList.get(i).state.equals(state
                    .trim())) {
                return cityCoordinatesList.get(i);
            }
        }
        if(lastMatch!=null)
            return lastMatch;
        else
            return new CityCoordinates();
    }


}
