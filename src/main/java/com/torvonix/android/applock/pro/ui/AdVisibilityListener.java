/*
 * Shows the ad container only once an ad has loaded, so the ad space stays hidden until there is
 * something to show; a null container is ignored.
 */
package com.torvonix.android.applock.pro.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

final class AdVisibilityListener extends AdListener {

	final AppLockPasswordActivity activity;
	final ViewGroup adContainer;

	AdVisibilityListener(AppLockPasswordActivity activity, ViewGroup adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}

	@Override
	public final void onAdLoaded() {
		if (adContainer != null) {
			adContainer.setVisibility(View.VISIBLE);
		}
	}
}
