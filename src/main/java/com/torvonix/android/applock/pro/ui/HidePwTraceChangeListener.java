/*
 * Stores the new hide-trace switch state in the app preferences and accepts it; a non-Boolean
 * newValue fails the cast with ClassCastException.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

final class HidePwTraceChangeListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;

	HidePwTraceChangeListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		activity.appPreferences.setHidePwTrace((Boolean) newValue);
		return true;
	}
}
