/*
 * Starts the lock screen with style argument 0 for a result with request code 0. The pattern
 * listener differs only in passing 1.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.content.Intent;
import android.view.View;

import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

final class NumLockClickListener implements View.OnClickListener {

    final GuideActivity activity;

    NumLockClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = LockScreenLauncher.createLockIntent(activity, 0,
                0, activity.getPackageName());
        activity.startActivityForResult(intent, 0);
    }
}
