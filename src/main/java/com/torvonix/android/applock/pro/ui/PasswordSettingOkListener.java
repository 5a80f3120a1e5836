/*
 * OK button handler that starts lock setup with argument 0 for this app's own package. It leaves
 * the password setting activity open rather than finishing it.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

final class PasswordSettingOkListener implements DialogInterface.OnClickListener
{
	private final PasswordSettingDialogActivity activity;
	
	PasswordSettingOkListener(PasswordSettingDialogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		LockScreenLauncher.launchLockSetup(activity, 0, activity.getPackageName());
	}
}
