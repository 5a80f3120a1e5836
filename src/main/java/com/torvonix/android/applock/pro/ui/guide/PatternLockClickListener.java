/*
 * Starts the lock screen with style argument 1, the argument GuideActivity otherwise fills from
 * the stored password style. It starts for a result with request code 0.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.content.Intent;
import android.view.View;

import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

final class PatternLockClickListener implements View.OnClickListener {

    final GuideActivity activity;

    PatternLockClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = LockScreenLauncher.createLockIntent(activity, 1,
                0, activity.getPackageName());
        activity.startActivityForResult(intent, 0);
    }
}
