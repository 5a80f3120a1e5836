/*
 * Pager callbacks for the lock activity. When a swipe begins they save the second list's slide
 * position, and they clear it once a page is selected.
 */
package com.torvonix.android.applock.pro.ui;

import android.view.View;

import com.torvonix.android.applock.pro.view.PageListener;

final class AppLockPageListener implements PageListener
{
	private final AppLockActivity activity;
	
	AppLockPageListener(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageStart()
	{
		// 保存滚动前的位置
		activity.lastClickPosition = activity.listViews[1].getSlidePosition();
	}
	
	@Override
	public void onPageSelected(View view)
	{
		// Resetting to -1 drops the position saved when the page change started.
		activity.lastClickPosition = -1;
		
		AppLockActivity.toggleDisguise(activity, view);
	}
}
