/*
 * Callbacks a download task makes to report its start, each progress step and its end.
 */
package com.torvonix.android.applock.pro.download;

/**
 * onStart runs on the UI thread; onProgress and onFinish run on the download thread.
 */
public interface DownloadListener {
	void onStart(DownloadTask task);

	void onProgress(DownloadTask task);

	void onFinish(DownloadTask task);
}
