package com.torvonix.android.applock.pro.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.download.DownloadTask;
import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.ui.recommend.DownloadCtrlActivity;

import java.io.File;

final class DownloadListener2 implements com.torvonix.android.applock.pro.download.DownloadListener2 {
	final DownloadService service;

	DownloadListener2(DownloadService paramDownloadService) {
		this.service = paramDownloadService;
	}

	@Override
	public final void onStart(DownloadTask paramDownloadTask) {
		Integer integer = (Integer) service.completedIds.get(Uri.parse(paramDownloadTask.getSource().getValue()).getPath());
		if (integer != null)
			paramDownloadTask.setResumeProgress(integer.intValue());
		Intent intent = new Intent(service, DownloadCtrlActivity.class).setFlags(268435456);
		intent.putExtra("recommendInfo", paramDownloadTask.getSource());
		intent.putExtra("appNotifyId", paramDownloadTask.getResumeProgress());
		PendingIntent pendingIntent = PendingIntent.getActivity(service, paramDownloadTask.getResumeProgress(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		paramDownloadTask.getNotification().icon = R.drawable.recommend_icon_download;
		paramDownloadTask.getNotification().contentIntent = pendingIntent;
		paramDownloadTask.getNotification().flags = Notification.FLAG_ONGOING_EVENT;
		paramDownloadTask.getRemoteViews().setImageViewResource(R.id.icon, R.drawable.recommend_icon_download);
		paramDownloadTask.getRemoteViews().setTextViewText(R.id.title, DownloadService.stripExtension(paramDownloadTask.getSource().getKey()));
		paramDownloadTask.getRemoteViews().setProgressBar(R.id.proBar, 100, paramDownloadTask.getProgress(), false);
		paramDownloadTask.getRemoteViews().setTextViewText(R.id.proText, paramDownloadTask.getProgress() + "%");
		paramDownloadTask.getNotification().contentView = paramDownloadTask.getRemoteViews();
		service.notificationManager.notify(paramDownloadTask.getResumeProgress(), paramDownloadTask.getNotification());
	}
	@Override
	public final void onProgress(DownloadTask paramDownloadTask) {
		paramDownloadTask.getRemoteViews().setProgressBar(R.id.proBar, 100, paramDownloadTask.getProgress(), false);
		paramDownloadTask.getRemoteViews().setTextViewText(R.id.proText, paramDownloadTask.getProgress() + "%");
		paramDownloadTask.getNotification().contentView = paramDownloadTask.getRemoteViews();
		service.notificationManager.notify(paramDownloadTask.getResumeProgress(), paramDownloadTask.getNotification());
		Intent intent = new Intent("com.toolbox.downloadmsg.action");
		intent.putExtra("downloadMsg", 2);
		intent.putExtra("job_name", paramDownloadTask.getSource().getKey());
		intent.putExtra("job_progress", paramDownloadTask.getProgress());
		service.sendBroadcast(intent);
	}
	@Override
	public final void onFinish(DownloadTask paramDownloadTask) {
		String str = DownloadService.stripExtension(paramDownloadTask.getSource().getKey());
		PushKeyValue info   = paramDownloadTask.getSource();
		int i = paramDownloadTask.getStatus();
		if (i == 2) {
			service.sendDownloadMessage(4, info.getKey());
			Intent intent = new Intent("android.intent.action.VIEW").addFlags(268435456);
			intent.setDataAndType(Uri.fromFile(new File(paramDownloadTask.getSaveDir(), info.getKey())), "application/vnd.android.package-archive");
			String notifyText = str + " " + service.getText(R.string.download_success);
			service.notifier.showRecommendNotification(paramDownloadTask.getResumeProgress(), intent, notifyText, str, "" + service.getText(R.string.download_success));
			service.startActivity(intent);
		} else if (i == 3) {
			service.sendDownloadMessage(3, info.getKey());
			Intent intent = new Intent(service, DownloadCtrlActivity.class)
					.setFlags(268435456);
			intent.putExtra("recommendInfo", info);
			intent.putExtra("appNotifyId", paramDownloadTask.getResumeProgress());
			intent.putExtra("downloadState", 0);
			String notifyText = str + " "
					+ service.getText(R.string.download_fail);
			service.notifier.showRecommendNotification(paramDownloadTask.getResumeProgress(),
					intent, notifyText, str, ""
							+ service.getText(R.string.download_fail));
		} else if (i == 4) {
			service.notificationManager.cancel(paramDownloadTask.getResumeProgress());
			try {
				File file = new File(paramDownloadTask.getSaveDir(), info.getKey());
				file.delete();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		if ((2 == paramDownloadTask.getStatus())
				|| (3 == paramDownloadTask.getStatus())) {
			if (50 < service.completedIds.size())
				service.completedIds.clear();
			service.completedIds.put(Uri.parse(paramDownloadTask.getSource().getValue()).getPath(), paramDownloadTask.getResumeProgress());
		}
		service.activeTasks.remove(Uri.parse(paramDownloadTask.getSource().getValue()).getPath());
		if (service.activeTasks.isEmpty()) {
			service.stopSelf();
		}
	}
}
