/*
 * Share provider that only supplies the name "QZone". Every other behavior is inherited from
 * ShareProvider.
 */
package com.torvonix.android.common.share.provider.b;

import android.content.Context;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

public final class QZoneProvider extends ShareProvider
{
	public QZoneProvider(Context context, ShareConfig config)
	{
		super(context, config);
	}

	@Override
	public final String getProviderName()
	{
		return "QZone";
	}
}
