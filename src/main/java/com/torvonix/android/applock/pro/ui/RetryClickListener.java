package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that continues after the changelog; the button index is ignored.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    final AppLockActivity activity;

    RetryClickListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppLockActivity.continueAfterChangelog(activity);
    }
}
