/*
 * Closes DownloadCtrlActivity when its dialog is cancelled, and drops the download's entry from
 * DownloadService's completed set.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.content.DialogInterface;
import android.net.Uri;

import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.service.DownloadService;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadCtrlActivity activity;
	final PushKeyValue info;
	
	DownloadCancelListener(DownloadCtrlActivity act, PushKeyValue pushInfo) {
		this.activity = act;
		this.info = pushInfo;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
		String path = Uri.parse(info.getValue()).getPath();
		DownloadService.getCompletedIds().remove(path);
	}
}
