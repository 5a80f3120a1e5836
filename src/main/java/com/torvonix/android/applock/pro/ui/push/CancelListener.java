/*
 * Finishes the PushActivity when its push dialog is cancelled, so that the dialog never outlives
 * the screen that hosts it.
 */
package com.torvonix.android.applock.pro.ui.push;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final PushActivity activity;

	CancelListener(PushActivity act) {
		this.activity = act;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
