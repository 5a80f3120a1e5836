/*
 * Settings click handler that starts lock setup with argument 5 for this app's package, then logs
 * an "other" settings event with the modify-password value. Returning true marks the click as
 * handled.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

final class PasswordModifyClickListener implements Preference.OnPreferenceClickListener
{
	private final AppLockSettingActivity activity;
	
	PasswordModifyClickListener(AppLockSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		LockScreenLauncher.launchLockSetup(activity, 5, activity.getPackageName());
		activity.statsTracker.logSettingEvent(
				activity.getString(R.string.applock_flurry_param_other), 
				activity.getString(R.string.applock_flurry_value_other_modify_password));
		return true;
	}
}
