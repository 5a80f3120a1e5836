package com.torvonix.android.common.share.provider.d;

import android.content.Intent;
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

  private static String buildAuthorizeUrl(ShareProvider paramShareProvider)
  {
    ShareConfig localShareConfig = paramShareProvider.getConfig();
    HashMap localHashMap = new HashMap();
    localHashMap.put("client_id", localShareConfig.getAppKey());
    // "token" asks for the token directly in the redirect URL, which AuthorizeWebViewClient
    // parses.
    localHashMap.put("response_type", "token");
    localHashMap.put("redirect_uri", localShareConfig.getRedirectUri());
    localHashMap.put("display", "mobile");
    String str2 = null;
    try
    {
      String str1 = WeiboProvider.authorizeUrl;
      str2 = str1 + "?" + UrlUtils.encodeParams(localHashMap);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
      return str2;
    }

    return str2;
  }

  // Falls back to the OAuth web page when SSO through the client app is unavailable.
  static void loadAuthorizePage(AuthorizeActivity paramAuthorizeActivity, ShareProvider paramShareProvider)
  {
    WebView localWebView = paramAuthorizeActivity.getWebView();
    localWebView.setVerticalScrollBarEnabled(false);
    localWebView.setHorizontalScrollBarEnabled(false);
    WebSettings localWebSettings = localWebView.getSettings();
    localWebSettings.setAllowFileAccess(true);
    localWebSettings.setBuiltInZoomControls(false);
    localWebSettings.setJavaScriptEnabled(true);
    localWebView.setWebViewClient(new AuthorizeWebViewClient(paramAuthorizeActivity, paramShareProvider));
    localWebView.loadUrl(buildAuthorizeUrl(paramShareProvider));
    // 0 is View.VISIBLE; both the WebView and the content view that authorize hid are shown once
    // loading starts.
    localWebView.setVisibility(0);
    paramAuthorizeActivity.findViewById(android.R.id.content).setVisibility(0);
  }

  @Override
  public final void authorize(AuthorizeActivity activity)
  {
    // Looked up by the same name that WeiboProvider.getProviderName returns, and kept for
    // onActivityResult and WeiboAuthCallback.
    this.provider = ShareProvider.getProvider(activity, "SinaWeibo");
    WeiboAuthCallback callback = new WeiboAuthCallback(this, activity);
    // A false bind result means no SSO service, so the web page loads at once. Otherwise the
    // content view is hidden while SSO runs; 8 is View.GONE.
    if (!new SsoServiceConnection(activity, this.provider, callback).bindSsoService())
    {
      loadAuthorizePage(activity, this.provider);
    }
    else
    {
      activity.findViewById(android.R.id.content).setVisibility(8);
    }
  }

  @Override
  public final void onActivityResult(AuthorizeActivity activity, int requestCode, int resultCode, Intent data)
  {
    // 32973: request code of the SSO activity
    if (requestCode == 32973)
    {
      ShareListener listener = this.provider.getListener();
      // -1 is Activity.RESULT_OK. An OK result can still carry an error, under either error or
      // error_type.
      if (resultCode == -1)
      {
        String str = data.getStringExtra("error");
        if (str == null)
          str = data.getStringExtra("error_type");
        if (str != null)
        {
          // Both access_denied and OAuthAccessDeniedException count as cancellation, not failure.
          // With no listener no one is told, and the activity still finishes below.
          if (listener == null)
          {
          }
          else if (str.equals("access_denied"))
          {
            listener.onShareCancel(this.provider);
          }
          else if (str.equals("OAuthAccessDeniedException"))
          {
            listener.onShareCancel(this.provider);
          }
          else
          {
            String errorDescription = data.getStringExtra("error_description");
            ShareProvider failedProvider = this.provider;
            new ShareError(errorDescription);
            listener.onAuthFailed(failedProvider);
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
      else if (resultCode == 0 && listener != null)
      {
        // 0 is Activity.RESULT_CANCELED. Any other result code finishes without notifying.
        listener.onShareCancel(this.provider);
      }
      // Only results for the SSO request code finish the activity; other request codes are
      // ignored.
      activity.finish();
    }
  }
}
