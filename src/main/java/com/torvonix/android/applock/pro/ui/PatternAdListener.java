/*
 * Ad listener that reveals the ad container once an ad has loaded; until then the container keeps
 * the visibility set elsewhere.
 */
package com.torvonix.android.applock.pro.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

final class PatternAdListener extends AdListener
{
	private final ApplockPatternActivity activity;
	private final ViewGroup adContainer;
	
	PatternAdListener(ApplockPatternActivity activity, ViewGroup adContainer)
	{
		this.activity = activity;
		this.adContainer = adContainer;
	}
	
	@Override
	public void onAdLoaded()
	{
		// A null container is tolerated, and the load event is then ignored.
		if (adContainer != null)
		{
			adContainer.setVisibility(View.VISIBLE);
		}
	}
}
