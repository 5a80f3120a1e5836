/*
 * Handles taps on the update row according to the updateState that UpdateHandler last set. A value
 * of 1 starts the download, 2 starts a new check and 3 installs; 0 ignores the tap.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.preference.Preference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;

final class UpdatePreferenceClickListener implements Preference.OnPreferenceClickListener {
	
	private UpdateActivity activity;
	
	UpdatePreferenceClickListener(UpdateActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		if (activity.updateState == 1) { // 更新下载
			activity.updater.start(activity, 
					"market://details?id=" + activity.getPackageName(),
					"http://update.example/");
			activity.newVersionPreference.setSummary(activity.getString(R.string.default_detail_text));
			// Resetting to 0 makes further taps do nothing until the handler's next state message
			// sets a new value.
			activity.updateState = 0;
		} else if (activity.updateState == 2) { // 重新检测
			activity.updater.start(activity, 
					"http://update.example/",
					AppUtils.createUpdateChecker(activity, true));
			activity.newVersionPreference.setSummary(activity.getString(R.string.default_detail_text));
			activity.updateState = 0;
		} else if (activity.updateState == 3) { // 确认安装
			activity.updater.install(activity);
		}
		
		// Returns false, so the tap is reported as not handled.
		return false;
	}
}
