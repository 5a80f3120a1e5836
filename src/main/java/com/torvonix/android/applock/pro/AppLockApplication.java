/*
 * Starts the analytics setup with this application before the framework's own onCreate runs.
 */
package com.torvonix.android.applock.pro;

import android.app.Application;

import com.torvonix.android.applock.pro.analytics.Analytics;

public class AppLockApplication extends Application {

    @Override
    public void onCreate() {
        Analytics.init(this);
        super.onCreate();
    }

}
