/*
 * Passes downloads that the WebView cannot render to the activity's download flow, then closes the
 * recommendation screen.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.net.Uri;
import android.webkit.DownloadListener;

final class RecommendDownloadListener implements DownloadListener {

	final RecommendActivity activity;
	
	RecommendDownloadListener(RecommendActivity act) {
		this.activity = act;
	}
	
	@Override
	public final void onDownloadStart(String appUrl, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		String appName = activity.resolveFileName(appUrl);
		activity.startDownload(appUrl, appName);
		Uri.parse(appUrl);
		activity.inspectCurrentUrl();
		// The screen closes even when startDownload only showed a network or storage toast.
		activity.finish();
	}
}
