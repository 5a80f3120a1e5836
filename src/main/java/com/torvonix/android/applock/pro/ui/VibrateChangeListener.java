/*
 * Saves the new traceless-vibration switch state in the app preferences and accepts it; a
 * non-Boolean newValue fails the cast with ClassCastException.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

final class VibrateChangeListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;

	VibrateChangeListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.appPreferences.setVibrateTracelessUnlock((Boolean)newValue);
		return true;
	}
}
