/*
 * Runs one DownloadTask on an AsyncTask background thread. It sends a GET to the source value,
 * writes the body to a file named by the source key inside the save directory, and updates the
 * task's byte count and status as it goes. onPreExecute calls the task's onStart on the UI thread,
 * while progress and finish callbacks come from the background thread. A status of 4 set on the
 * task stops the copy loop.
 */
package com.torvonix.android.applock.pro.download;

import android.os.AsyncTask;
import android.util.Log;

import com.torvonix.core.common.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadWorker extends AsyncTask {
	private DownloadTask task;
	private HttpURLConnection connection;
	private File file;

	public DownloadWorker(DownloadTask task) {
		this.task = task;
	}

	private Void download() {
		FileOutputStream os = null;
		InputStream is = null;
		try {
			URL url = new URL(task.getSource().getValue());

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("GET");
			connection.connect();

			int totalLen = connection.getContentLength();

			// A missing or zero Content-Length counts as a failure, so the task ends with status 3
			// and no file is written.
			if (totalLen <= 0) {
				throw new Exception();
			}

			task.setTotalSize(connection.getContentLength());

			String path = task.getSaveDir();
			String fileName = task.getSource().getKey();

			// A failure to create the directory is ignored here; it surfaces when the file is
			// opened, and the task then ends with status 3.
			try {
				File saveDir = new File(path);
				saveDir.mkdirs();
			} catch (Exception e) {
			}

			file = new File(path, fileName);
			// The name is checked against the resolved path, so a key such as "../x" that would
			// leave the save directory aborts the download.
			if (!isInsideDir(new File(path, ""), file)) {
				throw new Exception("invalid file name: " + fileName);
			}
			os = new FileOutputStream(file);
			is = connection.getInputStream();

			byte[] buffer = new byte[1024];
			int count = 0;
			long lastRefTime = System.currentTimeMillis();
			while ((count = is.read(buffer)) != -1) {
				// 4 = cancelled
				if (task.getStatus() == 4) {
					break;
				}
				os.write(buffer, 0, count);
				task.setDownloadedSize(task.getDownloadedSize() + count);
				// Progress callbacks are throttled to about one per second, however small the
				// chunks.
				if (System.currentTimeMillis() - lastRefTime > 1000) {
					task.onProgress();
					lastRefTime = System.currentTimeMillis();
				}
			}

			os.close();

			// A cancelled download keeps status 4 and its partial count; otherwise the count is
			// set to the total, so progress reads 100.
			if (4 != task.getStatus()) {
				task.setStatus(2);
				task.setDownloadedSize(task.getTotalSize());
				task.onProgress();
			}
		} catch (Exception e) {
			Log.i("download", "downloadErr" + e.getMessage());
			e.printStackTrace();
			task.setStatus(3);
		} finally {
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(is);
		}

		// Reached on success, cancellation and failure alike, always after the streams are closed.
		task.onFinish();

		return null;
	}

	private static boolean isInsideDir(File dir, File target) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling with a shared prefix from matching: with dir
		// /data/dl, the target /data/dl2/f does not start with "/data/dl/".
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return target.getCanonicalPath().startsWith(dirPath);
	}

	@Override
	protected void onPreExecute() {
		task.onStart();
		super.onPreExecute();
	}

	@Override
	public Object doInBackground(Object[] params) {
		return download();
	}
}
