package com.torvonix.android.common.share.provider.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FacebookProvider extends ShareProvider
{
	private String[] publishPermissions =
	{ "publish_actions" };

	private List permissions = new ArrayList(3);

	private Map cache = new HashMap();

	public FacebookProvider(Context paramContext, ShareConfig paramShareConfig)
	{
		super(paramContext, paramShareConfig);
	}

	// Opens the page in the official Facebook app when it is installed, otherwise in the browser.
	public static Intent buildPageIntent(Context paramContext, String paramString)
	{
		Uri.Builder localBuilder;
		// The app URI is used only when the package is installed and one of its certificates
		// matches; otherwise the web URL is used.
		if (SignatureChecker.hasValidSignature(paramContext, "com.facebook.katana"))
		{
			localBuilder = Uri.parse("fb://profile").buildUpon();
			localBuilder.appendPath("YOUR_FACEBOOK_PAGE_ID");
		}
		else
		{
			// Only the web URL uses paramString, as the path segment placed before the page id.
			localBuilder = Uri.parse("https://www.facebook.com/pages").buildUpon();
			localBuilder.appendPath(paramString).appendPath("YOUR_FACEBOOK_PAGE_ID");
		}

		return new Intent("android.intent.action.VIEW", localBuilder.build());
	}

	@Override
	public final String getProviderName()
	{
		return "Facebook";
	}
}
