/*
 * Keeps the app's user settings in one shared object whose public fields mirror entries of the
 * private SharedPreferences file "MyPref", together with small helpers that read defaults from the
 * device's network country, time zone and locale. LoadCurrentSettingsFromPrefrences copies every
 * stored value into the fields and SaveCurrentSettingsFromPrefrences writes them all back, so a
 * caller changes fields and then saves. Loading replaces all fields, so an edit not yet saved is
 * lost when any method here reloads first. The stored notification messages, the analytics markers
 * and the auto-start dialog flag are all kept through this same load and save cycle.
 */
package com.obmevio.voiceofquran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Single shared instance reached through getInstance; the static context it holds is replaced by
 * whatever context the latest getInstance call passed in.
 */
public class AppSettings {

    /**
     * Written by getDefaultFont on each call and returned from it; being static, every instance
     * shares the last value.
     */
    private static int SelectedFont;
    /**
     * Written by getDefaultTranslation on each call; it only carries that method's result and is
     * not read from storage.
     */
    private static String SelectedTranslation;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static AppSettings instance;
    /**
     * Static context that every non-static helper uses for preferences, resources and system
     * services; the static default helpers also need getInstance to have run first, or they
     * dereference null.
     */
    private static Context mContext;
    /**
     * Replaced with a fresh lookup of "MyPref" by initializePref and setIntDirect before each read
     * or write.
     */
    private SharedPreferences pref;
    /**
     * A new editor is taken on every initializePref call, so each save or direct set commits
     * through its own editor.
     */
    private SharedPreferences.Editor pref_editor;
    /**
     * In-memory defaults here are overwritten as soon as the constructor loads preferences, so the
     * load defaults are the ones that matter; a field that has never been saved gets its load
     * default, not this one.
     */
    public int CurrentFontSize = 0;
    public int CurrentTheme = 0;
    public int CurrentTextType = 0;
    public int CurrentScriptType = 0;
    public int CurrentAyaIndex = 0;
    public String CurrentThemeMainTextColor = "#000000";
    public String CurrentThemeSecondaryTextColor = "#C0C0C0";
    public String CurrentThemeMainBackgorundColor = "#f3e5f5";
    public String CurrentThemeSecondaryBackgorundColor = "#FFFFFF";
    public boolean is_full = false;
    public String LastVersionCode = "";
    public String LastVersionNumber = "";
    public long LastAdShownTimestamp = 0;
    public String currentReciterSelected = "";
    public String currentLatitude = "0.0";
    public String currentLongitude = "0.0";
    public String currentCity = "";
    public boolean is_first_launch_location = false;
    public int selectedAyaNumber = 0;
    public long AdsInterstitialTime = 0;
    public long PostDownloadedTime = 0;
    public long last_review_dialog_time = 0;
    public long last_update_dialog_time = 0;
    public int scrollSpeed = 7;
    public String FcmToken = "";
    public Boolean ArabicStatus = false;
    public Boolean DailyNotification = true;
    public int PreferUrdu = 0;
    public Boolean tasbeehTransStatus = false;
    public int tasbeehCount = 0;
    public int selectedTasbeehIndex = 0;
    public int tasbeehSoundStatus = 0;
    public int tasbeehLimit = 0;
    public int tasbeehCountTotal = 0;
    public int duaFontSize = 14;
    public String FavDua = "";
    public String LastVersionCodeDua = "";
    public String custom_messages_fcm = "";
    public String LastVersionCodeQuran = "";
    public String LastVersionNumberQuran = "";
    public String LastVersionCodeVideos = "";
    public String LastVersionNumberVideos = "";

    public Boolean switchSuraEnd = false;
    public Boolean switchRepeat = false;
    public int audioSpeed = 3;
    public Boolean isTransliteration = false;
    public Boolean isArabic = true;
    public Boolean isTranslation = true;
    public Boolean isAudioTranslation = false;
    /**
     * Comma-separated list of home-screen item keys, used when no "CurrentCustomizeSort" is
     * stored; each key maps to a title through getTitleFromImageName.
     */
    public static String DefaultCustomizeSort = "icon_bg_1," + "icon_bg_2," + "icon_bg_12," + "icon_bg_3," + "icon_bg_4," + "icon_bg_5," + "icon_bg_6," + "icon_bg_7," + "icon_bg_8," + "icon_bg_10," + "icon_bg_11," + "icon_bg_14," + "icon_bg_15," + "icon_bg_16";

    public int NightMode = 0;
    public int todayDayOfYear = 0;

    public int startColorAya = 0;
    public int endColorAya = 0;
    public int startColorDua = 0;
    public int endColorDua = 0;

    public String fajr_time = "";
    public String sunrise_time = "";
    public String zohr_time = "";
    public String asr_time = "";
    public String maghrib_time = "";
    public String isha_time = "";
    /**
     * Current order of home-screen item keys in the same comma-separated form as
     * DefaultCustomizeSort.
     */
    public String CurrentCustomizeSort = "icon_bg_1," + "icon_bg_2," + "icon_bg_12," + "icon_bg_3," + "icon_bg_4," + "icon_bg_5," + "icon_bg_6," + "icon_bg_7," + "icon_bg_8," + "icon_bg_10," + "icon_bg_11," + "icon_bg_14," + "icon_bg_15," + "icon_bg_16";

