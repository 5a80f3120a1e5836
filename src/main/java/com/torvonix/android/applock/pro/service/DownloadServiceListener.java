/*
 * Drives a DownloadService's notifications and broadcasts from the events of its download tasks.
 * onStart reuses a notification id kept for the same source in the service's completedIds map,
 * then builds an ongoing progress notification. onProgress refreshes that notification and
 * broadcasts the progress. onFinish replaces the notification by result, records the id, removes
 * the task from activeTasks and stops the service when none remain. Every map lookup uses the path
 * of the source's value URI, so tasks are matched by path alone.
 */
package com.torvonix.android.applock.pro.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.download.DownloadListener;
import com.torvonix.android.applock.pro.download.DownloadTask;
import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.ui.recommend.DownloadCtrlActivity;

import java.io.File;

final class DownloadServiceListener implements DownloadListener {
	final DownloadService service;

	DownloadServiceListener(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void onStart(DownloadTask task) {
		// A source seen before keeps its earlier notification id, so this run updates the old
		// notification rather than adding a second one.
		Integer notifyId = (Integer) service.completedIds.get(Uri.parse(task.getSource().getValue()).getPath());
		if (notifyId != null)
			task.setNotifyId(notifyId.intValue());
		Intent intent = new Intent(service, DownloadCtrlActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("recommendInfo", task.getSource());
		intent.putExtra("appNotifyId", task.getNotifyId());
		// The notify id doubles as the request code, so each task gets its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
		PendingIntent pendingIntent = PendingIntent.getActivity(service, task.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		task.getNotification().icon = R.drawable.recommend_icon_download;
		task.getNotification().contentIntent = pendingIntent;
		// Plain assignment replaces any other flags; FLAG_ONGOING_EVENT keeps the notification
		// from being cleared by the user while the download runs.
		task.getNotification().flags = Notification.FLAG_ONGOING_EVENT;
		task.getRemoteViews().setImageViewResource(R.id.icon, R.drawable.recommend_icon_download);
		task.getRemoteViews().setTextViewText(R.id.title, DownloadService.stripExtension(task.getSource().getKey()));
		// The bar maximum is 100, so getProgress is read as a percentage: 37 fills 37 of 100 and
		// the text shows 37%.
		task.getRemoteViews().setProgressBar(R.id.proBar, 100, task.getProgress(), false);
		task.getRemoteViews().setTextViewText(R.id.proText, task.getProgress() + "%");
		task.getNotification().contentView = task.getRemoteViews();
		service.notificationManager.notify(task.getNotifyId(), task.getNotification());
	}
	@Override
	public final void onProgress(DownloadTask task) {
		task.getRemoteViews().setProgressBar(R.id.proBar, 100, task.getProgress(), false);
		task.getRemoteViews().setTextViewText(R.id.proText, task.getProgress() + "%");
		task.getNotification().contentView = task.getRemoteViews();
		service.notificationManager.notify(task.getNotifyId(), task.getNotification());
		// Besides the notification, each progress step goes out as a broadcast carrying message
		// value 2, the source key and the percentage.
		Intent intent = new Intent("com.toolbox.downloadmsg.action");
		intent.putExtra("downloadMsg", 2);
		intent.putExtra("job_name", task.getSource().getKey());
		intent.putExtra("job_progress", task.getProgress());
		service.sendBroadcast(intent);
	}
	@Override
	public final void onFinish(DownloadTask task) {
		String appName = DownloadService.stripExtension(task.getSource().getKey());
		PushKeyValue info = task.getSource();
		int status = task.getStatus();
		// Status 2 sends message 4, shows a notification that opens the saved file as an APK and
		// starts the installer at once. Status 3 sends message 3 and shows a notification that
		// reopens DownloadCtrlActivity with downloadState 0. Status 4 cancels the notification and
		// deletes the saved file. Any other status changes nothing here.
		if (status == 2) {
			service.sendDownloadMessage(4, info.getKey());
			Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The file is looked up as the source key inside the task's save directory, the same
			// path the status 4 branch deletes.
			intent.setDataAndType(Uri.fromFile(new File(task.getSaveDir(), info.getKey())), "application/vnd.android.package-archive");
			String notifyText = appName + " " + service.getText(R.string.download_success);
			service.notifier.showRecommendNotification(task.getNotifyId(), intent, notifyText, appName, "" + service.getText(R.string.download_success));
			service.startActivity(intent);
		} else if (status == 3) {
			service.sendDownloadMessage(3, info.getKey());
			Intent intent = new Intent(service, DownloadCtrlActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("recommendInfo", info);
			intent.putExtra("appNotifyId", task.getNotifyId());
			intent.putExtra("downloadState", 0);
			String notifyText = appName + " "
					+ service.getText(R.string.download_fail);
			service.notifier.showRecommendNotification(task.getNotifyId(),
					intent, notifyText, appName, ""
							+ service.getText(R.string.download_fail));
		} else if (status == 4) {
			service.notificationManager.cancel(task.getNotifyId());
			try {
				File file = new File(task.getSaveDir(), info.getKey());
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((2 == task.getStatus())
				|| (3 == task.getStatus())) {
			// The map is cleared wholesale once it holds more than 50 entries: at 50 the put makes
			// 51, and the next put clears first and leaves 1. A repeated path just overwrites its
			// id.
			if (50 < service.completedIds.size())
				service.completedIds.clear();
			service.completedIds.put(Uri.parse(task.getSource().getValue()).getPath(), task.getNotifyId());
		}
		// Every status, including cancel and unknown ones, removes the task here; the service
		// stops itself only when this was the last active task.
		service.activeTasks.remove(Uri.parse(task.getSource().getValue()).getPath());
		if (service.activeTasks.isEmpty()) {
			service.stopSelf();
		}
	}
}
