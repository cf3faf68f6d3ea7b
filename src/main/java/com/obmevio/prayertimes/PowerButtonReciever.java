/*
 * Stops the alarm player through AlarmManagerClass when screen, volume, media-button or unlock
 * broadcasts arrive. On Android 6 and later, screen-off, volume change, media button or
 * user-present stop it at once, while screen-on only adds to count until it reaches two. Below
 * Android 6 every broadcast stops it and resets count.
 */
package com.obmevio.prayertimes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class PowerButtonReciever extends BroadcastReceiver {
    int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("power", intent.getAction());

        String action = intent.getAction();
        if (Build.VERSION.SDK_INT >= 23) {
            if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
                count++;
            }

            if (count >= 2 || intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") || Intent.ACTION_MEDIA_BUTTON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {

                AlarmManagerClass.getInstance().stopAlramPlayer();

                Log.d("power", " off count:" + count);
                count = 0;
            }
        }else {

            count = 0;
            AlarmManagerClass.getInstance().stopAlramPlayer();

            Log.d("power", " off");

        }


    }
}