    /**
     * These field values are replaced on load, where an alarm with no stored value reads as 0
     * rather than 3.
     */
    public int fajr_alarm = 3;
    public int sunrise_alarm = 3;
    public int zohr_alarm = 3;
    public int asr_alarm = 3;
    public int maghrib_alarm = 3;
    public int isha_alarm = 3;
    public Boolean isManual = false;
    public String selectedLanguage = "en";
    public int timezone_adjust = 0;
    /**
     * -1 is both the field start value and the load default, so it marks that no aya has been
     * stored yet.
     */
    public int LastSeenAya = -1;
    public int CurrentSearchMenu = 0;
    public String defaultZakarCurrency = "PKR";
    public int CurrentStyleTheme = 0;
    public Boolean is_notification_delayed = false;
    public Boolean isAutoStartDialogShown = false;



    /**
     * Loaded once from assets by getMainTypeFace and then shared by every caller.
     */
    public static Typeface mainTypeface;
    /**
     * Each entry begins with a title followed by "|"; the list is stored as a JSON array in
     * custom_messages_fcm.
     */
    ArrayList<String> customMessageData;

    /**
     * Fixed lists of numbers kept as strings; nothing in this class reads or changes them.
     */
    public  String[] ayaNumbers = new String[]{"199","295","353","424","443","560","856","975","1061","1062","1072","1178","1443","1450","1667","1691","1699","1766","1833","1837","1838","1851","1860","1861","1865","1874","1882","1883","1900","1920","1943","2010","2067","2144","2148","2163","2208","2231","2243","2263","2264","2336","2342","2408","2470","2503","2583","2590","2682","2703","2715","2746","2762","2763","2767","2770","2777","2785","2919","2931","2952","2964","2965","2970","2974","2975","2985","3003","3006","3009","3015","3018","3038","3043","3056","3074","3081","3084","3093","3113","3131","3140","3153","3212","3370","3399","3421","3423","3533","3676","3737","3815","3816","3821","3838","3845","3850","3855","3863","3864","3873","3879","3913","3914","3935","3968","3981","3984","4016","4019","4020","4048","4049","4052","4135","4206","4214","4236","4306","4331","4394","4398","4399","4419","4426","4428","4434","4436","4437","4462","4467","4475","4512","4591","4650","4651","4661","4664","4670","4673","4694","4707","4710","4714","4730","4736","4749","4754","4760","4761","4768","4784","4829","4857","4860","4861","4884","4896","4902","4979","4987","4988","5030","5038","5043","5071","5217","5293","5295","5300","5301","5321","5324","5339","5341","5365","5402","5437","5462","5468","5479","5493","5532","5554","5555","5590","5665","5668","5690","5722","5728","5737","5739","5754","5795","5860","5865","5866","5984","5994","6080","6102","6121","6132","6155","6158","6161","6177"};
    public  String[] duaNumbers = new String[]{"2","5","6","7","8","10","11","12","13","14","17","18","24","27","28","30","32","33","34","35","37","39","40","41","42","44","45","46","47","48","49","50","51","53","55","58","59","60","61","64","66","67","68","69","70","71","72","73","74","75","76","77","78","79","80","81"};

    /**
     * Private so that getInstance is the only way to build the object.
     */
    private AppSettings(Context context) {
        // The context must be set before loading, because loading reads preferences and telephony
        // through it.
        mContext = context;
        // Also creates pref and the editor through initializePref, which later lines rely on.
        LoadCurrentSettingsFromPrefrences();
        customMessageData = new ArrayList<>();
        // Re-reads the same key the load just read; the default is computed again from the network
        // country, and a stored value still wins.
        defaultZakarCurrency = pref.getString("defaultZakarCurrency", getDefaultCC(mContext));
    }

    /**
     * Constant key for the audio-translation choice; it does not look at stored settings.
     */
    public static String getDefaultAudioTranslation() {
        return "trans_audio_off";
    }

    /**
     * Writes one key straight to storage without touching the matching field, so a later
     * SaveCurrentSettingsFromPrefrences will overwrite a key that has a field with the field's
     * value.
     */
    public void setBooleanDirect(String Key, boolean value) {
        initializePref();
        pref_editor.putBoolean(Key, value);
        pref_editor.apply();
    }

    /**
     * Reads one key straight from storage; the second argument is the default returned when the
     * key is absent.
     */
    public Boolean getBooleanDirect(String Key, boolean value) {
        initializePref();
        return pref.getBoolean(Key, value);
    }

    /**
     * Same as getBooleanDirect for an int key.
     */
    public int getIntDirect(String Key, int value) {
        initializePref();
        return pref.getInt(Key, value);
    }

    /**
     * Unlike the other direct setters this one uses the context passed in, and it also replaces
     * the shared pref and editor fields with the ones it opens.
     */
    public void setIntDirect(String Key, int value, Context context) {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        pref_editor = pref.edit();
        pref_editor.putInt(Key, value);
        pref_editor.apply();
    }

