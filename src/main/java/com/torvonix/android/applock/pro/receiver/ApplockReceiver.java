/*
 * Restarts the lock service on any broadcast it receives, without checking the action, as long as
 * locking is enabled and ScreenLockReceiver last saw the screen on.
 */
package com.torvonix.android.applock.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.service.ServiceStarter;

public class ApplockReceiver extends BroadcastReceiver {

	public static String SERVICE_KILLED_ACTION = "com.zdwork.android.applock.APPLOCK_SERVICE_KILLED";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ComponentProvider.getLockManager(context).isLockEnabled()
				&& ScreenLockReceiver.isScreenOn()) {
			ServiceStarter.startLockService(context);
		}
	}

}
