/*
 * Close button handler that finishes the password setting dialog activity; the pressed button's
 * value is not checked.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class PasswordSettingCloseListener implements DialogInterface.OnClickListener
{
	private final PasswordSettingDialogActivity activity;
	
	PasswordSettingCloseListener(PasswordSettingDialogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
