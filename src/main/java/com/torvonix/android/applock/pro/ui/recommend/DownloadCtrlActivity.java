/*
 * Asks the user whether to re-download or stop a recommended download named by the intent. The
 * dialog wording depends on downloadState. The confirm, cancel and back actions each go to their
 * own listener, and every listener finishes the activity.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.RecommendManager;
import com.torvonix.android.applock.pro.model.PushKeyValue;

public class DownloadCtrlActivity extends Activity {
	RecommendManager downloadHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		downloadHelper = ComponentProvider.getRecommendManager(this);
		// With no intent the activity shows nothing and stays open.
		if (null != intent) {
			final PushKeyValue recommendInfo = (PushKeyValue) intent.getSerializableExtra("recommendInfo");
			// Only state 0 means re-download. Every other value, including a missing extra's -1,
			// uses the stop wording and the stop action.
			final int downloadState = intent.getIntExtra("downloadState", -1);
			final int notifyId = intent.getIntExtra("appNotifyId", -1);
			
			// Without a network, only the network dialog appears. None of the download listeners
			// is attached, so nothing here finishes the activity.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showNetworkDialog(this);
			} else {
				ThemedDialogs.themedBuilder(this, true)
					.setTitle(R.string.recommend_title)
					.setMessage(getString(
							(downloadState == 0)
							? R.string.sure_re_download : R.string.sure_stop_download))
					.setPositiveButton(
							(downloadState == 0)
							? R.string.re_download_text : R.string.stop_download_text,
							new DownloadRetryListener(this, downloadState, recommendInfo, notifyId))
					.setNegativeButton(R.string.cancel_text, new DownloadDeleteListener(this, recommendInfo))
					.setOnCancelListener(new DownloadCancelListener(this, recommendInfo))
					.show();
			}
		}
	}
}
