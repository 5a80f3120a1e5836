/*
 * Broadcast receiver that reloads the activity's app list on any received intent, without looking
 * at its action or extras.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppLockReceiver extends BroadcastReceiver
{
	private final AppLockActivity activity;
	
	AppLockReceiver(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.loadApps();
	}
}
