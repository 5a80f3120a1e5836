/*
 * Handles start intents that carry a PushKeyValue under "recommendInfo" and an int
 * "downloadState". Downloads are tracked in activeTasks, keyed by the path of the info's value
 * parsed as a Uri. A new key starts a DownloadTask with its own notification id. A known key or a
 * state of 3 sends a different code through sendDownloadMessage, as a "downloadMsg" broadcast.
 */
package com.torvonix.android.applock.pro.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.torvonix.android.applock.pro.download.DownloadTask;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.NotificationHelper;
import com.torvonix.android.applock.pro.core.RecommendManager;
import com.torvonix.android.applock.pro.model.PushKeyValue;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
	NotificationManager notificationManager = null;
	NotificationHelper notifier;
	/**
	 * Keyed only by Uri path, so two values with the same path and different hosts count as one
	 * download and the second is refused.
	 */
	Map activeTasks = new HashMap();
	static Map completedIds = new HashMap();
	/**
	 * Static, so ids stay distinct across service instances within one process; it grows by one
	 * per started task.
	 */
	private static int nextNotifyId = 667668;

	private DownloadServiceListener listener = new DownloadServiceListener(this);

	/**
	 * "app.apk" becomes "app", "a.b.apk" becomes "a.b" because only the last dot counts, and "app"
	 * is returned unchanged.
	 */
	static String stripExtension(String string) {
		return string.contains(".") ? string
				.substring(0, string.lastIndexOf(".")) : string;
	}
	public static Map getCompletedIds() {
		return completedIds;
	}

	final void sendDownloadMessage(int message, String jobName) {
		Intent intent = new Intent("com.toolbox.downloadmsg.action");
		intent.putExtra("downloadMsg", message);
		intent.putExtra("job_name", jobName);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifier = ComponentProvider.getNotificationHelper(this);
	}
	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		PushKeyValue info = null;
		// -1 is the default when the intent is null or lacks the extra, and it falls through to
		// the start-or-duplicate branches.
		int downloadState = -1;
		if (intent != null) {
			info = (PushKeyValue) intent.getSerializableExtra("recommendInfo");
			downloadState = intent.getIntExtra("downloadState", -1);
		}
		// This branch requires "recommendInfo" to be present as well, because info.getKey() is
		// called without a null check.
		if (3 == downloadState) {
			int notifyId = intent.getIntExtra("appNotifyId", -1);
			sendDownloadMessage(3, info.getKey());
			DownloadTask task = (DownloadTask) this.activeTasks
					.get(Uri.parse(info.getValue()).getPath());
			// A running task is set to status 4 and stays in activeTasks; with no task, the
			// notification is cancelled only when an id other than -1 was supplied.
			if (task != null)
				task.setStatus(4);
			else if (-1 != notifyId)
				notificationManager.cancel(notifyId);
		} else if (info != null
				&& activeTasks.get(Uri.parse(info.getValue()).getPath()) == null) {
			// The task takes the current nextNotifyId, which is advanced only after the task is
			// registered.
			DownloadTask task = new DownloadTask(this, info,
					RecommendManager.downloadDir, nextNotifyId);
			task.setListener(listener);
			task.start();
			activeTasks.put(Uri.parse(info.getValue()).getPath(), task);
			sendDownloadMessage(1, info.getKey());
			nextNotifyId = nextNotifyId + 1;
		} else if (info != null) {
			sendDownloadMessage(2, info.getKey());
		}
	}
}
