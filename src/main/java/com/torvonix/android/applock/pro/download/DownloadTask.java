/*
 * Holds the state of one file download: its source, save directory, byte counts, percent progress,
 * notification objects and status. start hands the task to a DownloadWorker, which fills in the
 * sizes and status and calls back through onStart, onProgress and onFinish, each forwarded to the
 * optional listener. status is volatile because the worker's background thread reads and writes it
 * while another thread may set 4 to cancel.
 */
package com.torvonix.android.applock.pro.download;

import android.app.Notification;
import android.widget.RemoteViews;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.service.DownloadService;

public final class DownloadTask {
	private PushKeyValue source;
	private String saveDir = "";

	private int totalSize = 0;// 文件总大小
	private int downloadedSize = 0;// 已下载尺寸
	private int progress = 0;
	private int notifyId = 0;

	private DownloadWorker worker;
	private DownloadListener listener;

	// 2 = complete, 3 = error, 4 = cancelled
	private volatile int status = -1;

	private DownloadService service;

	/**
	 * progress always starts at 0; notifyId is the id of the download's notification.
	 */
	public DownloadTask(DownloadService service, PushKeyValue source,
			String saveDir, int notifyId) {
		this.service = service;
		this.source = source;
		this.saveDir = saveDir;
		this.progress = 0;
		this.notifyId = notifyId;

		// The notification and its custom layout are built once here, so the getters return the
		// same objects for the whole download.
		notification = new Notification();
		remoteViews = new RemoteViews(service.getPackageName(),
				R.layout.download_notify);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		worker = new DownloadWorker(this);
		worker.execute();
	}

	public void setTotalSize(int size) {
		this.totalSize = size;
	}

	public PushKeyValue getSource() {
		return source;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public void setDownloadedSize(int currentSize) {
		this.downloadedSize = currentSize;
		// The percentage is only recomputed once a total is known, so before setTotalSize it keeps
		// its last value.
		if (totalSize > 0) {
			// Multiplying by a long 100 avoids int overflow: 30,000,000 bytes times 100 is past
			// the int range, but as a long 30,000,000 * 100 / 60,000,000 gives 50.
			this.progress = (int) (downloadedSize * 100l / totalSize);
		}
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public int getNotifyId() {
		return notifyId;
	}

	private Notification notification;
	private RemoteViews remoteViews;

	public Notification getNotification() {
		return notification;
	}

	public RemoteViews getRemoteViews() {
		return remoteViews;
	}

	public void onStart() {
		if (listener != null) {
			listener.onStart(this);
		}
		// The reset comes after the listener call, so the listener sees the value from before it.
		progress = 0;
	}

	public void onProgress() {
		if (listener != null) {
			listener.onProgress(this);
		}
	}

	public void onFinish() {
		if (listener != null) {
			listener.onFinish(this);
		}
	}
}
