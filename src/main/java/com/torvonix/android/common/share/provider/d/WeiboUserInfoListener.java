package com.torvonix.android.common.share.provider.d;

import com.android.volley.v;

/**
 * Listener for the follow request; the response is ignored.
 */
final class WeiboUserInfoListener
  implements v
{
  final WeiboProvider weibo;

  WeiboUserInfoListener(WeiboProvider paramWeiboProvider)
  {
    weibo = paramWeiboProvider;
  }

  @Override
  public final void a(Object response)
  {
  }
}
