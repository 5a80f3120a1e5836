package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class AppLockDialogListener implements DialogInterface.OnClickListener
{
	private final AppLockActivity activity;
	private final int which;
	
	AppLockDialogListener(AppLockActivity activity, int which)
	{
		this.activity = activity;
		this.which = which;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		try
		{
			// Branches on the which given at construction, not the clicked button.
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				AppLockActivity.openToolboxAppLock(activity);
			}
			else
			{
				AppLockActivity.openToolboxAppLockSettings(activity);
			}
		}
		catch (Exception ignore)
		{
			// Any exception falls back to the confirm path, even after a decline.
			AppLockActivity.openToolboxAppLock(activity);
		}
	}
}
