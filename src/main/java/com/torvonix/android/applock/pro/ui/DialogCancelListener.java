/*
 * Cancel handler that finishes the dialog activity when its dialog is cancelled, for example by
 * the back key.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	private final DialogActivity activity;
	
	DialogCancelListener(DialogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
