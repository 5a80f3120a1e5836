/*
 * Lets the SSO connection report failure so the caller can fall back.
 */
package com.torvonix.android.common.share.provider.d;

public interface SsoCallback
{
  public void onSsoFailed();
}
