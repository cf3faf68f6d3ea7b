/*
 * Robolectric tests of the first-run path: splash, then language choice, then the location
 * permission screen, then the dashboard, whether permission is granted or denied. A later launch
 * must go straight to the dashboard. Further tests cover the push-tapped-during-splash case, the
 * splash applying saved night mode and language, and a prayer-time library resource resolving to
 * the app's name. toPermissionScreen is the shared first half of both first-run tests.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Splash → language (picked) → permission screen; returns the permission screen. */
    private Activity toPermissionScreen() {
        Activity splash = AppRunner.launch();
        Activity language = AppRunner.next(splash, 2000);
        assertEquals(LanguageSelectActivity.class, language.getClass());
        language.findViewById(R.id.btnArabic).performClick();
        // Picking Arabic is saved in AppSettings at once, before the permission screen opens.
        assertEquals("ar", AppSettings.getInstance(language).selectedLanguage);
        Activity permission = AppRunner.next(language, 0);
        assertEquals(LocationPermissionActivity.class, permission.getClass());
        return permission;
    }

    @Test
    public void firstRunWithPermissionGrantedEndsOnDashboardAndNextLaunchGoesStraightThere() {
        Activity permission = toPermissionScreen();
        permission.findViewById(R.id.allow).performClick();
        // Permissions are granted in the shadow application as well as reported to the callback,
        // so later permission checks agree with the reported result. 321 is simply the request
        // code passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationPermissionActivity.locationPermissions);
        permission.onRequestPermissionsResult(321, LocationPermissionActivity.locationPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(DashboardActivity.class, AppRunner.next(permission, 0).getClass());

        // A fresh launch after the first run must skip language and permission and reach the
        // dashboard.
        assertEquals(DashboardActivity.class, AppRunner.next(AppRunner.launch(), 2000).getClass());

        // a push tapped while the splash shows: one dashboard, with the push's data
        while (shadowOf(permission).getNextStartedActivity() != null) ; // the screens started so far
        Intent launcher = permission.getPackageManager().getLaunchIntentForPackage(permission.getPackageName());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        // A second intent carrying ayaNum "7" is delivered to the running splash, as a tapped push
        // would be.
        splash.newIntent(new Intent().putExtra("ayaNum", "7"));
        assertEquals("7", shadowOf(splash.get()).getNextStartedActivity().getStringExtra("ayaNum"));
        splash.destroy(); // finished
        // Once the splash is destroyed, nothing further may be started, so no second dashboard
        // follows the one opened for the push.
        assertNull(AppRunner.next(splash.get(), 2000));
    }

    @Test
    public void firstRunWithPermissionDeniedEndsOnDashboard() {
        Activity permission = toPermissionScreen();
        permission.findViewById(R.id.allow).performClick();
        permission.onRequestPermissionsResult(321, LocationPermissionActivity.locationPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(DashboardActivity.class, AppRunner.next(permission, 0).getClass());
        // A denial is remembered as true under the default preference key BlockLocationActivity.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(permission).getBoolean("BlockLocationActivity", false));
    }

    @Test
    public void splashAppliesSavedNightModeAndLanguage() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Settings are loaded before being changed so that the save keeps every other stored
        // value. A NightMode of 1 must come out as MODE_NIGHT_YES.
        settings.LoadCurrentSettingsFromPrefrences();
        settings.NightMode = 1;
        settings.selectedLanguage = "ar";
        settings.SaveCurrentSettingsFromPrefrences();
        AppRunner.launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("ar", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }

    @Test
    public void libraryAppNameIdPointsAtTheAppName() {
        // The library's app_name id must resolve to this app's name in the merged resources.
        assertEquals("Voice of Quran", RuntimeEnvironment.getApplication().getString(com.belbebex.libprayertime.R.string.app_name));
    }
}
