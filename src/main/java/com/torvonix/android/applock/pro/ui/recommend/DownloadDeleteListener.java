/*
 * Handles the dialog's cancel button by dropping the download from DownloadService's completed set
 * and then closing the activity.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.content.DialogInterface;
import android.net.Uri;

import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.service.DownloadService;

final class DownloadDeleteListener implements DialogInterface.OnClickListener {
	final DownloadCtrlActivity activity;
	final PushKeyValue info;
	
	DownloadDeleteListener(DownloadCtrlActivity act, PushKeyValue info) {
		this.activity = act;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// This uses the same URI-path key as DownloadCancelListener, so both ways of dismissing
		// the dialog clear the same entry.
		String path = Uri.parse(info.getValue()).getPath();
		DownloadService.getCompletedIds().remove(path);
		activity.finish();
	}
}
