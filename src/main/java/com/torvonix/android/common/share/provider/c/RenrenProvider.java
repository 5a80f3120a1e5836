/*
 * Share provider whose constructor configures the SDK client from ShareConfig values. When a token
 * has been saved, the constructor also hands the client an object built from that token,
 * access_scope, mac_key and mac_algorithm.
 */
package com.torvonix.android.common.share.provider.c;

import android.content.Context;
import android.text.TextUtils;

import com.renn.rennsdk.a_2;
import com.renn.rennsdk.b;
import com.renn.rennsdk.c;
import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

import java.util.HashMap;
import java.util.Map;

public final class RenrenProvider extends ShareProvider
{
	private final int maxItems = 50;

	public final Integer noValue = Integer.valueOf(-10000);
	private Map params = new HashMap();
	private c client;

	public RenrenProvider(Context context, ShareConfig config)
	{
		super(context, config);
		// The app_id, key, secret and the strings below are set on the client before any saved
		// token is applied.
		client = c.a(getContext());
		client.a(getConfig().getValue("app_id"), getConfig().getAppKey(), getConfig().getAppSecret());
		client.c("mac");
		client.a("publish_share read_user_share");
		// Restore a previously saved MAC token
		if (!TextUtils.isEmpty(getConfig().getToken()))
		{
			// This block runs only when a token string is stored, so a first launch configures the
			// client without one.
			a_2 accessToken = new a_2();
			accessToken.b = getConfig().getToken();
			accessToken.f = getConfig().getValue("access_scope");
			accessToken.a = b.MAC;
			accessToken.d = getConfig().getValue("mac_key");
			accessToken.e = getConfig().getValue("mac_algorithm");
			client.a(accessToken);
		}
	}

	@Override
	public final String getProviderName()
	{
		return "Renren";
	}
}
