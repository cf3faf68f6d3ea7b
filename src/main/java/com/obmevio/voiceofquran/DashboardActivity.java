package com.obmevio.voiceofquran;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
    }
}
