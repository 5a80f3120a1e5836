package com.torvonix.android.applock.pro.analytics;

import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.stat.base.StatCallback;

/**
 * Only a successful report stores the current time through setZdboxReportPassiveTime. A failure
 * leaves it unchanged.
 */
final class AnalyticsCallback implements StatCallback {

    @Override
    public final void onResult(boolean success) {
        if(success) {
            AppLockPreferences.getInstance(Analytics.appContext)
                    .setZdboxReportPassiveTime(TimeUtils.now());
        }
    }
}
