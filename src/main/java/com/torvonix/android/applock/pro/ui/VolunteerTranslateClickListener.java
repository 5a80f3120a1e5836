/*
 * Click handler for the volunteer translation entry that hands both of its steps to static methods
 * of AppLockSettingActivity.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

/**
 * Opens the translation project, then marks visited the preference given at construction, not the
 * one passed to the callback.
 */
final class VolunteerTranslateClickListener implements
        android.preference.Preference.OnPreferenceClickListener
{
	private final AppLockSettingActivity activity;
	private final Preference targetPreference;
	
	VolunteerTranslateClickListener(AppLockSettingActivity activity, Preference targetPreference)
	{
		this.activity = activity;
		this.targetPreference = targetPreference;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLockSettingActivity.openTranslateProject(activity);
		AppLockSettingActivity.markVolunteerTranslateVisited(activity, targetPreference);
		// False leaves the click unhandled, so the preference's own click handling, such as an
		// attached intent, still runs.
		return false;
	}
}
