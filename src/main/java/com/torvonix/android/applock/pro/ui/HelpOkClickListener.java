/*
 * OK button handler for the help dialog. It starts lock setup with argument 0 for this app's own
 * package and, unlike the close handler, does not finish the activity.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

final class HelpOkClickListener implements DialogInterface.OnClickListener
{
	private final ApplockHelpActivity activity;
	
	HelpOkClickListener(ApplockHelpActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		LockScreenLauncher.launchLockSetup(activity, 0, activity.getPackageName());
	}
}
