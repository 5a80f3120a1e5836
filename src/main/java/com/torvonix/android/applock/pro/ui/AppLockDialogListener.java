/*
 * Dialog button handler that opens either the toolbox app lock page or its settings page. It picks
 * by a version comparison that is fixed when the listener is built.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class AppLockDialogListener implements DialogInterface.OnClickListener
{
	private final AppLockActivity activity;
	private final int versionComparison;
	
	AppLockDialogListener(AppLockActivity activity, int versionComparison)
	{
		this.activity = activity;
		this.versionComparison = versionComparison;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		try
		{
			// Branches on the version comparison given at construction, not the clicked button.
			if (versionComparison == -1)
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
			AppLockActivity.openToolboxAppLock(activity);
		}
	}
}
