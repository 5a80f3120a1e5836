package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

final class LockEnabledListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;

	LockEnabledListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.appPreferences.setVibrateTracelessUnlock((Boolean)newValue);
		return true;
	}
}
