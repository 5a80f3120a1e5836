package com.torvonix.android.applock.pro.ui;

import android.os.Handler;
import android.os.Message;

final class AppLockMessageHandler extends Handler
{
	private final AppLockActivity activity;
	
	AppLockMessageHandler(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Every message clears the back-press flag, whatever its what code.
		AppLockActivity.resetBackPressed(activity);
	}
}
