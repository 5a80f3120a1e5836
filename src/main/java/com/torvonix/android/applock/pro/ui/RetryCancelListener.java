package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

/**
 * Cancelling the dialog (back key or outside tap) retries, the same as the retry button.
 */
final class RetryCancelListener implements DialogInterface.OnCancelListener {
    final AppLockActivity activity;

    RetryCancelListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.retry();
    }
}
