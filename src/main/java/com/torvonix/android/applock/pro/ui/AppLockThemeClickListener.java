/*
 * Click handler that hides the menu and then starts the theme store activity through the shared
 * launcher helper.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Intent;
import android.view.View;

import com.torvonix.android.applock.pro.ui.themestore.ThemeActivity;
import com.torvonix.android.common.ActivityLauncher;

final class AppLockThemeClickListener implements View.OnClickListener
{
	private final AppLockActivity activity;
	
	AppLockThemeClickListener(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		AppLockActivity.hideMenu(activity);
		Intent intent = new Intent();
		intent.setClass(activity, ThemeActivity.class);
		// FLAG_ACTIVITY_NEW_TASK asks for the theme activity to be started in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityLauncher.startActivity(activity, intent);
	}
}
