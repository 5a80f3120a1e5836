/*
 * Handles the device-admin dialog button by requesting admin. It rechecks isUninstallProtect at
 * click time, so nothing is requested when protection is already on.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.analytics.DeviceAdminHelper;

final class DeviceAdminDialogListener implements DialogInterface.OnClickListener {

	final AppLockSettingActivity activity;

	DeviceAdminDialogListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!activity.appPreferences.isUninstallProtect()) {
			DeviceAdminHelper.requestAdmin(activity);
		}
	}
}
