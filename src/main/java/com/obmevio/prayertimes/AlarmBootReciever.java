package com.obmevio.prayertimes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a reboot the prayer alarms are set again.
 */
public class AlarmBootReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManagerClass.getInstance().setAllAlarms(context);
	}

}
