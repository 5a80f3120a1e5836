/*
 * Drives the recommendation WebView. It shows progress while pages load, styles pages from the two
 * portal hosts, and switches between the page and the error text. It also intercepts every
 * navigation, so links become gallery updates, store launches, or reloads with device parameters
 * added.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.LinkHelper;

final class RecommendWebViewClient extends WebViewClient {
    final RecommendActivity activity;

    RecommendWebViewClient(RecommendActivity act) {
        activity = act;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
    	activity.progressBar.setVisibility(View.GONE);
    	Uri uri = Uri.parse(url);
    	// Title and style updates apply only to pages from these two hosts. Other pages keep
    	// whatever title is current.
    	if ("apps-portal.example".equals(uri.getHost())
    			|| "recommend-portal.example".equals(uri.getHost())) {
    		activity.updateTitle(uri);
    		activity.applyPageStyle(uri);
    	}
    	if (activity.clearHistoryPending) {
    		activity.webView.clearHistory();
    		activity.clearHistoryPending = false;
		}
    	// An error always shows the error text. Otherwise the page is shown only once progress has
    	// passed 65. If neither is true, the current visibility stays as it is.
    	if (activity.loadError) {
    		activity.webView.setVisibility(View.INVISIBLE);
    		activity.errorInfoView.setVisibility(View.VISIBLE);
    	} else if (activity.pageLoaded) {
    		activity.webView.setVisibility(View.VISIBLE);
    		activity.errorInfoView.setVisibility(View.INVISIBLE);
    	}
        super.onPageFinished(view, url);
    }
    
    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
    	activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webview, url, bitmap);
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // onPageFinished still runs after an error and reads this flag.
        activity.loadError = true;
    	activity.webView.clearView();
    	super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Each intercepted navigation starts without an error, so the next finished page can show
    	// the WebView again.
    	activity.loadError = false;
    	
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        // A non-hierarchical URL such as "mailto:x" matches no branch and, because true is
        // returned, loads nothing.
        if (uri.isHierarchical()) {
            if ("recommend-portal.example".equals(uri.getHost())
        			&& "img".equals(uri.getQueryParameter("type"))) {
				activity.loadImageGallery(uri);
        	} else {
				if ((url.startsWith("market://details") || 
						url.startsWith("https://play.google.com/store/apps/details"))
						&& activity.needCallGpClient) {
					AppUtils.openInStore(activity, Uri.parse(url));
					activity.finish();
				} else {
					activity.handleUrlVisit(uri);
					// The device parameters go before a fragment anchor, which no server receives.
					String anchor = url.indexOf('#') == -1 ? "" : url.substring(url.indexOf('#'));
					url = url.substring(0, url.length() - anchor.length());
					if(null == query) {
						url += LinkHelper.appendDeviceParams("?", activity);
					} else {
						url += LinkHelper.appendDeviceParams("&", activity);
					}
					view.loadUrl(url + anchor);
				}
        	}
        }
        
        // Returning true stops the WebView from loading the original URL itself, so the only load
        // is the rewritten one above.
        return true;
    }
}
