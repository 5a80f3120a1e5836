/*
 * Opens system settings from the positive button of AppUtils.showNetworkDialog. It uses the
 * general settings screen on API 14 and later and the WirelessSettings component on older
 * releases.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class NetworkSettingsListener implements DialogInterface.OnClickListener {
	final Context context;

	NetworkSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int sdkVsn = Build.VERSION.SDK_INT;
		// The component is built on every click but used only below API 14.
		ComponentName comp = new ComponentName(
				"com.android.settings",
				"com.android.settings.WirelessSettings");
		Intent intent = new Intent();
		if (sdkVsn >= 14) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent.setComponent(comp);
		}
		// Started from the stored context, which must be able to start an activity without
		// FLAG_ACTIVITY_NEW_TASK, as an Activity can.
		context.startActivity(intent);
	}
}
