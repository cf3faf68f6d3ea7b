package com.obmevio.prayertimes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for notification button broadcasts. onReceive takes no action.
 */
public class NotificationButtonReciever extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

    }

}
