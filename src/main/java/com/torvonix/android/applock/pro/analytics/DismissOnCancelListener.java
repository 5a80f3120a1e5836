/*
 * Calls cancel on the dialog again from inside its own cancel callback; showNetworkDialog attaches
 * it as the cancel listener.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}
}
