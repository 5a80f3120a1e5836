/*
 * If the disguise state has never been used, the change starts the disguise course and the new
 * value is not stored. Otherwise it stores the value and flags the result intent. Returning true
 * lets the preference accept the value in both cases.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

final class DisguiseChangeListener implements Preference.OnPreferenceChangeListener {
	final AppLockSettingActivity activity;

	DisguiseChangeListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (!activity.appPreferences.isDisguiseStateUsed()) {
			AppLockSettingActivity.startDisguiseCourse(activity);
		} else {
			activity.appPreferences.setDisguiseEnabled(((Boolean)newValue).booleanValue());
			activity.resultIntent.putExtra("disguise", true);
		}
		return true;
	}
}
