/*
 * Applies a chosen password mode. The two trace preferences are enabled for every mode except 0. A
 * real change launches the lock setup screen and asks the settings screen to refresh. The new mode
 * itself is not written here.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

final class PasswordModeChangeListener implements Preference.OnPreferenceChangeListener
{
	private final AppLockSettingActivity activity;
	
	PasswordModeChangeListener(AppLockSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// newValue must be an integer string, or parseInt throws NumberFormatException.
		int value = Integer.parseInt(newValue.toString());
		// Nothing in this method writes the stored style, so this compares the pick against the
		// saved mode.
		int old = activity.appPreferences.getPwStyle();
		
		// Mode 0 disables both trace preferences; any other mode enables them.
		if(value == 0){
			activity.hidePwTracePref.setEnabled(false);
			activity.vibrateTracePref.setEnabled(false);
		}else{
			activity.hidePwTracePref.setEnabled(true);
			activity.vibrateTracePref.setEnabled(true);
		}
		
		// Lock setup runs only on an actual mode change, but the event is logged every time.
		if(old != value)
		{
			LockScreenLauncher.launchLockSetup(activity, 6, activity.getPackageName());
			AppLockSettingActivity.requestRefresh(activity);
		}
		activity.statsTracker.logSettingEvent(
				activity.getString(R.string.applock_flurry_param_other), 
				activity.getString(R.string.applock_flurry_value_other_modify_password));
		// Returning true accepts the new value.
		return true;
	}
}
