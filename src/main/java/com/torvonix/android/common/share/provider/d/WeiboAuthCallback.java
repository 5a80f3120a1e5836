/*
 * Links SSO failure to the web fallback. onSsoFailed loads the OAuth page in the same activity,
 * using the provider that the authorizer set during authorize.
 */
package com.torvonix.android.common.share.provider.d;

import com.torvonix.android.common.share.AuthorizeActivity;

final class WeiboAuthCallback
  implements SsoCallback
{
  final AuthorizeActivity activity;
  final WeiboAuthorizer authorizer;

  WeiboAuthCallback(WeiboAuthorizer authorizer, AuthorizeActivity activity)
  {
    this.authorizer = authorizer;
    this.activity = activity;
  }

  @Override
  public final void onSsoFailed()
  {
    WeiboAuthorizer.loadAuthorizePage(this.activity, this.authorizer.provider);
  }
}
