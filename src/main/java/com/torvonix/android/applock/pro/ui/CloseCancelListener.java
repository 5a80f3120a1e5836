/*
 * Dialog cancel handler that reloads the activity's app lists through loadApps when the dialog is
 * dismissed by the back key or an outside tap.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class CloseCancelListener implements DialogInterface.OnCancelListener {
    final AppLockActivity activity;

    CloseCancelListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.loadApps();
    }
}
