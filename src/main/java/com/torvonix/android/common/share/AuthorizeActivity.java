/*
 * Sets a new WebView as content, creates the handler by class name through its no-argument
 * constructor, and forwards onActivityResult to it. Any failure to load or construct the class
 * finishes the activity at once.
 */
package com.torvonix.android.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Hosts the AuthorizeHandler named by the "activityDelegate" extra (see
 * ShareProvider.startAuthorize) and shows its pages in a web view.
 */
public class AuthorizeActivity extends Activity {

    private WebView webView;
    private AuthorizeHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        try {
            // A missing extra, an unknown class, a missing no-argument constructor or a class that
            // is not an AuthorizeHandler all land in the catch.
            handler = (AuthorizeHandler) Class.forName(getIntent().getStringExtra("activityDelegate")).newInstance();
        } catch (final Exception e) {
            finish();
            return;
        }

        handler.authorize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handler is null when onCreate ended early.
        if (handler != null) {
            handler.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
