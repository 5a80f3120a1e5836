/*
 * Shows a toast on the owning RecommendActivity for each download status broadcast. The integer
 * extra "downloadMsg" picks the message: 1 for a task already queued, 3 for failure and 4 for
 * success.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.applock.pro.R;

final class DownloadStatusReceiver extends BroadcastReceiver {
	
	private RecommendActivity activity;
	
	DownloadStatusReceiver(RecommendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		// A missing extra reads as 0. That value, like any other unlisted code such as 2, matches
		// no branch and shows nothing.
		int downloadMsg = intent.getIntExtra("downloadMsg", 0);
		String job_name = intent.getStringExtra("job_name");
		
		if(downloadMsg == 1 ) {//下载任务已经存在
			 
			activity.showToast(activity.getResString(R.string.had_add_to_downlist));
			return;
		} 
		
		if(downloadMsg == 3 ){//下载失败
			
			activity.showToast(activity.getResString(R.string.app_fail));
			return;
		}
		
		if(downloadMsg == 4 ){//下载成功
			
			activity.showToast(activity.getResString(R.string.app_success));
			return;
		}
	}
}
