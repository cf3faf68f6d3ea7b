package com.obmevio.prayertimes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the prayer notification's "Mute" button: stops the adhan.
 */
public class NotificationButtonReciever extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AlarmManagerClass.getInstance().stopAlramPlayer();
    }

}
