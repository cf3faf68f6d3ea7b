/*
 * Keeps one shared instance that saves the chosen style theme in AppSettings and applies it to
 * activities. changeToTheme saves the new value, then finishes the calling activity and starts a
 * fresh instance of the same class. That new instance calls onActivityCreateSetTheme, which reads
 * the saved value back and picks a style. Both public entry points set mActivity before any
 * AppSettings call, because every settings lookup goes through it.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Intent;

public class ThemeManager {

    public static final int THEME_ID_0 = 0;
    public static final String THEME_ID_0_NAME = "AppTheme";

    public static final int THEME_ID_1 = 1;
    public static final String THEME_ID_1_NAME = "RamadanAppTheme";
    public static int DEFAULT_THEME_ID = THEME_ID_0;

    private static volatile ThemeManager sInstance;
    private static int sTheme;

    Activity mActivity;

    //Private constructor to avoid client applications using the constructor
    private ThemeManager() {
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null test inside the lock stops two threads from each building an instance.
     */
    public static ThemeManager getInstance() {
        if (sInstance == null) { //if there is no instance available... create new one
            synchronized (ThemeManager.class) {
                if (sInstance == null) sInstance = new ThemeManager();
            }
        }
        return sInstance;
    }

    public int getCurrentTheme()
    {
        try {

            return AppSettings.getInstance(mActivity).CurrentStyleTheme;
        }catch (Exception ex)
        {
            // Any exception while reading settings falls back to 0, the same value as THEME_ID_0,
            // so the default style is chosen.
            return 0;
        }
    }
    public void setCurrentTheme(int theme)
    {
        // Loads, changes and saves through AppSettings in that order, using whatever activity was
        // last stored in mActivity.
        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        AppSettings.getInstance(mActivity).CurrentStyleTheme = theme;
        AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
    }

    public void changeToTheme(Activity activity, int theme) {
        sTheme = theme;
        // Stored in settings, where onActivityCreateSetTheme reads it.
        mActivity = activity;
        setCurrentTheme(theme);
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    public void onActivityCreateSetTheme(Activity activity) {

        mActivity = activity;
        // Only the value 1 selects the Ramadan style; 0 or any other stored number, for example 5,
        // gets AppTheme.
        if (getCurrentTheme() != THEME_ID_1) {
            mActivity.setTheme(R.style.AppTheme);
        } else {
            mActivity.setTheme(R.style.RamadanAppTheme);
        }
    }

}
