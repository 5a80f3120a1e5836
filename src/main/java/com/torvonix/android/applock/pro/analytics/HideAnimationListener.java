/*
 * Completes the hide started by AppUtils.hideWithAnimation. The view is made non-clickable while
 * the animation plays; when it ends, the view is set GONE and clickable again, and the shared
 * animationRunning flag is cleared so the next hide can start.
 */
package com.torvonix.android.applock.pro.analytics;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final View view;

	HideAnimationListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		view.setClickable(true);
		// This is the only place the flag is reset; hideWithAnimation ignores calls until it runs.
		AppUtils.animationRunning = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		view.setClickable(false);
	}
}
