/*
 * Keeps the app-lock monitor running for the life of the service. onCreate gets the monitor from
 * ComponentProvider and starts it. Each start command restarts its timer while the monitor reports
 * running. onDestroy stops the monitor and then broadcasts SERVICE_KILLED_ACTION.
 */
package com.torvonix.android.applock.pro.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.receiver.ApplockReceiver;
import com.torvonix.android.common.AndroidVersion;

import java.lang.reflect.Method;

public class AppLockService extends Service {
	
	/**
	 * Assigned in onCreate; onStartCommand and onDestroy dereference it, so they rely on onCreate
	 * having run first.
	 */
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
		
		// On older platforms the service is kept in the foreground, looked up by reflection
		if(AndroidVersion.getSdkVersion() <= 17) {
			try {
				// If the lookup or the call fails, the exception is only printed and the service
				// goes on without foreground status; the string resource id doubles as the
				// notification id.
				Method startForeground = getClass().getMethod("startForeground", 
						int.class, Notification.class);
				startForeground.invoke(this, R.string.applock_service_text,
						new Notification());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		if(AndroidVersion.getSdkVersion() <= 17) {
			try {
				Method stopForeground = getClass().getMethod("stopForeground",
						boolean.class);
				// Passing true also removes the notification that startForeground attached.
				stopForeground.invoke(this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		lockManager.stop();
		// Sent after the monitor is stopped, so receivers see a service that has already released
		// its monitor.
		sendBroadcast(new Intent(ApplockReceiver.SERVICE_KILLED_ACTION));
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// isRunning is static, so it reflects the monitor's shared state rather than this
		// instance's field.
		if(AppLockMonitor.isRunning()) {
			lockManager.startTimer();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
