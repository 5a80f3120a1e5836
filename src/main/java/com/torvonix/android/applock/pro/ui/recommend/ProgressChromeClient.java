/*
 * Mirrors WebView load progress, 0 to 100, in the activity's progress bar. It also hides the
 * loading view the first time progress reaches 65.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    final RecommendActivity activity;

    ProgressChromeClient(RecommendActivity act) {
        activity = act;
    }

    @Override
    public final void onProgressChanged(final WebView webview, final int progress) {
    	activity.progressBar.setProgress(progress);
        // pageLoaded is set once and reset only in onCreate. Later page loads therefore never
        // toggle the loading view again, and the flag also lets RecommendWebViewClient show the
        // WebView.
        if (65 <= progress && !activity.pageLoaded) {
        	activity.loadingView.setVisibility(View.GONE);
        	activity.pageLoaded = true;
        }
        
        super.onProgressChanged(webview, progress);
    }
}
