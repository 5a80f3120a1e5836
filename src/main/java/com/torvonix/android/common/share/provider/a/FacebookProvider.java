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

	public FacebookProvider(Context context, ShareConfig config)
	{
		super(context, config);
	}

	// Opens the page in the official Facebook app when it is installed, otherwise in the browser.
	public static Intent buildPageIntent(Context context, String pageName)
	{
		Uri.Builder builder;
		// The app URI is used only when the package is installed and one of its certificates
		// matches; otherwise the web URL is used.
		if (SignatureChecker.hasValidSignature(context, "com.facebook.katana"))
		{
			builder = Uri.parse("fb://profile").buildUpon();
			builder.appendPath("YOUR_FACEBOOK_PAGE_ID");
		}
		else
		{
			// Only the web URL uses pageName, as the path segment placed before the page id.
			builder = Uri.parse("https://www.facebook.com/pages").buildUpon();
			builder.appendPath(pageName).appendPath("YOUR_FACEBOOK_PAGE_ID");
		}

		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	@Override
	public final String getProviderName()
	{
		return "Facebook";
	}
}
