package com.torvonix.android.applock.pro.core;

import android.app.ActivityManager;

import com.torvonix.android.applock.pro.receiver.ScreenLockReceiver;

import java.util.List;
import java.util.TimerTask;

/**
 * The task for watching lockable apps.
 * 
 */
final class LockWatchTask extends TimerTask
{
    final AppLockMonitor monitor;

    LockWatchTask(AppLockMonitor monitor)
    {
        this.monitor = monitor;
    }

    public final void run()
    {
        // Only the top task (index 0) is checked here. The whole list of up to two tasks goes to
        // addPreviousPackage when the lock screen is in front.
        List<ActivityManager.RunningTaskInfo> list = monitor.activityManager.getRunningTasks(2);
        if (list != null)
        {
            final ActivityManager.RunningTaskInfo taskInfo = list.get(0);
            //获取当前栈Activity名
            final String currentActivity = taskInfo.topActivity.getClassName();
            //获取当前栈Activity包名
            final String currentPackage = taskInfo.topActivity.getPackageName();
            // The timer, this task and the recent-package list are all cleared here; the monitor
            // keeps running, so the service's next start command schedules a new timer. The run
            // does not return, so the check below still runs once more.
            if (!AppLockMonitor.running 
            		|| !ScreenLockReceiver.isScreenOn() 
            		|| monitor.homePackages.contains(currentPackage))
            {
                if (monitor.timer != null)
                {
                    monitor.timer.cancel();
                }
                cancel();
                monitor.timer = null;
                AppLockMonitor.recentPackages.clear();
            }

            // Apps whose package name contains this app's own package name are never checked.
            if (!currentPackage.contains(monitor.context.getPackageName()))
            {
            	if (!AppLockMonitor.isLockScreenActivity(currentActivity)){
                    monitor.checkLaunch(currentPackage, currentActivity);
                } else {
                    AppLockMonitor.addPreviousPackage(list);
                }
            }
        }
    }
}
