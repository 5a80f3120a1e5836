/*
 * Cancel handler that finishes the password setting dialog activity once its dialog is cancelled,
 * so the activity does not stay open alone.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class PasswordSettingCancelListener implements DialogInterface.OnCancelListener
{
	private final PasswordSettingDialogActivity activity;
	
	PasswordSettingCancelListener(PasswordSettingDialogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
