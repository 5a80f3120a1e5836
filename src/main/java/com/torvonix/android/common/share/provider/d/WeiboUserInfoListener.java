package com.torvonix.android.common.share.provider.d;

import com.android.volley.Response;

/**
 * Listener for the follow request; the response is ignored.
 */
final class WeiboUserInfoListener
  implements Response.Listener<String>
{
  final WeiboProvider weibo;

  WeiboUserInfoListener(WeiboProvider paramWeiboProvider)
  {
    weibo = paramWeiboProvider;
  }

  @Override
  public final void onResponse(String response)
  {
  }
}
