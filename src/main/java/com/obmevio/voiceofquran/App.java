package com.obmevio.voiceofquran;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps itself for the widget providers and AlarmManagerClass, which have no
 * context of their own at hand.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Application getApplication() {
        return instance;
    }
}
