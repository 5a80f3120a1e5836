/*
 * Binds to the Weibo client's SSO service and passes two strings read from the binder to
 * startSsoActivity as the target package and class. It launches that activity for a result with
 * the app key, redirect URI and optional scopes, but only if the resolved package is signed with
 * one fixed certificate. After the launch attempt the connection unbinds itself. On a signature
 * mismatch, a failed launch or a remote error it calls onSsoFailed so the caller can fall back.
 * WeiboAuthorizer.onActivityResult picks up the result by request code 32973.
 */
package com.torvonix.android.common.share.provider.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

public final class SsoServiceConnection
  implements ServiceConnection
{
  private Activity activity;
  private SsoCallback callback;
  private ShareProvider provider;

  public SsoServiceConnection(Activity activity, ShareProvider provider, SsoCallback callback)
  {
    this.activity = activity;
    this.provider = provider;
    this.callback = callback;
  }

  // Checks that the activity the intent resolves to is signed with the expected certificate.
  private boolean isWeiboAppIntent(Intent intent)
  {
    boolean result = false;
    // A null result means no installed activity matches the explicit component, so the check
    // fails.
    ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
    if (resolveInfo != null)
    {
      String packageName = resolveInfo.activityInfo.packageName;
      try
      {
        Signature[] signatures = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        for (Signature signature : signatures)
        {
          // Any one matching signer is enough. The comparison uses the hex text of the encoded
          // certificate.
          if ("30820295308201fea00302010202044b4ef1bf300d06092a864886f70d010105050030818d310b300906035504061302434e3110300e060355040813074265694a696e673110300e060355040713074265694a696e67312c302a060355040a132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c7464312c302a060355040b132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c74643020170d3130303131343130323831355a180f32303630303130323130323831355a30818d310b300906035504061302434e3110300e060355040813074265694a696e673110300e060355040713074265694a696e67312c302a060355040a132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c7464312c302a060355040b132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c746430819f300d06092a864886f70d010101050003818d00308189028181009d367115bc206c86c237bb56c8e9033111889b5691f051b28d1aa8e42b66b7413657635b44786ea7e85d451a12a82a331fced99c48717922170b7fc9bc1040753c0d38b4cf2b22094b1df7c55705b0989441e75913a1a8bd2bc591aa729a1013c277c01c98cbec7da5ad7778b2fad62b85ac29ca28ced588638c98d6b7df5a130203010001300d06092a864886f70d0101050500038181000ad4b4c4dec800bd8fd2991adfd70676fce8ba9692ae50475f60ec468d1b758a665e961a3aedbece9fd4d7ce9295cd83f5f19dc441a065689d9820faedbb7c4a4c4635f5ba1293f6da4b72ed32fb8795f736a20c95cda776402099054fccefb4a1a558664ab8d637288feceba9508aa907fc1fe2b1ae5a0dec954ed831c0bea4"
              .equals(signature.toCharsString()))
            return true;
        }
        return result;
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
    }
    return result;
  }

  /**
   * Returns true only when the signature check passes and the activity actually starts.
   */
  private boolean startSsoActivity(String packageName, String className, String[] scopes)
  {
    boolean result = false;
    boolean started = true;
    ShareConfig config = provider.getConfig();
    Intent intent = new Intent();
    intent.setClassName(packageName, className);
    intent.putExtra("appKey", config.getAppKey());
    intent.putExtra("redirectUri", config.getRedirectUri());
    // With an empty array, as onServiceConnected passes, no scope extra is sent. Otherwise the
    // scopes are comma-joined, for example {"a","b"} becomes "a,b".
    if (scopes.length > 0)
      intent.putExtra("scope", TextUtils.join(",", scopes));
    if (isWeiboAppIntent(intent))
    {
      try
      {
        // 32973 must equal the code that WeiboAuthorizer.onActivityResult checks, or the result is
        // ignored.
        activity.startActivityForResult(intent, 32973);
      }
      catch (ActivityNotFoundException e)
      {
        // If no activity can be launched, the method reports failure, which triggers the web
        // fallback.
        started = false;
      }
      result = started;
    }
    // The service is only needed to learn the target component. It is unbound after the check
    // and launch attempt, whatever their outcome.
    activity.getApplication().unbindService(this);

    return result;
  }

  public final boolean bindSsoService()
  {
    // False means no service answered the action, which callers treat as SSO being unavailable.
    // The package makes the intent explicit, as API 21+ requires.
    return activity.getApplicationContext().bindService(new Intent("com.sina.weibo.remotessoservice").setPackage("com.sina.weibo"), this, Context.BIND_AUTO_CREATE);
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    com.a.a.a_2 remoteSso = com.a.a.b.a(service);
    try
    {
      // A false result covers a signature mismatch or a failed launch. startSsoActivity has
      // already unbound the service in both cases, so only the callback is left to run.
      boolean ok = startSsoActivity(remoteSso.a(), remoteSso.b(), new String[0]);
      if (!ok && callback != null)
        callback.onSsoFailed();
    }
    catch (RemoteException e)
    {
      // The remote error comes from reading the two strings before startSsoActivity runs, so the
      // unbind must happen here instead.
      activity.getApplication().unbindService(this);
      if (callback != null)
        callback.onSsoFailed();
    }
  }

  /**
   * There is nothing to release here, because the connection unbinds itself right after the launch
   * attempt.
   */
  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
