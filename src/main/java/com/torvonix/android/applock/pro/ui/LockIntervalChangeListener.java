/*
 * Applies a chosen lock interval. A negative value turns the lock status manager's screen mode off
 * and any other value turns it on. Both the list index and the value are stored, and the summary
 * is looked up by value.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;
import android.util.SparseArray;

import com.torvonix.android.applock.pro.view.preference.CustomListPreference;

final class LockIntervalChangeListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;
	final CustomListPreference preference;
	final SparseArray summaries;

	LockIntervalChangeListener(AppLockSettingActivity activity, CustomListPreference preference, SparseArray summaries) {
		this.activity = activity;
		this.preference = preference;
		this.summaries = summaries;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		int value = Integer.parseInt(newValue.toString());
		if (value < 0) {
			activity.lockStatusManager.setScreenMode(false);
		} else {
			activity.lockStatusManager.setScreenMode(true);
		}
		// The index is read from the list field given at construction, while the summary below
		// goes to the preference passed in.
		activity.appPreferences.setIntervalClickNum(this.preference.getIndex());
		activity.appPreferences.setScreenDelay(value);
		// summaries is keyed by the value itself, negative ones included; a value with no entry
		// gives null, which clears the summary.
		preference.setSummary((CharSequence) summaries.get(value));
		return true;
	}
}
