/*
 * Tracks screen power and drives the lock manager from screen broadcasts. Screen on restarts the
 * lock service, screen off marks locking paused, and user present resumes it and then checks the
 * screen delay.
 */
package com.torvonix.android.applock.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.service.ServiceStarter;

public class ScreenLockReceiver extends BroadcastReceiver {
	/**
	 * Static, so the state is held per process; it starts as true in a new process until a
	 * screen-off broadcast arrives. ApplockReceiver reads it before restarting the service.
	 */
	private static boolean screenOn = true;

	public static boolean isScreenOn() {
		return screenOn;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOn = true;
			ServiceStarter.startLockService(context);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOn = false;
			ComponentProvider.getLockManager(context).markPaused();
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			ComponentProvider.getLockManager(context).resume();
			ComponentProvider.getLockManager(context).checkScreenDelay();
		}
	}

}
