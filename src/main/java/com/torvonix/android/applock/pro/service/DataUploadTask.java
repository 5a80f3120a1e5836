/*
 * MainService runs this TimerTask every two hours. It starts analytics reporting only when the
 * network is available and more than a day has passed since the stored passive report time.
 */
package com.torvonix.android.applock.pro.service;

import com.torvonix.android.applock.pro.analytics.Analytics;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.utils.TimeUtils;

import java.util.TimerTask;

final class DataUploadTask extends TimerTask {
	
	final MainService service;
	
	DataUploadTask(MainService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (AppUtils.isNetworkAvailable(service.getApplicationContext())) {
			long passedTime = TimeUtils.now()
					- AppLockPreferences.getInstance(service.getApplicationContext()).getZdboxReportPassiveTime();
			// 24 * 3600 * 1000 = 86,400,000 ms, which fits in int; a clock set back makes
			// passedTime negative and skips reporting.
			if (passedTime > 24 * 3600 * 1000) {
				Analytics.startReporting();
			}
		}
	}
}
