/*
 * Keeps uninstall protection in step with the app's device admin status. Enabling or disabling
 * admin stores true or false in two preferences and in the lock store entry for the system
 * settings' device-admin screen.
 */
package com.torvonix.android.applock.pro.receiver;

import android.annotation.TargetApi;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

@TargetApi(Build.VERSION_CODES.FROYO)
public class RequireDeviceAdminReceiver extends DeviceAdminReceiver {
	/**
	 * Runs after the base class handler in both callbacks, and passes the same package to
	 * allowPackage whether protection is turned on or off.
	 */
	private static void setUninstallProtect(Context context, boolean isEnabled) {
		AppLockPreferences preferences = AppLockPreferences
				.getInstance(context);
		preferences.setUninstallProtect(isEnabled);
		preferences.setAppLockUninstallProtect(isEnabled);

		String packageName = "com.android.settings";
		String activity = "com.android.settings.DeviceAdminAdd";
		// The entry for the settings app's DeviceAdminAdd activity is saved with isEnabled, so it
		// follows the admin status.
		AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(context),
				packageName, activity, isEnabled);
		AppLockMonitor.allowPackage(packageName);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);
		setUninstallProtect(context, false);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);
		setUninstallProtect(context, true);
	}

}
