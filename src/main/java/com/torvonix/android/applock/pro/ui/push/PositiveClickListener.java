/*
 * Handles the push dialog's confirm button. When the install flag is set, it opens this app's own
 * settings page. Otherwise it fetches the pushed app, through a link or a direct download, and
 * logs an install event for the popup type. In both cases it finishes the activity.
 */
package com.torvonix.android.applock.pro.ui.push;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.RecommendManager;

final class PositiveClickListener implements View.OnClickListener {
	final PushActivity activity;

	PositiveClickListener(PushActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		// installFlag comes from the push_dlg_flag_is_install_special extra. This branch logs
		// nothing.
		if (activity.installFlag) {
			//安装被弹出程序
			AppUtils.openAppSettings(activity, activity.getPackageName());
		} else {
			//下载被弹出程序
			if(AppUtils.hasGoogleAccount(activity)) {
				LinkHelper.openRecommendedApp(activity, activity.pushInfo.getUrl());
			} else {
				RecommendManager downloadHelper = ComponentProvider.getRecommendManager(activity);
				downloadHelper.startRecommendDownload(activity.pushInfo.getTitle(), activity.pushInfo.getUrl());
			}
			
			// Only the download path logs, and only for pushType 0 or 1.
			if (activity.pushType == 0) {
				activity.tracker.logInnerPopup(R.string.flurry_push_inner_popup_param_install);
			} else if (1 == activity.pushType) {
				activity.tracker.logDesktopPopup(R.string.flurry_push_desktop_popup_param_install);
			}
		}
		
		activity.finish();
	}
}
