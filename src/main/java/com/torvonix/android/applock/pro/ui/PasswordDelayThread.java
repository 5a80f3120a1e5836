/*
 * Background thread that waits 10 ms, then sends the activity's entered value to its handler in a
 * message tagged R.id.password.
 */
package com.torvonix.android.applock.pro.ui;

import android.os.Message;
import android.util.Log;

import com.torvonix.android.applock.pro.R;

final class PasswordDelayThread extends Thread
{
	private final PasswordBaseActivity activity;
	
	PasswordDelayThread(PasswordBaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			Thread.sleep(10L);
			Message msg = new Message();
			msg.what = R.id.password;
			msg.arg1 = activity.enteredValue;
			activity.handler.sendMessage(msg);
		}
		catch (InterruptedException ignore)
		{
			Log.v("password", "fail to sleep");
		}
	}
}
