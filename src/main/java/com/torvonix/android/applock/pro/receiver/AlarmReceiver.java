/*
 * On each broadcast, reports a snapshot of the current lock settings to the stats tracker within
 * one session. Each setting is read from AppLockPreferences and logged as a parameter string
 * paired with an open or close value string. The theme type is logged through its own call.
 * startSession runs before any event is logged and endSession after the last.
 */
package com.torvonix.android.applock.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		FlurryStats flurryStats = ComponentProvider.getFlurryStats(context);
		flurryStats.startSession();
		AppLockPreferences appLockPreferences = AppLockPreferences
				.getInstance(context);
		// The lock state flag picks the lock-open or lock-closed value for the same parameter.
		if (appLockPreferences.isLockState()) {
			flurryStats.logSettingEvent(
					context.getString(R.string.applock_flurry_param_locked),
					context.getString(R.string.applock_flurry_value_lock_open));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_locked),
							context.getString(R.string.applock_flurry_value_lock_close));
		}

		// Whether the pattern trace is hidden decides the trace event's value.
		if (appLockPreferences.isHidePwTrace()) {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_trace_locked),
							context.getString(R.string.applock_flurry_value_trace_open));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_trace_locked),
							context.getString(R.string.applock_flurry_value_trace_close));
		}

		// Uninstall protection is read from a single preference here and again for the device
		// admin event below.
		if (appLockPreferences.isUninstallProtect()) {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_prevent_uninstall),
							context.getString(R.string.applock_flurry_value_prevent_uninstall_open));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_prevent_uninstall),
							context.getString(R.string.applock_flurry_value_prevent_uninstall_close));
		}

		// The theme is logged by its local type value, not as an open or close pair.
		flurryStats.logThemeState(appLockPreferences.getThemeLocalType());

		if (appLockPreferences.isDisguiseEnabled()) {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_disguise),
							context.getString(R.string.applock_flurry_value_disguise_open));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_disguise),
							context.getString(R.string.applock_flurry_value_disguise_close));
		}

		// Defence mode 0 is logged as normal and any other value as super, so any future mode
		// would be reported as super.
		if (appLockPreferences.getDefencedMode() == 0) {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_defence_mode),
							context.getString(R.string.applock_flurry_value_defence_mode_normal));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_defence_mode),
							context.getString(R.string.applock_flurry_value_defence_mode_super));
		}

		// Reads the same uninstall-protect preference as the earlier event, so the two events
		// always report the same state.
		if (appLockPreferences.isUninstallProtect()) {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_device_admin),
							context.getString(R.string.applock_flurry_value_device_admin_open));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.applock_flurry_param_device_admin),
							context.getString(R.string.applock_flurry_value_device_admin_close));
		}

		// Uses canShowWatchInstallDialog, the same check the install receiver makes before showing
		// its dialog.
		if (appLockPreferences.canShowWatchInstallDialog()) {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.zdlock_flurry_param_new_install_detect_state),
							context.getString(R.string.zdlock_flurry_value_new_install_open));
		} else {
			flurryStats
					.logSettingEvent(
							context.getString(R.string.zdlock_flurry_param_new_install_detect_state),
							context.getString(R.string.zdlock_flurry_value_new_install_close));
		}
		// Closes the session opened at the top once every event has been logged.
		flurryStats.endSession();
	}
}
