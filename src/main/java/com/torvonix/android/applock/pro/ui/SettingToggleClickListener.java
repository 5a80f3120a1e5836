package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

/**
 * Shows the acknowledgement dialog before marking the stored preference visited; returning false
 * leaves the click unconsumed.
 */
final class SettingToggleClickListener implements Preference.OnPreferenceClickListener
{
	private final AppLockSettingActivity activity;
	private final Preference targetPreference;
	
	SettingToggleClickListener(AppLockSettingActivity activity, Preference targetPreference)
	{
		this.activity = activity;
		this.targetPreference = targetPreference;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLockSettingActivity.showAcknowledgementDialog(activity);
		AppLockSettingActivity.markVolunteerAcknowledgementVisited(activity, targetPreference);
		return false;
	}
}
