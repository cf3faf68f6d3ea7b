/*
 * Splash screen that applies night mode, tints its two images in night mode, loads the stored
 * settings and applies the saved language as the app locale. After two seconds it routes once:
 * when is_first_launch_location is false it opens LanguageSelectActivity with a "startup" extra,
 * otherwise DashboardActivity carrying the launch intent's data, extras and action. onNewIntent
 * skips the wait and routes the newly delivered intent to the dashboard at once. Both routes
 * finish the splash so it leaves the back stack.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

public class SplashScreenActivity extends AppCompatActivity {
    Intent gotoIntent;
    Intent launchIntent;
    /**
     * Held in a field so onDestroy can cancel the pending routing callback.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings.getInstance(this).setNightMode();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        setTransparentStatusbar();
        launchIntent = getIntent();
        if (AppSettings.getInstance(this).isNightMode()) {
            ((ImageView) findViewById(R.id.imageView)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
            ((ImageView) findViewById(R.id.imageView2)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
        }
        // Loads the stored settings so selectedLanguage below reflects the saved choice.
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();

        //Set App Locale from Settings
        String LocaleLanguage = AppSettings.getInstance(this).selectedLanguage;
        AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(LocaleLanguage)
        );

        // Keeps the splash visible for two seconds before routing. onDestroy cancels it, so a
        // splash that is left or finished first routes nothing more.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        }, 2000);

    }

    /**
     * Reloads settings right before deciding, then routes on the is_first_launch_location flag.
     */
    public void checkPermissions() {
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();

        if (!AppSettings.getInstance(this).is_first_launch_location) {
            Log.e("onNewIntent", "gotoIntentSPstartup");
            // A false flag sends the user to language selection, marked with startup "Yes".
            gotoIntent = new Intent(SplashScreenActivity.this, LanguageSelectActivity.class);
            gotoIntent.putExtra("startup", "Yes");
        } else {
            Log.e("onNewIntent", "gotoIntentSP-M");
            gotoIntent = new Intent(SplashScreenActivity.this, DashboardActivity.class);

            // Data, extras and action are copied one by one so a deep link or notification payload
            // that launched the splash reaches the dashboard.
            if (launchIntent != null) {
                if (launchIntent.getData() != null)
                    gotoIntent.setData(launchIntent.getData());

                if (launchIntent.getExtras() != null)
                    gotoIntent.putExtras(launchIntent.getExtras());

                if (launchIntent.getAction() != null)
                    gotoIntent.setAction(launchIntent.getAction());
            }

        }

        // Finishing removes the splash, so Back from the next screen does not return here.
        startActivity(gotoIntent);
        finish();
    }

    /**
     * Same status-bar setup as the Shahadah screen, without the light-icon step for day mode.
     */
    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the routing callback before teardown, so a splash destroyed within two seconds
        // never starts another activity.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored launch intent so the forwarded data, extras and action come from the
        // newest delivery.
        launchIntent = intent;

        Log.e("onNewIntent", "onNewIntentSP");
        gotoIntent = new Intent(SplashScreenActivity.this, DashboardActivity.class);

        if (launchIntent != null) {
            if (launchIntent.getData() != null) {
                Log.e("onNewIntent", "1");
                gotoIntent.setData(launchIntent.getData());
            }

            if (launchIntent.getExtras() != null) {
                Log.e("onNewIntent", "2");
                gotoIntent.putExtras(launchIntent.getExtras());
            }

            if (launchIntent.getAction() != null) {
                Log.e("onNewIntent", "3");
                gotoIntent.setAction(launchIntent.getAction());
            }

            // Routes immediately to the dashboard without the two-second wait or the first-launch
            // check.
            startActivity(gotoIntent);
            finish();
        }
    }

    /**
     * ORs the bits into the window flags when on, or clears them with the inverted mask when off,
     * then writes the attributes back to the window.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
