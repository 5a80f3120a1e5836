/*
 * Authorization handler run inside AuthorizeActivity for Twitter. It hooks TwitterWebViewClient to
 * the activity's web view and loads the authorization URL that TwitterAuthTask saved in the
 * config. The web view client then reads provider and mActivity from this object.
 */
package com.torvonix.android.common.share.provider;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvonix.android.common.share.AuthorizeActivity;
import com.torvonix.android.common.share.AuthorizeHandler;
import com.torvonix.android.common.share.ShareProvider;

public class TwitterAuthController implements AuthorizeHandler {

    Activity mActivity;
    private WebView _webView;
    private WebViewClient _webViewClient = new TwitterWebViewClient(this);
    TwitterProvider provider;

    @Override
    public void authorize(AuthorizeActivity activity) {
        mActivity = activity;
        _webView = activity.getWebView();
        _webView.setWebViewClient(_webViewClient);

        provider = (TwitterProvider) ShareProvider.getProvider(activity, TwitterProvider.PROVIDER_TWITTER);
        // getValue checks the asset entry first and then the token store, where mode 0 saved the
        // URL; if neither has it, nothing is loaded.
        final String authUrl = provider.getConfig().getValue("authUrl");

        if(authUrl != null) {
            _webView.loadUrl(authUrl);
        }
    }

    @Override
    public void onActivityResult(AuthorizeActivity activity, int requestCode, int resultCode, Intent data) {}
}
