package com.obmevio.voiceofquran;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The home screen that the first-run chain, the widgets and the notifications open.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
        AppSettings.getInstance(this).setNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // the live streams' ids and the audio address fall back on these until a fetch succeeds
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The widgets ("launch_namaz_timings") and the prayer notification ("GOTO_NAMAZ_1" with
     * NamazTimingsFragment) open the prayer times.
     */
    void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("launch_namaz_timings".equals(action) || intent.getStringExtra("NamazTimingsFragment") != null) {
            startActivity(new Intent(this, SalahTimesActivity.class));
        }
    }
}
