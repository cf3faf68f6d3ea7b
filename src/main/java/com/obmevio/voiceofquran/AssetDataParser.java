/*
 * Reads JSON arrays from the app's bundled assets, or for posts from a same-named file in the
 * cache directory, and turns each array element into a HashMap of strings with a fixed key set per
 * content type. The list builders return a list that is empty when nothing could be read. The
 * day-based getters pick one entry by a 1-based day number, and the list wrappers turn an empty
 * list into null. For posts, a missing or empty cached file resets AppSettings.PostDownloadedTime
 * to 0 through a load, modify and save of the settings singleton.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetDataParser {


    /**
     * Sizes the buffer from available(), fills it with one read and decodes the bytes as UTF-8.
     * Any IOException while opening or reading prints the trace and returns null, which every list
     * builder turns into an empty list.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Reads a file under getCacheDir() through convertStreamToString. Any failure only prints the
     * trace, so the result stays the empty string when the read fails. Parsing that empty string
     * as a JSONArray throws JSONException, which the posts builder catches, leaving an empty list.
     */
    public static String LoadFileFromCache(Context context,String fileName)
    {

        File cacheDir = context.getCacheDir();

        File file = new File(cacheDir, fileName);
        String content="";
        try {
            FileInputStream fis = new FileInputStream(file);
            content = convertStreamToString(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;

    }

    /**
     * Appends "\n" after every line, including the last, so input "a\r\nb" comes back as "a\nb\n".
     * Closing the reader also closes the wrapped stream. The reader uses the default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }


    /**
     * Copies seven string fields per element and stores the asset's "Id" under the key "_id".
     * getString throws JSONException when a key is absent. The catch below then ends the loop, and
     * the list keeps only the elements added before the failing one.
     */
    public static ArrayList<HashMap<String, String>> getJSONDataFromAssetDua(Context context,String Jsonfile) {

        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        try {
            String json = loadJSONFromAsset(context,Jsonfile);
            // A missing or unreadable asset gives an empty list.
            if (json == null) return wordList;
            JSONArray jArray = new JSONArray(json);

            // Each element must be a JSON object. Otherwise getJSONObject throws, and parsing
            // stops at that element.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("_id", jo.getString("Id"));
                map.put("ar_title", jo.getString("ar_title") );
                map.put("en_title", jo.getString("en_title"));
                map.put("ar_dua", jo.getString("ar_dua"));
                map.put("en_translation", jo.getString("en_translation"));
                map.put("ur_translation", jo.getString("ur_translation"));
                map.put("en_reference", jo.getString("en_reference"));


                wordList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordList;
    }

    /**
     * Builds the hadith maps. The keys match the JSON names, except "grade", which has no key of
     * its own.
     */
    public static ArrayList<HashMap<String, String>> getJSONDataFromAssetHadees(Context context,String Jsonfile) {

        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        try {
            String json = loadJSONFromAsset(context,Jsonfile);
            // A missing or unreadable asset gives an empty list.
            if (json == null) return wordList;
            JSONArray jArray = new JSONArray(json);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", jo.getString("id"));
                map.put("title", jo.getString("title") );
                map.put("hadith_text_ar", jo.getString("hadith_text_ar"));
                map.put("hadith_text", jo.getString("hadith_text"));
                map.put("explanation", jo.getString("explanation"));
                // Joins the two fields with one space: takhrij "A" and grade "B" give "A B".
                map.put("takhrij", jo.getString("takhrij")+" "+jo.getString("grade"));


                wordList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordList;
    }


    /**
     * Builds post maps that hold only "en_title", "day" and "month".
     */
    public static ArrayList<HashMap<String, String>> getJSONDataFromAssetPosts(Context context,String Jsonfile) {

        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        try {
            // A downloaded file of this name in the cache directory is read before the asset.
            String json = new File(context.getCacheDir(), Jsonfile).exists() ? LoadFileFromCache(context, Jsonfile) : loadJSONFromAsset(context,Jsonfile);
            // A missing or unreadable asset gives an empty list.
            if (json == null) return wordList;
            JSONArray jArray = new JSONArray(json);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("en_title", jo.getString("en_title") );
                map.put("day", jo.getString("day"));
                map.put("month", jo.getString("month"));

                wordList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordList;
    }

    /**
     * Builds name maps with five fields copied under their JSON names.
     */
    public static ArrayList<HashMap<String, String>> getJSONDataFromAssetAllahName(Context context,String Jsonfile) {

        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        try {
            String json = loadJSONFromAsset(context,Jsonfile);
            // A missing or unreadable asset gives an empty list.
            if (json == null) return wordList;
            JSONArray jArray = new JSONArray(json);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", jo.getString("id"));
                map.put("title_arabic", jo.getString("title_arabic") );
                map.put("title_english", jo.getString("title_english"));
                map.put("meaning_english", jo.getString("meaning_english"));
                map.put("meaning_urdu", jo.getString("meaning_urdu"));

                wordList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordList;
    }


    /**
     * Picks entry (day-1)%count, so day is 1-based: with 30 entries, day 1 gives index 0 and day
     * 32 gives index 1. The list must be non-empty, because a count of 0 makes the remainder throw
     * ArithmeticException. Day must be at least 1, because day 0 gives index -1.
     */
    public static HashMap<String,String> getObjectFromJsonWithDayDua(Context context,String Jsonfile,int day)
    {
        ArrayList<HashMap<String, String>> list=getJSONDataFromAssetDua(context,Jsonfile);
        int count=list.size();
        Log.e("RR",day+"-"+count);
        // Days past the end of the list wrap around
        return list.get((day-1)%count);

    }

    /**
     * Same selection as the dua getter, with the same non-empty and day ≥ 1 preconditions.
     */
    public static HashMap<String,String> getObjectFromJsonWithDayHadees(Context context,String Jsonfile,int day)
    {
        ArrayList<HashMap<String, String>> list=getJSONDataFromAssetHadees(context,Jsonfile);
        int count=list.size();
        Log.e("RR",day+"-"+count);
        return list.get((day-1)%count);

    }

    /**
     * Returns null for an empty list instead of dividing by a zero count.
     */
    public static HashMap<String,String> getObjectFromJsonWithDayAllahNames(Context context,String Jsonfile,int day)
    {
        ArrayList<HashMap<String, String>> list=getJSONDataFromAssetAllahName(context,Jsonfile);

        int count=list.size();

        if(count > 0)
        {
            Log.e("RR",day+"-"+count);
            return list.get((day-1)%count);
        }
        else
            return  null;

    }

    /**
     * Callers get null rather than an empty list when nothing was parsed, so they must null-check.
     */
    public static ArrayList<HashMap<String,String>> getAllahNamesList(Context context,String Jsonfile)
    {
        ArrayList<HashMap<String, String>> list=getJSONDataFromAssetAllahName(context,Jsonfile);

        int count=list.size();

        if(count > 0)
        {
            return  list;
        }
        else
            return  null;

    }

    /**
     * An empty result shows a short "Not found" Toast on the given context, logs it and returns
     * null. This call can therefore produce visible UI.
     */
    public static ArrayList<HashMap<String,String>> getPostsList(Context context,String Jsonfile)
    {
        ArrayList<HashMap<String, String>> list=getJSONDataFromAssetPosts(context,Jsonfile);

        int count=list.size();

        if(count != 0)
        {
            return  list;
        }
        else
        {
            Toast.makeText(context,"Not found",Toast.LENGTH_SHORT).show();
            Log.e("cal","Not found");
            return  null;
        }


    }

    /**
     * Checks only the cache file. When that file is absent, null is returned even though
     * getJSONDataFromAssetPosts could fall back to the bundled asset. A missing file and an empty
     * parsed list both clear PostDownloadedTime.
     */
    public static HashMap<String,String> getObjectFromJsonWithDayPosts(Context context,String Jsonfile,int day)
    {
        File fileName=new File(context.getCacheDir(),Jsonfile);
        if(fileName.exists()) {
            ArrayList<HashMap<String, String>> list = getJSONDataFromAssetPosts(context, Jsonfile);
            int count = list.size();
            if(count != 0) {
                Log.e("RR", day + "-" + count);
                return list.get((day-1)%count);
            }
            else
            {
                // Settings are loaded before the field is set so that the save writes current
                // values for the other fields. Loading after the assignment would overwrite the
                // zero.
                AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(context).PostDownloadedTime=0;
                AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
                return null;
            }
        }
        else
        {
            AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
            AppSettings.getInstance(context).PostDownloadedTime=0;
            AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
            return null;

        }

    }

    /**
     * Keeps the key "Id" unchanged, unlike the dua builder, which renames it to "_id". Each map
     * gets seven fields.
     */
    public static ArrayList<HashMap<String, String>> getJSONDataFromAssetTasbeeh(Context context,String Jsonfile) {

        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        try {
            String json = loadJSONFromAsset(context,Jsonfile);
            // A missing or unreadable asset gives an empty list.
            if (json == null) return wordList;
            JSONArray jArray = new JSONArray(json);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Id", jo.getString("Id"));
                map.put("arabic", jo.getString("arabic"));
                map.put("english", jo.getString("english"));
                map.put("urdu", jo.getString("urdu"));
                map.put("englishExplanation", jo.getString("englishExplanation"));
                map.put("urduExplanation", jo.getString("urduExplanation"));
                map.put("englishTransliteration", jo.getString("englishTransliteration"));

                wordList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordList;
    }
}
