package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

/**
 * Cancelling the dialog (back key or outside tap) continues after the changelog, the same as the
 * close button.
 */
final class RetryCancelListener implements DialogInterface.OnCancelListener {
    final AppLockActivity activity;

    RetryCancelListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        AppLockActivity.continueAfterChangelog(activity);
    }
}