    /**
     * Returns value when the key is absent; the stored value otherwise, even an empty one.
     */
    public String getStringDirect(String Key, String value) {
        initializePref();
        return pref.getString(Key, value);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getStringDirect already sees the new value.
     */
    public void setStringDirect(String Key, String Value) {
        initializePref();
        pref_editor.putString(Key, Value);
        pref_editor.apply();
    }

    /**
     * Overwrites every field with its stored value or the default given here, discarding any field
     * change that has not been saved.
     */
    public void LoadCurrentSettingsFromPrefrences() {
        initializePref();
        CurrentFontSize = pref.getInt("CurrentFontSize", 32);
        CurrentTheme = pref.getInt("CurrentTheme", 0);
        CurrentTextType = pref.getInt("CurrentTextType", 0);
        // Java evaluates the default argument first, so getDefaultFont runs and queries telephony
        // on every load even when a value is stored.
        CurrentScriptType = pref.getInt("CurrentScriptType", getDefaultFont());
        CurrentAyaIndex = pref.getInt("CurrentAyaIndex", 0);
        CurrentThemeMainTextColor = pref.getString("CurrentThemeMainTextColor", "#000000");
        CurrentThemeSecondaryTextColor = pref.getString("CurrentThemeSecondaryTextColor", "#C0C0C0");
        CurrentThemeMainBackgorundColor = pref.getString("CurrentThemeMainBackgorundColor", "#f3e5f5");
        CurrentThemeSecondaryBackgorundColor = pref.getString("CurrentThemeSecondaryBackgorundColor", "#FFFFFF");
        is_full = pref.getBoolean("is_full", false);
        LastVersionCode = pref.getString("LastVersionCode", "");
        LastVersionNumber = pref.getString("LastVersionNumber", "");
        LastAdShownTimestamp = pref.getLong("LastAdShownTimestamp", 0);
        // Reciter name used when none has been chosen.
        currentReciterSelected = pref.getString("currentReciterSelected", "Maher_AlMuaiqly_64kbps");
        currentLatitude = pref.getString("currentLatitude", "0.0");
        currentLongitude = pref.getString("currentLongitude", "0.0");
        currentCity = pref.getString("currentCity", "");
        selectedAyaNumber = pref.getInt("selectedAyaNumber", 0);
        is_first_launch_location = pref.getBoolean("is_first_launch_location", false);
        AdsInterstitialTime = pref.getLong("AdsInterstitialTime", 0);
        PostDownloadedTime = pref.getLong("PostDownloadedTime", 0);
        last_review_dialog_time = pref.getLong("last_review_dialog_time", 0);
        last_update_dialog_time = pref.getLong("last_update_dialog_time", 0);
        scrollSpeed = pref.getInt("scrollSpeed", 7);
        FcmToken = pref.getString("FcmToken", "");
        ArabicStatus = pref.getBoolean("ArabicStatus", false);
        PreferUrdu = pref.getInt("PreferUrdu", 0);
        DailyNotification = pref.getBoolean("DailyNotification", true);
        tasbeehTransStatus = pref.getBoolean("tasbeehTransStatus", false);
        tasbeehCount = pref.getInt("tasbeehCount", 0);
        selectedTasbeehIndex = pref.getInt("selectedTasbeehIndex", 0);
        tasbeehSoundStatus = pref.getInt("tasbeehSoundStatus", 0);
        // 33 is used as the tasbeeh limit until one is stored.
        tasbeehLimit = pref.getInt("tasbeehLimit", 33);
        tasbeehCountTotal = pref.getInt("tasbeehCountTotal", 0);
        duaFontSize = pref.getInt("duaFontSize", 14);
        FavDua = pref.getString("FavDua", "");
        LastVersionCodeDua = pref.getString("LastVersionCodeDua", "");
        custom_messages_fcm = pref.getString("custom_messages_fcm", "");
        LastVersionCodeQuran = pref.getString("LastVersionCodeQuran", "");
        LastVersionNumberQuran = pref.getString("LastVersionNumberQuran", "");
        LastVersionCodeVideos = pref.getString("LastVersionCodeVideos", "");
        LastVersionNumberVideos = pref.getString("LastVersionNumberVideos", "");
        switchSuraEnd = pref.getBoolean("switchSuraEnd", false);
        switchRepeat = pref.getBoolean("switchRepeat", false);
        audioSpeed = pref.getInt("audioSpeed", 3);
        isTransliteration = pref.getBoolean("isTransliteration", false);
        isArabic = pref.getBoolean("isArabic", true);
        isTranslation = pref.getBoolean("isTranslation", true);
        isAudioTranslation = pref.getBoolean("isAudioTranslation", false);
        NightMode = pref.getInt("NightMode", 0);
        todayDayOfYear = pref.getInt("todayDayOfYear", 0);
        startColorAya = pref.getInt("startColorAya", 0);
        endColorAya = pref.getInt("endColorAya", 0);
        startColorDua = pref.getInt("startColorDua", 0);
        endColorDua = pref.getInt("endColorDua", 0);
        fajr_time = pref.getString("fajr_time", "");
        sunrise_time = pref.getString("sunrise_time", "");
        zohr_time = pref.getString("zohr_time", "");
        asr_time = pref.getString("asr_time", "");
        maghrib_time = pref.getString("maghrib_time", "");
        isha_time = pref.getString("isha_time", "");


        // Alarm fields default to 0 when absent, unlike the 3 in their declarations.
        fajr_alarm = pref.getInt("fajr_alarm", 0);
        sunrise_alarm = pref.getInt("sunrise_alarm", 0);
        zohr_alarm = pref.getInt("zohr_alarm", 0);
        asr_alarm = pref.getInt("asr_alarm", 0);
        maghrib_alarm = pref.getInt("maghrib_alarm", 0);
        isha_alarm = pref.getInt("isha_alarm", 0);
        isManual = pref.getBoolean("isManual", false);
        // An empty string means no language has been chosen yet.
        selectedLanguage = pref.getString("selectedLanguage", "");
        timezone_adjust = pref.getInt("timezone_adjust", 0);
        LastSeenAya = pref.getInt("LastSeenAya", -1);
        CurrentSearchMenu = pref.getInt("CurrentSearchMenu", 0);
        // Falls back to the static default order when no order has been stored.
        CurrentCustomizeSort = pref.getString("CurrentCustomizeSort", DefaultCustomizeSort);
        // The currency default is looked up from the network country on every load, as with the
        // script type above.
        defaultZakarCurrency = pref.getString("defaultZakarCurrency", getDefaultCC(mContext));
        // Both flags default to false, so a fresh install has not delayed notifications and has
        // not shown the auto-start dialog.
        CurrentStyleTheme = pref.getInt("CurrentStyleTheme", 0);is_notification_delayed = pref.getBoolean("is_notification_delayed",false);
        isAutoStartDialogShown = pref.getBoolean("isAutoStartDialogShown",false);
    }

    /**
     * Picks the default script index from the network country, then lets an Arabic time zone or
     * display language override it; for example "pk" gives 1, while any code in a time zone whose
     * name contains "Gulf" gives 0.
     */
    public int getDefaultFont() {
        TimeZone timeZone = TimeZone.getDefault();
        // Needs mContext set, which the constructor does before loading.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso returns the ISO code of the registered network, which can be empty
        // with no network; an empty code reaches the default branch.
        String countryCode = tm.getNetworkCountryIso().toLowerCase();

        String currentTimeZone = timeZone.getDisplayName(Locale.getDefault());

        // Reset on each call because the field is shared and static.
        SelectedFont = 0;
        switch (countryCode) {

            case "pk":
                SelectedFont = 1;
                break;

            case "au":
                SelectedFont = 1;
                break;

            case "sa":
                SelectedFont = 1;
                break;

            case "af":
                SelectedFont = 1;
                break;

            case "us":
                SelectedFont = 1;
                break;

            case "gb":
                SelectedFont = 1;
                break;

            case "bd":
                SelectedFont = 1;
                break;


            default:
                SelectedFont = 1;

                break;

        }
        // The override is checked after the country switch, so it wins over any country result.
        String currentLanguage = Locale.getDefault().getDisplayLanguage();
        if (currentTimeZone.contains("Arabian Standard Time") || currentTimeZone.contains("Arab") || currentTimeZone.contains("Gulf") || Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            SelectedFont = 0;
        }
        // Every listed country and the default branch give 1, so the result is 0 only through the
        // Arabic override.
        return SelectedFont;
    }

    /**
     * PreferUrdu 1 forces false, 2 forces true, and any other value defers to the network country,
     * where only "pk" gives true.
     */
    public static boolean isUrduPreffered() {
        // Reloads all settings so the latest stored PreferUrdu is used; this also drops any
        // unsaved field edits on the shared instance.
        AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
        if (AppSettings.getInstance(mContext).PreferUrdu == 1) {
            return false;
        } else if (AppSettings.getInstance(mContext).PreferUrdu == 2) {
            return true;
        } else {
            // Only reached when PreferUrdu is neither 1 nor 2, which includes the default 0.
            TimeZone timeZone = TimeZone.getDefault();
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getNetworkCountryIso().toLowerCase();

            String currentTimeZone = timeZone.getDisplayName(Locale.getDefault());

            // Only "pk" returns here; every other code falls through to false below.
            switch (countryCode) {
                case "pk":
                    return true;
            }
        }

        return false;
    }

    /**
     * Maps the network country code to a currency code; for example "gb" gives "GBP", and an
     * unlisted or empty code gives "PKR".
     */
    public static String getDefaultCC(Context mcontext) {
        TimeZone timeZone = TimeZone.getDefault();
        TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso().toLowerCase();

        String currentTimeZone = timeZone.getDisplayName(Locale.getDefault());
        // Starting value that the switch keeps for any code it does not list.
        String currency = "PKR";
        switch (countryCode) {

            case "pk":
                currency = "PKR";
                break;

            case "au":
                currency = "AUD";
                break;

            case "sa":
                currency = "SAR";
                break;

            case "af":
                currency = "AFN";
                break;

            case "us":
                currency = "USD";
                break;

            case "gb":
                currency = "GBP";
                break;

            case "bd":
                currency = "BDT";
                break;



        }

        // Unlike the other default helpers, no time-zone or language override is applied.
        return currency;
    }

    /**
     * Maps the network country to a translation key, then an Arabic time zone or display language
     * forces "trans_ar"; for example "bd" gives "trans_bn" unless that override applies.
     */
    public static String getDefaultTranslation() {
        TimeZone timeZone = TimeZone.getDefault();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso().toLowerCase();

        String currentTimeZone = timeZone.getDisplayName(Locale.getDefault());

        // Uses the static mContext, so getInstance must have been called before this static
        // method.
        switch (countryCode) {

            case "pk":
                SelectedTranslation = "trans_ur";
                break;

            case "au":
                SelectedTranslation = "trans_en";
                break;

            case "sa":
                SelectedTranslation = "trans_ar";
                break;

            case "af":
                SelectedTranslation = "trans_en";
                break;

            case "us":
                SelectedTranslation = "trans_en";
                break;

            case "gb":
                SelectedTranslation = "trans_en";
                break;

            case "bd":
                SelectedTranslation = "trans_bn";
                break;
            // Any unlisted or empty country code gets the transliteration key.
            default:
                SelectedTranslation = "transliteration_en";
                break;

        }
        String currentLanguage = Locale.getDefault().getDisplayLanguage();
        // Checked last, so it replaces whatever the switch chose.
        if (currentTimeZone.contains("Arabian Standard Time") || currentTimeZone.contains("Arab") || currentTimeZone.contains("Gulf") || Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            SelectedTranslation = "trans_ar";
        }
        // The static field is updated as a side effect of every call.
        return SelectedTranslation;
    }

    /**
     * Writes every field under the same keys that LoadCurrentSettingsFromPrefrences reads, so a
     * round trip keeps each value; a key added to one method must be added to the other.
     */
    public void SaveCurrentSettingsFromPrefrences() {
        // A fresh editor is taken here so the puts below are collected in one batch.
        initializePref();
        pref_editor.putInt("CurrentFontSize", CurrentFontSize);
        pref_editor.putInt("CurrentTheme", CurrentTheme);
        pref_editor.putInt("CurrentTextType", CurrentTextType);
        pref_editor.putInt("CurrentScriptType", CurrentScriptType);
        pref_editor.putInt("CurrentAyaIndex", CurrentAyaIndex);
        pref_editor.putString("CurrentThemeMainTextColor", CurrentThemeMainTextColor);
        pref_editor.putString("CurrentThemeSecondaryTextColor", CurrentThemeSecondaryTextColor);
        pref_editor.putString("CurrentThemeMainBackgorundColor", CurrentThemeMainBackgorundColor);
        pref_editor.putString("CurrentThemeSecondaryBackgorundColor", CurrentThemeSecondaryBackgorundColor);
        pref_editor.putBoolean("is_full", is_full);
        pref_editor.putString("LastVersionCode", LastVersionCode);
        pref_editor.putString("LastVersionNumber", LastVersionNumber);
        pref_editor.putLong("LastAdShownTimestamp", LastAdShownTimestamp);
        pref_editor.putString("currentReciterSelected", currentReciterSelected);
        pref_editor.putString("currentLatitude", currentLatitude);
        pref_editor.putString("currentLongitude", currentLongitude);
        pref_editor.putString("currentCity", currentCity);
        pref_editor.putInt("selectedAyaNumber", selectedAyaNumber);
        pref_editor.putBoolean("is_first_launch_location", is_first_launch_location);
        pref_editor.putLong("AdsInterstitialTime", AdsInterstitialTime);
        pref_editor.putLong("PostDownloadedTime", PostDownloadedTime);
        pref_editor.putLong("last_review_dialog_time", last_review_dialog_time);
        pref_editor.putLong("last_update_dialog_time", last_update_dialog_time);
        pref_editor.putInt("scrollSpeed", scrollSpeed);
        pref_editor.putString("FcmToken", FcmToken);
        pref_editor.putBoolean("ArabicStatus", ArabicStatus);
        pref_editor.putInt("PreferUrdu", PreferUrdu);
        pref_editor.putBoolean("DailyNotification", DailyNotification);
        pref_editor.putBoolean("tasbeehTransStatus", tasbeehTransStatus);
        pref_editor.putInt("tasbeehCount", tasbeehCount);
        pref_editor.putInt("selectedTasbeehIndex", selectedTasbeehIndex);
        pref_editor.putInt("tasbeehSoundStatus", tasbeehSoundStatus);
        pref_editor.putInt("tasbeehLimit", tasbeehLimit);
        pref_editor.putInt("tasbeehCountTotal", tasbeehCountTotal);
        pref_editor.putInt("duaFontSize", duaFontSize);
        pref_editor.putString("FavDua", FavDua);
        pref_editor.putString("LastVersionCodeDua", LastVersionCodeDua);
        pref_editor.putString("custom_messages_fcm", custom_messages_fcm);
        pref_editor.putString("LastVersionCodeQuran", LastVersionCodeQuran);
        pref_editor.putString("LastVersionNumberQuran", LastVersionNumberQuran);
        pref_editor.putString("LastVersionCodeVideos", LastVersionCodeVideos);
        pref_editor.putString("LastVersionNumberVideos", LastVersionNumberVideos);


        // Write order within one editor batch does not matter; all keys become visible together on
        // apply.
        pref_editor.putBoolean("switchRepeat", switchRepeat);
        pref_editor.putBoolean("switchSuraEnd", switchSuraEnd);
        pref_editor.putInt("audioSpeed", audioSpeed);
        pref_editor.putBoolean("isTransliteration", isTransliteration);
        pref_editor.putBoolean("isTranslation", isTranslation);
        pref_editor.putBoolean("isAudioTranslation", isAudioTranslation);
        pref_editor.putBoolean("isArabic", isArabic);
        pref_editor.putInt("NightMode", NightMode);
        pref_editor.putInt("todayDayOfYear", todayDayOfYear);
        pref_editor.putInt("startColorAya", startColorAya);
        pref_editor.putInt("endColorAya", endColorAya);
        pref_editor.putInt("startColorDua", startColorDua);
        pref_editor.putInt("endColorDua", endColorDua);


        pref_editor.putString("fajr_time", fajr_time);
        pref_editor.putString("sunrise_time", sunrise_time);
        pref_editor.putString("zohr_time", zohr_time);
        pref_editor.putString("asr_time", asr_time);
        pref_editor.putString("maghrib_time", maghrib_time);
        pref_editor.putString("isha_time", isha_time);


        pref_editor.putInt("fajr_alarm", fajr_alarm);
        pref_editor.putInt("sunrise_alarm", sunrise_alarm);
        pref_editor.putInt("zohr_alarm", zohr_alarm);
        pref_editor.putInt("asr_alarm", asr_alarm);
        pref_editor.putInt("maghrib_alarm", maghrib_alarm);
        pref_editor.putInt("isha_alarm", isha_alarm);
        pref_editor.putBoolean("isManual", isManual);
        pref_editor.putString("selectedLanguage", selectedLanguage);
        pref_editor.putInt("timezone_adjust", timezone_adjust);
        pref_editor.putInt("LastSeenAya", LastSeenAya);
        pref_editor.putInt("CurrentSearchMenu", CurrentSearchMenu);
        pref_editor.putString("CurrentCustomizeSort", CurrentCustomizeSort);
        pref_editor.putString("defaultZakarCurrency", defaultZakarCurrency);
        pref_editor.putInt("CurrentStyleTheme", CurrentStyleTheme);
        pref_editor.putBoolean("is_notification_delayed", is_notification_delayed);
        pref_editor.putBoolean("isAutoStartDialogShown", isAutoStartDialogShown);


        // One apply commits the whole batch; the in-memory preferences update now and the disk
        // write happens in the background.
        pref_editor.apply();
    }

    /**
     * Looks up the preferences file through the shared context each time, so later calls follow
     * the context that getInstance last stored.
     */
    public void initializePref() {
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        pref_editor = pref.edit();
    }

    /**
     * Lazy singleton with no locking; the first context builds the object and every later call
     * only swaps the stored context.
     */
    public static AppSettings getInstance(Context context) {
        // Only the first call runs the constructor and its full load; later calls return the same
        // fields as they stand in memory.
        if (instance == null) {
            instance = new AppSettings(context);
        }
        // Set on every call, so helpers that use mContext afterwards work through the most recent
        // caller's context.
        mContext = context;
        return instance;
    }

    /**
     * Builds the font from assets on the first call and returns the same static object afterwards.
     */
    public Typeface getMainTypeFace() {
        if (mainTypeface == null) {
            mainTypeface = Typeface.createFromAsset(mContext.getAssets(), "SF-Pro-Display-Regular.ttf");
        }
        return mainTypeface;
    }

    /**
     * Returns the index of the last entry whose title field, before the first "|", is title, or -1
     * when none is. The list is reloaded from storage first.
     */
    public int checkNotificationAlreadyExists(String title) {

        // Reload first so the scan sees what is in storage, not an older list in memory.
        loadCustomMessageDataToPref();
        int existAt = -1;
        // Loading can leave the list null when the stored JSON decodes to null, so the scan is
        // guarded.
        if (customMessageData != null) {
            for (int i = 0; i < customMessageData.size(); i++) {
                // The "|" suffix keeps a title from matching a longer title that only starts with
                // it; the loop keeps going, so the last match wins.
                if (customMessageData.get(i).startsWith(title + "|")) {
                    existAt = i;
                }
            }
        }
        return existAt;
    }

    /**
     * Removes at most one entry, the last one with this title, and saves only when something was
     * removed.
     */
    public void removeCustomMessageDataWithTitle(String title) {
        // checkNotificationAlreadyExists reloads the list again, so the index it returns refers to
        // the list as stored.
        loadCustomMessageDataToPref();
        // -1 means no entry begins with this title followed by "|".
        int deleteIndex = checkNotificationAlreadyExists(title);
        if (deleteIndex != -1) {
            Log.e("wsws", "found to delete at " + deleteIndex);
            // Removes by position, so only that single entry goes even when several share the
            // title.
            customMessageData.remove(deleteIndex);
            // Saving rewrites every setting, not just the message list.
            saveCustomMessageDataToPref();
        }
    }

    /**
     * Serialises the list into custom_messages_fcm and then saves all fields, so any other unsaved
     * field edits are written at the same time.
     */
    public void saveCustomMessageDataToPref() {
        // A null list is serialised as the JSON text "null".
        custom_messages_fcm = new Gson().toJson(customMessageData);
        // The list only reaches storage through this full save of every field.
        SaveCurrentSettingsFromPrefrences();
    }

    /**
     * Reloads all settings and then rebuilds the list from the stored JSON.
     */
    public void loadCustomMessageDataToPref() {
        // Refreshes custom_messages_fcm from storage and also replaces every other field with its
        // stored value.
        LoadCurrentSettingsFromPrefrences();
        String json = custom_messages_fcm;
        Gson gson = new Gson();
        // When the stored text is empty the list is left as it was in memory; the constructor
        // starts it as an empty list.
        if (json != null) {
            if (!json.equals("")) {
                // TypeToken supplies the ArrayList<String> element type that Gson cannot get from
                // the class alone.
                customMessageData = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
        }
    }

    /**
     * Returns the live list object after a reload, so changes to it reach storage only through
     * setCustomMessageData or saveCustomMessageDataToPref.
     */
    public ArrayList<String> getCustomMessageData() {
        loadCustomMessageDataToPref();
        return customMessageData;
    }

    /**
     * Replaces the list and saves it together with every other field.
     */
    public void setCustomMessageData(ArrayList<String> customMessageData) {
        this.customMessageData = customMessageData;
        saveCustomMessageDataToPref();
    }

    /**
     * Reverses the decimal digits and swaps each for its Arabic-Indic digit; for example 12
     * becomes "21" and then "٢١".
     */
    String getTextForSuraFont(int pageNumber) {
        // Reversing happens before the digit swap, and each replace changes only one digit value,
        // so the order of the replace calls does not affect the result.
        return new StringBuilder(String.valueOf(pageNumber)).reverse().toString().replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4", "٤").replace("5", "٥").replace("6", "٦").replace("7", "٧").replace("8", "٨").replace("9", "٩");
    }

    /**
     * Builds a two-character string: a code offset from 57601 by the sura number, then the fixed
     * code 57600; for example sura 1 gives code 57602 followed by 57600.
     */
    String getTextForSuraFontUpdated(int suraNumber) {
        return Character.toString((char) (57601 + suraNumber)) + Character.toString((char) 57600);
    }

    /**
     * Builds a code offset from 57715 by the number plus one, a space, then the fixed code 57715;
     * for example 1 gives 57717, a space and 57715.
     */
    String getTextForJuzzFontUpdated(int suraNumber) {
        return Character.toString((char) (57715 + suraNumber + 1)) + " " + Character.toString((char) (57715));
    }

    /**
     * Adds ayaNumber to the start value of the sura's entry; SuraNumber counts from 1, so sura 1
     * reads list index 0, and a number outside the list throws.
     */
    public int getGlobalAyaNumber(int SuraNumber, int ayaNumber, Context mContext) {
        // A new QuranData is built on every call, using the context passed in rather than the
        // stored one.
        QuranData quranData = new QuranData(mContext);
        int index = SuraNumber - 1;
        // For example, if the entry for sura 2 had start 7, aya 5 would give 12.
        int globalAyaNumber = quranData.SuraList.get(index).start + ayaNumber;


        return globalAyaNumber;
    }

    /**
     * Maps the stored step 1 to 5 to a playback rate: 1 gives 0.5, 2 gives 0.75, 3 gives 1.0, 4
     * gives 1.25 and 5 gives 1.5.
     */
    public float getAudioSpeed() {
        if (audioSpeed == 1) {
            return 0.5f;
        } else if (audioSpeed == 2) {
            return 0.75f;
        } else if (audioSpeed == 3) {
            return 1.0f;
        } else if (audioSpeed == 4) {
            return 1.25f;
        } else if (audioSpeed == 5) {
            return 1.50f;
        } else {
            // Any step outside 1 to 5 plays at normal speed.
            return 1.0f;
        }
    }

    /**
     * Reports the night state of the current configuration, not the stored NightMode choice.
     */
    public boolean isNightMode() {
        // The mask keeps only the night bits of uiMode, so the switch can compare against the
        // three night constants.
        int nightModeFlags =
                mContext.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES gives true; undefined and any other value count as day.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;

            case Configuration.UI_MODE_NIGHT_NO:
                return false;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     * Applies the stored choice app-wide: 0 forces day, 1 forces night and 2 follows the system.
     */
    public void setNightMode() {
        // Any value other than 0, 1 or 2 matches no case and leaves the current app-wide mode
        // unchanged.
        int NightMode = this.NightMode;
        switch (NightMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    /**
     * Turns a home-screen key from the sort string into its localized title.
     */
    public String getTitleFromImageName(String value) {
        String title = value;
        // A key with no branch below, such as one not in the list, is returned unchanged.
        if (value.equals("icon_bg_1")) {
            title = mContext.getResources().getString(R.string.quran);
        } else if (value.equals("icon_bg_2")) {
            title = mContext.getResources().getString(R.string.prayer_ntimes);
        } else if (value.equals("icon_bg_3")) {
            title = mContext.getResources().getString(R.string.qibla_ndirection);
        } else if (value.equals("icon_bg_4")) {
            title = mContext.getResources().getString(R.string.hijri_ncalendar);
        } else if (value.equals("icon_bg_5")) {
            title = mContext.getResources().getString(R.string.makkah_nlive);
        } else if (value.equals("icon_bg_6")) {
            title = mContext.getResources().getString(R.string.madinah_nlive);
        } else if (value.equals("icon_bg_7")) {
            title = mContext.getResources().getString(R.string.shahadah);
        } else if (value.equals("icon_bg_8")) {
            title = mContext.getResources().getString(R.string.allah_nnames);
        } else if (value.equals("icon_bg_10")) {
            title = mContext.getResources().getString(R.string.dua);
        } else if (value.equals("icon_bg_11")) {
            title = mContext.getResources().getString(R.string.tasbeeh);
        } else if (value.equals("icon_bg_12")) {
            title = mContext.getResources().getString(R.string.videos_nsection);
        } else if (value.equals("icon_bg_14")) {
            title = mContext.getResources().getString(R.string.zakat_calculator);
        } else if (value.equals("icon_bg_15")) {
            title = mContext.getResources().getString(R.string.heading_hajj_guide);
        } else if (value.equals("icon_bg_16")) {
            title = mContext.getResources().getString(R.string.main_tips);
        }

        // Titles come from the resources of the stored context, so they follow that context's
        // locale.
        return title;
    }

    /**
     * Logs the analytics event only while no marker is stored under "analytics_" plus the key, and
     * stores value as that marker.
     */
    public void hitEventOnce(String key, String value) {
        // An absent marker and an empty stored marker both read as "" here.
        String marker = getStringDirect("analytics_" + key, "");
        // With an empty value the stored marker is empty too, so the check passes again and the
        // event is logged on every call with that value.
        if (marker.equals("")) {
            // Stored before the event is sent, so the marker is already in place when logEvent
            // runs.
            setStringDirect("analytics_" + key, value);
            Log.i("HIT_EVENT_ONCE", value + " - " + key);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            Bundle params = new Bundle();
            // An empty value is sent as a null parameter rather than as an empty string.
            if (value.equalsIgnoreCase("")) {
                params.putString("content_type", null);
            } else {
                params.putString("content_type", value);
            }
            // The key is used directly as the analytics event name.
            mFirebaseAnalytics.logEvent(key, params);
        }
    }

    /**
     * Same event and parameter handling as hitEventOnce, but with no marker check, so it logs on
     * every call.
     */
    public void hitEventAlways(String key, String value) {

        // Shares the log tag used by hitEventOnce.
        Log.i("HIT_EVENT_ONCE", value + " - " + key);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle params = new Bundle();
        if (value.equalsIgnoreCase("")) {
            params.putString("content_type", null);
        } else {
            params.putString("content_type", value);
        }
        mFirebaseAnalytics.logEvent(key, params);

    }

    /**
     * Offers, once per install, to open the device's own auto-start or battery settings screen, if
     * one of the listed activities exists on this device.
     */
    public Dialog showAutoStartIfExist(Context context) {
        // Each intent names a vendor-specific settings activity or action; they are tried in this
        // order and the first one that resolves is used.
        Intent[] intents = {new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")),
                new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT),
                new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
                new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
                new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
                new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
                new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")),
                new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")),
                new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
                new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")),
                new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
                new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")).setData(Uri.parse("mobilemanager://function/entry/AutoStart"))
        };

        // Reloads so the shown flag reflects storage, which also discards unsaved edits to any
        // other field.
        LoadCurrentSettingsFromPrefrences();

        // When the dialog has already been shown, nothing is resolved and null is returned.
        if(!isAutoStartDialogShown) {
            // resolveActivity with MATCH_DEFAULT_ONLY returns null for activities missing from
            // this device, so only installed screens are offered.
            for (final Intent intent : intents)
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    // Only one dialog is built, for the first matching intent, because the loop
                    // returns right after showing it.
                    AlertDialog autoStartDialog = new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.auto_start_title))
                            .setMessage(context.getString(R.string.autostart_content))
                            .setCancelable(true)
                            .setPositiveButton(context.getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismissed before launching so the dialog does not stay over
                                    // the settings screen.
                                    dialog.dismiss();
                                    // The launch can still fail, for example when the activity is
                                    // not exported, so any exception is caught and only printed.
                                    try {
                                        context.startActivity(intent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.goto_cancel), new DialogInterface.OnClickListener()  {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                    // The flag is set and saved as soon as the dialog is shown, whichever button
                    // the user later picks or if it is cancelled.
                    isAutoStartDialogShown = true;
                    SaveCurrentSettingsFromPrefrences();
                    // Returned so the caller can dismiss the dialog, for example when its activity
                    // closes.
                    return autoStartDialog;
                }
        }
        // null means the dialog was shown before or no listed activity exists on this device.
        return null;
    }
}
