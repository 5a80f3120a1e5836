/*
 * Cancel handler that closes the help activity when its dialog is cancelled, so the activity does
 * not stay open without the dialog.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class HelpCancelListener implements DialogInterface.OnCancelListener
{
	private final ApplockHelpActivity activity;
	
	HelpCancelListener(ApplockHelpActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
