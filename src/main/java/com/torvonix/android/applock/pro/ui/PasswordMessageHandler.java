package com.torvonix.android.applock.pro.ui;

import android.os.Handler;
import android.os.Message;

import com.torvonix.android.applock.pro.R;

final class PasswordMessageHandler extends Handler
{
	private final PasswordBaseActivity activity;
	
	PasswordMessageHandler(PasswordBaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Only messages tagged R.id.password are handled; arg1 carries the value for onPasswordEntered.
		if (msg.what == R.id.password)
		{
			activity.onPasswordEntered(msg.arg1);
		}
	}
}
