/*
 * Does the same monitor lifecycle as AppLockService, without foreground handling, and uses the
 * deprecated onStart. ServiceStarter picks it when the SDK version is below 5.
 */
package com.torvonix.android.applock.pro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.receiver.ApplockReceiver;

public class AppLockServiceLevel3 extends Service {
	
	private AppLockMonitor lockManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		lockManager = ComponentProvider.getLockManager(this);
		lockManager.start();
	}
	
	@Override
	public void onDestroy() {
		// Stop before broadcasting, matching AppLockService, so the SERVICE_KILLED_ACTION
		// broadcast follows a stopped monitor.
		lockManager.stop();
		sendBroadcast(new Intent(ApplockReceiver.SERVICE_KILLED_ACTION));
		
		super.onDestroy();
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		// Repeat start requests only restart the timer; start() is called once, in onCreate.
		if(AppLockMonitor.isRunning()) {
			lockManager.startTimer();
		}
		
		super.onStart(intent, startId);
	}
}
