/*
 * Dialog button handler that exits the app through the owning activity, whichever button was
 * pressed, because the which argument is never read.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class AppLockCancelDialogListener implements DialogInterface.OnClickListener
{
	private final AppLockActivity activity;
	
	AppLockCancelDialogListener(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.exitApp();
	}
}
