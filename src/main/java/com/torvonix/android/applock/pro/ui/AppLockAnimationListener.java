/*
 * Animation callback for the lock activity. When the animation on the given image ends, the image
 * is removed from the layout and the activity's tab titles are refreshed.
 */
package com.torvonix.android.applock.pro.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class AppLockAnimationListener implements Animation.AnimationListener
{
	private final AppLockActivity activity;
	private final ImageView view;
	
	AppLockAnimationListener(AppLockActivity activity, ImageView view)
	{
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		view.setVisibility(View.GONE);
		activity.updateTabTitles();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	
	}
}
