package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

/**
 * Applies settings before handling the stored preference; returning false leaves the click
 * unconsumed.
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
		AppLockSettingActivity.applySettings(activity);
		AppLockSettingActivity.handleToggle(activity, targetPreference);
		return false;
	}
}
