package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

/**
 * Opens the translation project whichever dialog button was pressed; the which argument is ignored.
 */
final class SettingDialogClickListener implements DialogInterface.OnClickListener
{
	private final AppLockSettingActivity activity;
	
	SettingDialogClickListener(AppLockSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppLockSettingActivity.openTranslateProject(activity);
	}
}
