package com.torvonix.android.applock.pro.service;

import com.torvonix.android.applock.pro.analytics.Analytics;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.utils.TimeUtils;

import java.util.TimerTask;

final class DataUploadTask extends TimerTask {
	
	final MainService service;
	
	DataUploadTask(MainService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (NetworkUtils.isNetworkAvailable(service.getApplicationContext())) {
			long passedTime = TimeUtils.now()
					- AppLockPreferences.getInstance(service.getApplicationContext()).getReportPassiveTime();
			if (passedTime > 24 * 3600 * 1000) {
				Analytics.startReporting();
			}
		}
	}
}
