package com.obmevio.voiceofquran;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): launches the LAUNCHER activity under Robolectric, follows each activity
 * that it starts and prints each screen's class and texts. Where a screen waits for the user, it
 * presses the first button there, as a user would, with the location permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        for (int run = 1; run <= 2; run++) {
            System.out.println("== launch " + run);
            Activity screen = AppRunner.launch();
            while (screen != null) {
                System.out.println(screen.getClass().getSimpleName() + ": " + AppRunner.texts(screen));
                Activity next = AppRunner.next(screen, 2000);
                if (next == null && !screen.isFinishing()) {
                    View button = firstButton(screen.getWindow().getDecorView());
                    if (button != null) {
                        System.out.println("  (presses " + ((android.widget.TextView) button).getText() + ")");
                        button.performClick();
                        next = AppRunner.next(screen, 0);
                    }
                }
                screen = next;
            }
        }
    }

    private static View firstButton(View view) {
        if (view instanceof android.widget.Button) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
