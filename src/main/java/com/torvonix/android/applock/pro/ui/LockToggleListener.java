/*
 * Copies the lock switch into both appPreferences and lockStatusManager. newValue must be a
 * Boolean, as a two-state preference gives, or the cast throws.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

final class LockToggleListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;

	LockToggleListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.appPreferences.setLockState((Boolean)newValue);
		activity.lockStatusManager.setLockEnabled((Boolean)newValue);
		return true;
	}
}
