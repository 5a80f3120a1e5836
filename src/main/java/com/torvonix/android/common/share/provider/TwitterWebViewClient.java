package com.torvonix.android.common.share.provider;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

final class TwitterWebViewClient extends WebViewClient {

    final TwitterAuthController controller;

    TwitterWebViewClient(TwitterAuthController owner) {
        controller = owner;
    }

    /**
     * Pages on the way to the redirect uri, such as the sign-in, load in the web view. The redirect
     * finishes the activity: with both oauth_token and oauth_verifier it triggers the token
     * exchange, else it reports failure.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final ShareConfig config = controller.provider.getConfig();
        final String callback = config.getRedirectUri();

        if (callback != null && url.startsWith(callback)) {
            Bundle params = ShareProvider.parseUrlParams(url);
            String token = params.getString("oauth_token");
            String verifier = params.getString("oauth_verifier");

            if(token != null && verifier != null) {
                final ShareConfig shareConfig = controller.provider.getConfig();

                // The request token is saved before the exchange and replaced by the access token
                // on success.
                shareConfig.setToken(token);
                shareConfig.putValue("oauthVerifier", verifier);

                controller.provider.runTask(1);
            } else {
                controller.provider.notifyFailure();
            }
        } else {
            return false;
        }

        controller.mActivity.finish();
        // Returning false lets the WebView load the URL even though the activity is finishing.
        return false;
    }
}
