/*
 * Wraps one SharedPreferences file, named after the package and opened privately, behind a
 * singleton with typed getters and setters, each write using a synchronous commit. getInstance
 * must be called with a non-null context before any instance method, because every accessor reads
 * the static preferences and editor fields it sets. Each such call rebinds those fields to the
 * given context, so all callers share whichever storage was opened last. Doubles are stored as
 * their raw long bits and objects as Gson JSON strings. The remaining methods rewrite text by
 * plain substring replacement, most of them only when the locale's language is "ar".
 */
package com.obmevio.prayertimes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Locale;

public class DirectBootSharedPrefs {

    public static final String FIRST_OPEN = "FIRST_OPEN";
    /**
     * Shared by every caller through the singleton; replaced on each getInstance call that has a
     * non-null context.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Editor for the same file. Each put method commits it immediately, so the write is done when
     * the call returns.
     */
    private static SharedPreferences.Editor editor;
    private static DirectBootSharedPrefs sharePref = new DirectBootSharedPrefs();


    /**
     * Reopens the package-named preferences on every call with a non-null context. A null context
     * returns the singleton still bound to the previous file. If opening throws, null is returned
     * only when no earlier file was bound; otherwise the earlier binding is kept.
     */
    public static DirectBootSharedPrefs getInstance(Context context) {

        if (context != null) {
            try {
                sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
            } catch (Exception e) {
                if (sharedPreferences == null || editor == null) {
                    return null;
                }
            }
        }
        return sharePref;
    }

    // Bool
    public boolean getBoolean(String key, boolean _default) {
        return sharedPreferences.getBoolean(key, _default);
    }

    /**
     * The context argument is ignored; reads go to the file bound by the last getInstance call.
     */
    public boolean getBoolean(String key, boolean _default, Context ins) {
        return sharedPreferences.getBoolean(key, _default);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously, and its success result is discarded.
        editor.commit();
    }

    public void putBoolean(String key, boolean value, Context ins) {
        editor.putBoolean(key, value);
        editor.commit();

    }

    // Integer
    public int getInt(String key, int _default) {
        return sharedPreferences.getInt(key, _default);
    }

