/*
 * Entry points for starting the app's services. startMainService prepares the stores first.
 * startLockService starts a lock service only when the lock manager reports locking enabled,
 * choosing the class by SDK version.
 */
package com.torvonix.android.applock.pro.service;

import android.content.Context;
import android.content.Intent;

import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.common.AndroidVersion;

public final class ServiceStarter {
	
	public static void startMainService(Context context) {
		// Stores are initialized before MainService starts, because MainService goes on to read
		// lock and preference state.
		StoreProvider.initStores(context);
		context.startService(new Intent(context, MainService.class));
	}
	
	public static void startLockService(Context context) {
		if(ComponentProvider.getLockManager(context).isLockEnabled()) {
			// SDK 5 or higher selects AppLockService (onStartCommand); lower selects
			// AppLockServiceLevel3 (onStart).
			context.startService(new Intent(context, 
					AndroidVersion.getSdkVersion() >= 5 ? AppLockService.class : AppLockServiceLevel3.class));
		}
	}
}
