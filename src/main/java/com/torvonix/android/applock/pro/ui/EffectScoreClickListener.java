/*
 * Dialog button handler that opens the store page, marks the score state in the settings and logs
 * the choice as an analytics event. Only after those steps does it exit the app, so all of them
 * run before the activity leaves.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.R;

final class EffectScoreClickListener implements DialogInterface.OnClickListener {
    final AppLockActivity activity;

    EffectScoreClickListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.openStorePage();
        activity.settings.markScoreState();
        activity.stats.logOtherEvent(activity.getString(R.string.applock_flurry_param_guide_dialog_effect),
                activity.getString(R.string.applock_flurry_value_effect_score));
        activity.exitApp();
    }
}
