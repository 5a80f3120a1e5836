/*
 * Finishes the Activity given as its context when the dialog it is attached to is cancelled; the
 * context must be an Activity, or the cast throws ClassCastException at cancel time.
 */
package com.torvonix.android.applock.pro.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ActivityFinishListener implements DialogInterface.OnCancelListener {
	final Context context;

	ActivityFinishListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		((Activity) context).finish();
	}
}
