/*
 * Holds the WeiboProvider that created it. onResponse is empty, so a successful follow changes no
 * state.
 */
package com.torvonix.android.common.share.provider.d;

import com.android.volley.Response;

/**
 * Listener for the follow request; the response is ignored.
 */
final class WeiboFollowListener
  implements Response.Listener<String>
{
  final WeiboProvider weibo;

  WeiboFollowListener(WeiboProvider provider)
  {
    weibo = provider;
  }

  @Override
  public final void onResponse(String response)
  {
  }
}
