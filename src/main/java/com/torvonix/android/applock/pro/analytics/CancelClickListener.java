/*
 * Cancels the dialog when its button is clicked, which also runs the dialog's cancel listener.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
