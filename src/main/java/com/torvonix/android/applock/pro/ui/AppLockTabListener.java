/*
 * Tab selection callback that moves the activity's view pager to the selected tab's index, so tabs
 * and pages must share one numbering.
 */
package com.torvonix.android.applock.pro.ui;

import com.torvonix.android.applock.pro.view.TabSelectListener;

final class AppLockTabListener implements TabSelectListener
{
	private final AppLockActivity activity;
	
	AppLockTabListener(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTabSelected(int position)
	{
		// 设置当前选中页面
		activity.viewPager.setCurrentItem(position);
	}
}
