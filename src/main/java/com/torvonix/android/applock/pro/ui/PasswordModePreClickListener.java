/*
 * Works on the activity's passwordModePref field rather than on a preference passed in, and reads
 * getPwStyle, the same value PasswordModeChangeListener compares against.
 */
package com.torvonix.android.applock.pro.ui;

final class PasswordModePreClickListener implements
		com.torvonix.android.applock.pro.view.preference.PreClickListener
{
	private final AppLockSettingActivity activity;
	
	PasswordModePreClickListener(AppLockSettingActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Before the click is handled, copies the stored password mode into the preference view.
	 */
	@Override
	public void onPreClick()
	{
		activity.passwordModePref.setCheckedIndex(activity.appPreferences
				.getPwStyle());
	}
}
