/*
 * Handles a pick in the defence mode list. Mode 0 is applied at once and sets the lock status
 * check interval to 1000. Any other mode is applied with interval 200 only when the stored
 * checkbox flag is set; otherwise the super defence dialog is shown instead.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

import com.torvonix.android.applock.pro.view.preference.CustomListPreference;

final class DefenceModeChangeListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;
	final CustomListPreference preference;
	final String[] values;

	DefenceModeChangeListener(AppLockSettingActivity activity, CustomListPreference preference, String[] values) {
		this.activity = activity;
		this.preference = preference;
		this.values = values;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		int index = Integer.parseInt(newValue.toString());
		// Picking the stored mode again changes nothing and just accepts.
		if (index == activity.appPreferences.getDefencedMode()) {
			return true;
		}
		if (index == 0) {
			AppLockSettingActivity.applyDefencedMode(activity, this.preference, values, index);
			activity.lockStatusManager.setCheckInterval(1000L);
		} else {
			if (!activity.appPreferences.isDefenceModeCheckboxChecked()) {
				// This branch neither applies the mode nor sets the interval itself.
				AppLockSettingActivity.showSuperDefenceDialog(activity, this.preference, values, index);
			} else {
				AppLockSettingActivity.applyDefencedMode(activity, this.preference, values, index);
				activity.lockStatusManager.setCheckInterval(200L);
			}
		}
		// Always true, so the list accepts the value even while the dialog is still open.
		return true;
	}
}
