/*
 * Carries out the confirm choice of DownloadCtrlActivity: it restarts the download, or it asks
 * DownloadService to stop it. Then it closes the activity.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.content.DialogInterface;
import android.content.Intent;

import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.service.DownloadService;

final class DownloadRetryListener implements DialogInterface.OnClickListener {
	final DownloadCtrlActivity activity;
	final int downloadState;
	final PushKeyValue info;
	final int notifyId;
	
	DownloadRetryListener(DownloadCtrlActivity act, int downloadState, PushKeyValue info, int notifyId) {
		this.activity = act;
		this.downloadState = downloadState;
		this.info = info;
		this.notifyId = notifyId;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// In state 0 the download restarts through RecommendManager, with the pair's key as the
		// name and its value as the URL.
		if (downloadState == 0) {
			activity.downloadHelper.startRecommendDownload(info.getKey(), info.getValue());
		} else {
			// For any other state, DownloadService receives the same info and notification id with
			// downloadState 3.
			Intent intent = new Intent(activity, DownloadService.class);
			intent.putExtra("recommendInfo", info);
			intent.putExtra("appNotifyId", notifyId);
			intent.putExtra("downloadState", 3);
			activity.startService(intent);
		}
		activity.finish();
	}
}
