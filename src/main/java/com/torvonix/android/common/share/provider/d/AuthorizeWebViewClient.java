/*
 * WebView client for the OAuth page that checks each page start against the provider's redirect
 * URI. On a match it parses the URL parameters. On success it stores the token, expiry and refresh
 * token in the provider's config; otherwise it tells the listener about a cancel or a failure.
 * Either way it then stops loading and finishes the hosting activity. sms: links are handed to the
 * messaging app, and SSL errors cancel the load.
 */
package com.torvonix.android.common.share.provider.d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareError;
import com.torvonix.android.common.share.ShareListener;
import com.torvonix.android.common.share.ShareProvider;

public final class AuthorizeWebViewClient extends WebViewClient
{
	private Activity activity;
	private ShareProvider provider;

	public AuthorizeWebViewClient(Activity activity, ShareProvider provider)
	{
		this.activity = activity;
		this.provider = provider;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
	}

	// Intercepts the OAuth redirect and reads the result from its parameters.
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// This is a prefix match, so a redirect URL that carries its query parameters is caught
		// here before that page is loaded.
		if (url.startsWith(this.provider.getConfig().getRedirectUri()))
		{
			Bundle params = ShareProvider.parseUrlParams(url);
			String error = params.getString("error");
			String errorCode = params.getString("error_code");
			ShareListener listener = this.provider.getListener();
			// Success needs both error and error_code to be absent. Either one on its own sends
			// the flow to the cancel or failure branch.
			if ((error == null) && (errorCode == null))
			{
				ShareConfig config = this.provider.getConfig();
				config.setToken(params.getString("access_token"));
				config.setExpiresTime(params.getString("expires_in"));
				config.putValue("refresh_token", params.getString("refresh_token"));
				if (listener != null)
					listener.onAuthSuccess(this.provider, 1);
			}
			else if ("access_denied".equals(error))
			{
				if (listener != null)
					listener.onShareCancel(this.provider);
			}
			else if (listener != null)
			{
				// A missing error_code becomes 0. A non-numeric one throws NumberFormatException
				// from parseInt.
				new ShareError(error, errorCode == null ? 0 : Integer.parseInt(errorCode));
				listener.onAuthFailed(this.provider);
			}
			// The activity finishes after every outcome, including when no listener is set.
			view.stopLoading();
			activity.finish();
		}
		else
		{
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		// Cancelling means a page with a certificate problem never loads, and no listener is
		// notified.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean handled = false;

		// Hand sms: links to the messaging app
		if (url.startsWith("sms:"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// For example, sms:12345 becomes the address extra 12345. Returning true keeps the
			// WebView from loading the sms: URL itself.
			intent.putExtra("address", url.replace("sms:", ""));
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
			handled = true;
		}
		else
		{
			handled = super.shouldOverrideUrlLoading(view, url);
		}
		return handled;
	}
}
