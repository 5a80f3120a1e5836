/*
 * Applies UpdateManager's current UpdateInfo to UpdateActivity's update row. Message 68 maps the
 * state code to a title, a summary and an updateState value for the click listener. Message 69
 * shows the downloaded size against the total size. Neither message carries data: every message
 * re-reads getUpdateInfo, so the display follows the latest state rather than the state when the
 * message was sent.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.common.update.UpdateInfo;

final class UpdateHandler extends Handler {
	
	private UpdateActivity activity;
	
	UpdateHandler(UpdateActivity activity) {
		
		this.activity = activity;
	}
	
	/**
	 * Integer division truncates, so 1536 bytes become "1K" and 1023 bytes become "0K".
	 */
	private static String formatKilobytes(int byteSize) {
		
		byteSize /= 1024;
		return Integer.toString(byteSize).concat("K");
	}

	@Override
	public final void handleMessage(Message msg) {
		
		UpdateInfo updateInfo = activity.updater.getUpdateInfo();
		
		if (msg.what == 68) {
			// 更新界面信息
			int state = updateInfo.getState();
			if (state == 1) { // 需要升级
				
				String summaryString = activity.getString(R.string.update_available_text, updateInfo.getVersionName(),
							formatKilobytes(updateInfo.getFileSize()));
				// Setting updateState to 1 makes the next tap start the download.
				activity.updateState = 1;
				activity.newVersionPreference.setTitle(activity.getString(R.string.update_stat_text)
							.concat(activity.getString(R.string.click_for_update)));
				activity.newVersionPreference.setSummary(summaryString);
				
			} else if (state == -2) { // ini文件错误
				
				activity.newVersionPreference.setSummary(activity.getString(R.string.updateini_err_text));
				
			} else if (state == -1) { // 网络错误
				
				activity.newVersionPreference.setSummary(activity.getString(R.string.network_err_text));
				
			} else if (state == 0) { // 最新版本
				
				activity.newVersionPreference.setSummary(activity.getString(R.string.no_update_detail_text));
				
			} else if (state == -4) { // 磁盘空间错误
				
				activity.newVersionPreference.setSummary(activity.getString(R.string.space_err_text));
				
			} else if (state == -3) { // 更新包错误
				
				activity.newVersionPreference.setSummary(activity.getString(R.string.package_err_text));
				
			} else if (state == 2) { // 下载完成
				
				// Setting updateState to 3 makes the next tap install. A notification with the
				// same prompt is also shown.
				activity.updateState = 3;
				activity.newVersionPreference.setTitle(R.string.update_stat_text);
				activity.newVersionPreference.setSummary(activity.getString(R.string.click_to_install));
				ComponentProvider.getNotificationHelper(activity).showUpdateNotification(
						activity.getString(R.string.update_download_finished, updateInfo.getVersionName()), 
						activity.getString(R.string.click_to_install));
				
			} else if (state == 3) {
				
				// State 3 starts a fresh check with an update checker. updateState is left
				// unchanged.
				activity.updater.start(activity, "http://update.example/", AppUtils.createUpdateChecker(activity, true));
			}
			
			// All codes of 0 or below fall in here: up to date, and the errors -1 to -4. They get
			// the click-to-check title and updateState 2, so a tap re-checks. For example, -1
			// shows the network error summary under this title.
			if (updateInfo.getState() <= 0) {
				activity.newVersionPreference.setTitle(activity.getString(R.string.update_stat_text)
						.concat(activity.getString(R.string.click_for_check)));
				activity.updateState = 2;
			}
			
		} else if (msg.what == 69) {
			
			// For 51200 of 204800 bytes, the summary is the progress text followed by "50K/200K".
			String summaryString = activity.getString(R.string.update_progress_text)
						.concat(formatKilobytes(updateInfo.getDownloadedSize()).concat("/").concat(formatKilobytes(updateInfo.getFileSize())));
			activity.newVersionPreference.setSummary(summaryString);
		}
	}
}
