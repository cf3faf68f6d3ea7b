package com.obmevio.voiceofquran;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/**
 * Lets the user pick the app language, saves it as selectedLanguage and applies it. Started by the
 * splash with "startup" set to "Yes", it goes on to the location permission screen and marks the
 * first launch as done.
 */
public class LanguageSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        findViewById(R.id.btnEnglish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage("en");
            }
        });
        findViewById(R.id.btnArabic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage("ar");
            }
        });
    }

    void selectLanguage(String language) {
        AppSettings settings = AppSettings.getInstance(this);
        settings.LoadCurrentSettingsFromPrefrences();
        settings.selectedLanguage = language;
        boolean startup = "Yes".equals(getIntent().getStringExtra("startup"));
        if (startup)
            settings.is_first_launch_location = true;
        settings.SaveCurrentSettingsFromPrefrences();
        if (startup) {
            Intent intent = new Intent(this, LocationPermissionActivity.class);
            intent.putExtra("startup", "Yes");
            startActivity(intent);
        }
        finish();
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));
    }
}
