package com.torvonix.android.common.share.provider.d;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvonix.android.common.share.AuthorizeActivity;
import com.torvonix.android.common.share.AuthorizeHandler;
import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareError;
import com.torvonix.android.common.share.ShareListener;
import com.torvonix.android.common.share.ShareProvider;
import com.torvonix.common.util.net.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Tries SSO through the client app first and falls back to the web page. Either path stores the
 * token in the provider's config and notifies its listener.
 */
public class WeiboAuthorizer implements AuthorizeHandler
{
  ShareProvider provider;

  private static String buildAuthorizeUrl(ShareProvider provider)
  {
    ShareConfig config = provider.getConfig();
    HashMap params = new HashMap();
    params.put("client_id", config.getAppKey());
    // "token" asks for the token directly in the redirect URL, which AuthorizeWebViewClient
    // parses.
    params.put("response_type", "token");
    params.put("redirect_uri", config.getRedirectUri());
    params.put("display", "mobile");
    String url = null;
    try
    {
      url = WeiboProvider.authorizeUrl + "?" + UrlUtils.encodeParams(params);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return url;
    }

    return url;
  }

  // Falls back to the OAuth web page when SSO through the client app is unavailable.
  static void loadAuthorizePage(AuthorizeActivity activity, ShareProvider provider)
  {
    WebView webView = activity.getWebView();
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    WebSettings settings = webView.getSettings();
    settings.setAllowFileAccess(true);
    settings.setBuiltInZoomControls(false);
    settings.setJavaScriptEnabled(true);
    webView.setWebViewClient(new AuthorizeWebViewClient(activity, provider));
    webView.loadUrl(buildAuthorizeUrl(provider));
    // Both the WebView and the content view that authorize hid are shown once loading starts.
    webView.setVisibility(View.VISIBLE);
    activity.findViewById(android.R.id.content).setVisibility(View.VISIBLE);
  }

  @Override
  public final void authorize(AuthorizeActivity activity)
  {
    // Looked up by the same name that WeiboProvider.getProviderName returns, and kept for
    // onActivityResult and WeiboAuthCallback.
    this.provider = ShareProvider.getProvider(activity, "SinaWeibo");
    WeiboAuthCallback callback = new WeiboAuthCallback(this, activity);
    // A false bind result means no SSO service, so the web page loads at once. Otherwise the
    // content view is hidden while SSO runs.
    if (!new SsoServiceConnection(activity, this.provider, callback).bindSsoService())
    {
      loadAuthorizePage(activity, this.provider);
    }
    else
    {
      activity.findViewById(android.R.id.content).setVisibility(View.GONE);
    }
  }

  @Override
  public final void onActivityResult(AuthorizeActivity activity, int requestCode, int resultCode, Intent data)
  {
    // 32973: request code of the SSO activity
    if (requestCode == 32973)
    {
      ShareListener listener = this.provider.getListener();
      // An OK result can still carry an error, under either error or error_type.
      if (resultCode == Activity.RESULT_OK)
      {
        String error = data.getStringExtra("error");
        if (error == null)
          error = data.getStringExtra("error_type");
        if (error != null)
        {
          // Both access_denied and OAuthAccessDeniedException count as cancellation, not failure.
          // With no listener no one is told, and the activity still finishes below.
          if (listener == null)
          {
          }
          else if (error.equals("access_denied"))
          {
            listener.onShareCancel(this.provider);
          }
          else if (error.equals("OAuthAccessDeniedException"))
          {
            listener.onShareCancel(this.provider);
          }
          else
          {
            String errorDescription = data.getStringExtra("error_description");
            new ShareError(errorDescription);
            listener.onAuthFailed(this.provider);
          }
        }
        else
        {
          // No error means success. Token, expiry and refresh token are stored before the listener
          // is told.
          ShareConfig shareConfig = this.provider.getConfig();
          shareConfig.setToken(data.getStringExtra("access_token"));
          shareConfig.setExpiresTime(data.getStringExtra("expires_in"));
          shareConfig.putValue("refresh_token", data.getStringExtra("refresh_token"));
          if (listener != null)
            listener.onAuthSuccess(this.provider, 1);
        }
      }
      else if (resultCode == Activity.RESULT_CANCELED && listener != null)
      {
        // Any other result code finishes without notifying.
        listener.onShareCancel(this.provider);
      }
      // Only results for the SSO request code finish the activity; other request codes are
      // ignored.
      activity.finish();
    }
  }
}
