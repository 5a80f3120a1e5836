/*
 * Sina Weibo share provider that holds the OAuth authorize and follow endpoints. It queues follow
 * requests as Volley StringRequests and judges token expiry against the clock.
 */
package com.torvonix.android.common.share.provider.d;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareParams;
import com.torvonix.android.common.share.ShareProvider;
import com.torvonix.common.util.net.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class WeiboProvider extends ShareProvider
{
  public WeiboProvider(Context context, ShareConfig config)
  {
    super(context, config);
  }

  public static String authorizeUrl = "https://open.weibo.cn/oauth2/authorize";
  public static String followUrl = "https://api.weibo.com/2/friendships/create.json";

  @Override
  public final String getProviderName()
  {
    return "SinaWeibo";
  }

  @Override
  public final void follow(ShareParams shareParams)
  {
    Map params = new HashMap<String, String>();
    params.put("access_token", getConfig().getToken());
    params.put("uid", shareParams.uid);
    params.put("screen_name", shareParams.screenName);
    String url = "";
    try
    {
      // The token, uid and screen_name all travel as query parameters of the follow URL.
      url = followUrl + "?" + UrlUtils.encodeParams(params);
    }
    catch (UnsupportedEncodingException e)
    {
      // If encoding fails, no request is sent and nothing is reported.
      return;
    }
    // The response goes to WeiboFollowListener, and no error listener is passed.
    enqueue(new StringRequest(url, new WeiboFollowListener(this), null));
  }

  public final boolean isTokenValid()
  {
    // The comparison is in whole seconds. For example, an expiry of 1000 stays valid until
    // currentTimeMillis passes 1000999, since 1000999 / 1000 is still 1000.
    return getConfig().getExpiresTime() >= System.currentTimeMillis() / 1000L;
  }

  public final void startAuthorize()
  {
    // Passes WeiboAuthorizer, whose authorize tries SSO first and loads the web page if that is
    // unavailable.
    startAuthorize(WeiboAuthorizer.class);
  }
}
