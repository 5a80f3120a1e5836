/*
 * Dialog button handler that starts the activity's sync task through the static
 * AppLockActivity.startSyncTask helper, for any button; neither the dialog nor the button index is
 * used.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final AppLockActivity activity;

    ConfirmActionClickListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppLockActivity.startSyncTask(this.activity);
    }
}
