/*
 * Applies the install-watch switch. It stores whether the dialog may show, updates the summary for
 * the new state and marks the entry visited, all on the preference given at construction.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

import com.torvonix.android.applock.pro.view.preference.CustomCheckPreference;

final class WatchInstallChangeListener implements Preference.OnPreferenceChangeListener {
	
	final AppLockSettingActivity activity;
	final CustomCheckPreference preference;
	
	WatchInstallChangeListener(AppLockSettingActivity activity, CustomCheckPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// Unboxing throws a NullPointerException if newValue is null, and the cast fails if it is
		// not a Boolean.
		boolean state = (Boolean) newValue;
		activity.appPreferences.setCanShowWatchInstallDialog(state);
		AppLockSettingActivity.updateWatchInstallSummary(this.preference, state);
		AppLockSettingActivity.markWatchInstallVisited(activity, this.preference);
		return true;
	}
}
