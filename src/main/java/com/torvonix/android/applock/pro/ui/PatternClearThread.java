/*
 * Delayed task that clears the drawn pattern only if no newer input has happened since the task
 * was created.
 */
package com.torvonix.android.applock.pro.ui;

final class PatternClearThread extends Thread
{
	private final long startTime = System.currentTimeMillis();
	private final ApplockPatternActivity activity;
	
	PatternClearThread(ApplockPatternActivity activity)
	{
		this.activity = activity;
		// Building the task stamps the activity's action time, and run compares that time against
		// its own start time.
		activity.lastActionTime = startTime;
	}
	
	@Override
	public void run()
	{
		// 如果是主动点击的话，lastActionTime会被更改
		if (activity.lastActionTime == startTime)
		{
			activity.patternView.clearPattern();
		}
	}
}