    /**
     * This static variant reads the default shared preferences file, not the package-named file
     * used by the instance methods, so values saved with putInt are not visible here.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(key, defaultValue);
    }

    public int getInt(String key, int _default, Context ins) {
        return sharedPreferences.getInt(key, _default);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putInt(String key, int value, Context ins) {
        editor.putInt(key, value);
        editor.commit();

    }

// Long

    public long getLong(String s, long defaultValue) {
        return sharedPreferences.getLong(s, defaultValue);
    }

    public long getLong(String key, long defaultValue, Context ins) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putLong(String key, long value, Context ins) {
        editor.putLong(key, value);
        editor.commit();

    }

    // Float

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    // Double
    public double getDouble(String key, double defaultValue) {
        // Doubles are kept as their IEEE bit pattern in a long, so a key written with putDouble
        // must be read with getDouble; 1.0 is stored as 4607182418800017408. The default is
        // converted the same way, so it comes back unchanged.
        return Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public double getDouble(String key, double defaultValue, Context ins) {

        return Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public void putDouble(String key, double value) {
        editor.putLong(key, Double.doubleToLongBits(value));
        editor.commit();
    }

    public void putDouble(String key, double value, Context ins) {
        editor.putLong(key, Double.doubleToLongBits(value));
        editor.commit();

    }

    // String
    public String getString(String key, String _default, Context ins) {
        return sharedPreferences.getString(key, _default);
    }

    public String getString(String key, String _default) {
        return sharedPreferences.getString(key, _default);
    }

    public void putString(String key, String value, Context ins) {

        editor.putString(key, value);
        editor.commit();

    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    // Object
    public <T> T getObject(String key, Type type) {

        if (key != null && type != null) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(getString(key, ""), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void putObject(String key, Object _object) {
        // A null object is skipped, leaving any value previously stored under the key in place.
        if (_object != null) {
            Gson gson = new Gson();
            String json = gson.toJson(_object);
            putString(key, json);
        }
    }

    //// Common
    public void remove(String key) {
        // Removes the key and commits at once, like the put methods.
        editor.remove(key);
        editor.commit();
    }

    /**
     * Reports a first install when the package's install time equals its last-update time, meaning
     * no update has been installed since. A null context, or a package lookup that fails, also
     * counts as a first install.
     */
    public boolean isFirstInstall(Context ctx) {

        if (ctx == null) {
            return true;
        }

        try {
            if (ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).firstInstallTime
                    == ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), 0).
                    lastUpdateTime)
                return true;
            else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }


    }

    /**
     * Looks up a string resource by name. getIdentifier returns 0 for an unknown name, and
     * getString then throws Resources.NotFoundException.
     */
    public  String byIdName(Context context, String resourceName) {
        Resources resources = context.getResources();
        int resourceId;
        resourceId = resources.getIdentifier(resourceName, "string", context.getPackageName());

        return resources.getString(resourceId);
    }


    /**
     * Swaps each ASCII digit for the Arabic-Indic digit of the same value whatever the locale, so
     * "05:12" becomes "٠٥:١٢". The new characters are not ASCII digits, so later steps never touch
     * earlier results.
     */
    public String GetArabicLocalizedString(String numberString){

        numberString = numberString.replace("1", "١");
        numberString = numberString.replace("2", "٢");
        numberString = numberString.replace("3", "٣");
        numberString = numberString.replace("4", "٤");
        numberString = numberString.replace("5", "٥");
        numberString = numberString.replace("6", "٦");
        numberString = numberString.replace("7", "٧");
        numberString = numberString.replace("8", "٨");
        numberString = numberString.replace("9", "٩");
        numberString = numberString.replace("0", "٠");

        return numberString;
    }

    /**
     * Same digit swap, applied only when the configuration's first locale has language "ar"; any
     * other language gets the input back unchanged. AlarmReceiver passes its "at hh:mm a" or "Now"
     * text here.
     */
    public String GetLocalizedArbicNumberStringIfEnabled(String numberString,Context appContext) {

        Locale current = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the first entry of the locale list is used; older releases
            // expose a single locale.
            current = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = appContext.getResources().getConfiguration().locale;
        }
        if (current.getLanguage().equals("ar") || current.getLanguage().contains("ar_")) {

        } else {
            return numberString;
        }

        numberString = numberString.replace("1", "١");
        numberString = numberString.replace("2", "٢");
        numberString = numberString.replace("3", "٣");
        numberString = numberString.replace("4", "٤");
        numberString = numberString.replace("5", "٥");
        numberString = numberString.replace("6", "٦");
        numberString = numberString.replace("7", "٧");
        numberString = numberString.replace("8", "٨");
        numberString = numberString.replace("9", "٩");
        numberString = numberString.replace("0", "٠");

        return numberString;
    }

    /**
     * Replaces each listed month name, and then "AH", with fixed escaped Unicode text, regardless
     * of locale. Matching is exact and case-sensitive, so other spellings such as "Rabi al-Awwal"
     * pass through unchanged.
     */
    public String GetArabicMonthNames(String numberString){

        numberString = numberString.replace("Muharram", "\u200e\u0645\u064f\u062d\u064e\u0631\u064e\u0651\u0645");
        numberString = numberString.replace("Safar", "\u0635\u064e\u0641\u064e\u0631");
        numberString = numberString.replace("Rabi'ul Awwal", "\u0631\u064e\u0628\u0650\u064a\u0652\u0639\u064f \u0627\u0644\u0623\u064e\u0648\u0651\u0644");
        numberString = numberString.replace("Rabi'ul Akhir", "\u0631\u064e\u0628\u0650\u064a\u0652\u0639\u064f \u0627\u0644\u062b\u064e\u0651\u0627\u0646\u0650\u064a");
        numberString = numberString.replace("Jumadal Ula", "\u200e\u062c\u064e\u0645\u064e\u0627\u062f\u0650\u064a \u0627\u0644\u0623\u064e\u0648\u0651\u0644");
        numberString = numberString.replace("Jumadal Akhira", "\u200e\u062c\u064e\u0645\u064e\u0627\u062f\u0650\u064a \u0627\u0644\u062b\u064e\u0651\u0627\u0646\u0650\u064a");
        numberString = numberString.replace("Rajab", "\u200e\u0631\u064e\u062c\u064e\u0628");
        numberString = numberString.replace("Sha'ban", "\u200e\u0634\u064e\u0639\u0652\u0628\u064e\u0627\u0646");
        numberString = numberString.replace("Ramadan", "\u0631\u064e\u0645\u064e\u0636\u064e\u0627\u0646");
        numberString = numberString.replace("Shawwal", "\u0634\u064e\u0648\u064e\u0651\u0627\u0644");
        numberString = numberString.replace("Dhul Qa'ada", "\u200e\u0630\u064f\u0648\u0627\u0644\u0652\u0642\u064e\u0639\u0652\u062f\u064e\u0629");
        numberString = numberString.replace("Dhul Hijja", "\u200e\u0630\u064f\u0648\u0627\u0644\u0652\u062d\u0650\u062c\u064e\u0651\u0629");
        // Every uppercase "AH" left in the string is replaced, wherever it appears.
        numberString = numberString.replace("AH", "\u06be");

        return numberString;
    }

    /**
     * Locale-gated version of the month replacement: the input comes back unchanged unless the
     * first locale's language is "ar".
     */
    public String GetArabicMonthNamesIfApplicable(String numberString,Context appContext){

        Locale current = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = appContext.getResources().getConfiguration().locale;
        }
        if (current.getLanguage().equals("ar") || current.getLanguage().contains("ar_")) {


        } else {
            return numberString;
        }

        numberString = numberString.replace("Muharram", "\u200e\u0645\u064f\u062d\u064e\u0631\u064e\u0651\u0645");
        numberString = numberString.replace("Safar", "\u0635\u064e\u0641\u064e\u0631");
        numberString = numberString.replace("Rabi'ul Awwal", "\u0631\u064e\u0628\u0650\u064a\u0652\u0639\u064f \u0627\u0644\u0623\u064e\u0648\u0651\u0644");
        numberString = numberString.replace("Rabi'ul Akhir", "\u0631\u064e\u0628\u0650\u064a\u0652\u0639\u064f \u0627\u0644\u062b\u064e\u0651\u0627\u0646\u0650\u064a");
        numberString = numberString.replace("Jumadal Ula", "\u200e\u062c\u064e\u0645\u064e\u0627\u062f\u0650\u064a \u0627\u0644\u0623\u064e\u0648\u0651\u0644");
        numberString = numberString.replace("Jumadal Akhira", "\u200e\u062c\u064e\u0645\u064e\u0627\u062f\u0650\u064a \u0627\u0644\u062b\u064e\u0651\u0627\u0646\u0650\u064a");
        numberString = numberString.replace("Rajab", "\u200e\u0631\u064e\u062c\u064e\u0628");
        numberString = numberString.replace("Sha'ban", "\u200e\u0634\u064e\u0639\u0652\u0628\u064e\u0627\u0646");
        numberString = numberString.replace("Ramadan", "\u0631\u064e\u0645\u064e\u0636\u064e\u0627\u0646");
        numberString = numberString.replace("Shawwal", "\u0634\u064e\u0648\u064e\u0651\u0627\u0644");
        numberString = numberString.replace("Dhul Qa'ada", "\u200e\u0630\u064f\u0648\u0627\u0644\u0652\u0642\u064e\u0639\u0652\u062f\u064e\u0629");
        numberString = numberString.replace("Dhul Hijja", "\u200e\u0630\u064f\u0648\u0627\u0644\u0652\u062d\u0650\u062c\u064e\u0651\u0629");
        numberString = numberString.replace("AH", "\u06be");

        return numberString;
    }

    /**
     * For an "ar" locale, lowercases the input and then replaces each of the six prayer names it
     * contains; otherwise it returns the input as given. Lowercasing first lets "Fajr" from
     * AlarmReceiver match, but any unmatched text is also returned in lowercase.
     */
    public String GetNamazInArabicIfApplicable(String numberString,Context appContext){

        Locale current = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = appContext.getResources().getConfiguration().locale;
        }
        if (current.getLanguage().equals("ar") || current.getLanguage().contains("ar_")) {


        } else {
            return numberString;
        }

        numberString=numberString.toLowerCase();

        // Replacements are substring matches applied in this order, so a name inside a longer word
        // is replaced too.
        numberString = numberString.replace("fajr", "\u0627\u0644\u0641\u062c\u0631");
        numberString = numberString.replace("sunrise", "\u0634\u0631\u0648\u0642 \u0627\u0644\u0634\u0645\u0633");
        numberString = numberString.replace("zohr", "\u0627\u0644\u0638\u0647\u0631");
        numberString = numberString.replace("asr", "\u0627\u0644\u0639\u0635\u0631");
        numberString = numberString.replace("maghrib", "\u0627\u0644\u0645\u063a\u0631\u0628");
        numberString = numberString.replace("isha", "\u0627\u0644\u0639\u0634\u0627\u0621");

        return numberString;
    }
    /**
     * For an "ar" locale, lowercases the input and replaces "am" and "pm" with single escaped
     * characters, leaving the digits as they are; other locales get the input unchanged. For
     * example, "05:12 AM" becomes "05:12 " followed by the replacement character.
     */
    public String GetAMPMInArabicIfApplicable(String numberString,Context appContext){

        Locale current = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = appContext.getResources().getConfiguration().locale;
        }
        if (current.getLanguage().equals("ar") || current.getLanguage().contains("ar_")) {


        } else {
            return numberString;
        }

        numberString=numberString.toLowerCase();

        numberString = numberString.replace("am", "\u0635");
        numberString = numberString.replace("pm", "\u0645");
        numberString = numberString.replace("AM", "\u0635");
        numberString = numberString.replace("PM", "\u0645");

        return numberString;
    }

    /**
     * For an "ar" locale, converts a duration string: it lowercases the input, replaces the word
     * "minutes", then the single letters "d", "h" and "m", and finally the digits. Other locales
     * get the input back unchanged.
     */
    public String GetTimeInArabicIfApplicable(String numberString,Context appContext){

        Locale current = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = appContext.getResources().getConfiguration().locale;
        }
        if (current.getLanguage().equals("ar") || current.getLanguage().contains("ar_")) {


        } else {
            return numberString;
        }

        numberString=numberString.toLowerCase();

        // "minutes" must be replaced first; otherwise the later single-letter steps would replace
        // its "m" on its own and the word would no longer match. The replacement text is
        // non-ASCII, so those later steps leave it alone.
        numberString = numberString.replace("minutes", "\u062f\u0642\u064a\u0642\u0629");
        numberString = numberString.replace("d", "\u064a");
        numberString = numberString.replace("h", "\u0633");
        // Every remaining "d", "h" or "m" is replaced wherever it appears. So "2h 30m" becomes
        // "٢", the "h" replacement, " ٣٠", then the "m" replacement once the digits below are
        // swapped.
        numberString = numberString.replace("m", "\u062f");

        numberString = numberString.replace("1", "١");
        numberString = numberString.replace("2", "٢");
        numberString = numberString.replace("3", "٣");
        numberString = numberString.replace("4", "٤");
        numberString = numberString.replace("5", "٥");
        numberString = numberString.replace("6", "٦");
        numberString = numberString.replace("7", "٧");
        numberString = numberString.replace("8", "٨");
        numberString = numberString.replace("9", "٩");
        numberString = numberString.replace("0", "٠");



        return numberString;
    }
}
