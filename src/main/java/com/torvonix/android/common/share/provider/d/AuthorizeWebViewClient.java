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

/**
 * Drives the web authorize page and finishes the activity once the configured redirect URI is
 * reached.
 */
public final class AuthorizeWebViewClient extends WebViewClient
{
	private Activity activity;
	private ShareProvider provider;

	public AuthorizeWebViewClient(Activity paramActivity, ShareProvider paramShareProvider)
	{
		this.activity = paramActivity;
		this.provider = paramShareProvider;
	}

	@Override
	public final void onPageFinished(WebView paramWebView, String paramString)
	{
		super.onPageFinished(paramWebView, paramString);
	}

	// Intercepts the OAuth redirect and reads the result from its parameters.
	@Override
	public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
	{
		// This is a prefix test, so any path or query after the redirect URI still counts as the
		// callback.
		if (paramString.startsWith(this.provider.getConfig().getRedirectUri()))
		{
			Bundle localBundle = ShareProvider.parseUrlParams(paramString);
			String str1 = localBundle.getString("error");
			String str2 = localBundle.getString("error_code");
			ShareListener listener = this.provider.getListener();
			// Success means neither error nor error_code is present. Token, expiry and refresh
			// token are then stored from the same redirect URL.
			if ((str1 == null) && (str2 == null))
			{
				ShareConfig config = this.provider.getConfig();
				config.setToken(localBundle.getString("access_token"));
				config.setExpiresTime(localBundle.getString("expires_in"));
				config.putValue("refresh_token", localBundle.getString("refresh_token"));
				if (listener != null)
					listener.onAuthSuccess(this.provider, 1);
			}
			else if ("access_denied".equals(str1))
			{
				if (listener != null)
					listener.onShareCancel(this.provider);
			}
			else if (listener != null)
			{
				ShareProvider failedProvider = this.provider;
				// error_code must be numeric when present, or Integer.parseInt throws
				// NumberFormatException.
				new ShareError(str1, str2 == null ? 0 : Integer.parseInt(str2));
				listener.onAuthFailed(failedProvider);
			}
			// Loading stops and the activity finishes on every outcome, so the redirect page is
			// never shown.
			paramWebView.stopLoading();
			activity.finish();
		}
		else
		{
			super.onPageStarted(paramWebView, paramString, paramBitmap);
		}
	}

	@Override
	public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
	{
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	@Override
	public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
	{
		// Any certificate error cancels the load rather than proceeding.
		paramSslErrorHandler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
	{
		boolean bool = false;

		// Hand sms: links to the messaging app
		if (paramString.startsWith("sms:"))
		{
			Intent localIntent = new Intent("android.intent.action.VIEW");
			// The sms: prefix is stripped so the address extra holds only the number. Returning
			// true keeps the WebView from loading the link itself.
			localIntent.putExtra("address", paramString.replace("sms:", ""));
			localIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(localIntent);
			bool = true;
		}
		else
		{
			bool = super.shouldOverrideUrlLoading(paramWebView, paramString);
		}
		return bool;
	}
}
