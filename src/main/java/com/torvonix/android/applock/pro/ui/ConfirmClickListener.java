/*
 * Dialog button handler that leaves the app through the activity's exitApp, whichever button was
 * pressed; the dialog and the button index are ignored.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AppLockActivity activity;

    ConfirmClickListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.exitApp();
    }
}
