/*
 * Close button handler for the help dialog that finishes the help activity, whatever button value
 * it receives.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class HelpCloseClickListener implements DialogInterface.OnClickListener
{
	private final ApplockHelpActivity activity;
	
	HelpCloseClickListener(ApplockHelpActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
