/*
 * Runs a push notification's action with no UI of its own. The target extra chooses between
 * opening the push URL as a recommended-app link and starting an in-app download. The download is
 * logged and the activity then finishes at once.
 */
package com.torvonix.android.applock.pro.ui.push;

import android.app.Activity;
import android.os.Bundle;

import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.core.RecommendManager;
import com.torvonix.android.common.push.PushInfo;

public class NotifyPushDealActivity extends Activity {
	private FlurryStats tracker;
	private int target;
	private PushInfo pushInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = ComponentProvider.getFlurryStats(this);
		// A missing target gives -1, which matches neither branch. Only the download log then
		// runs.
		target = getIntent().getIntExtra("target", -1);
		pushInfo = (PushInfo)getIntent().getSerializableExtra("push_info");
		
		// pushInfo is dereferenced only in these two branches, so a push_info extra is required
		// only when target is 0 or 1.
		if(target == 0){
			LinkHelper.openRecommendedApp(this, pushInfo.getUrl());
		}else if(target == 1){
			// Target 1 downloads inside the app: the push title becomes the download name and the
			// push URL becomes the source.
			RecommendManager downloadHelper = ComponentProvider.getRecommendManager(this);
			downloadHelper.startRecommendDownload(pushInfo.getTitle(), pushInfo.getUrl());
		}
		tracker.logNotifyDownload();
		finish();
	}
	@Override
	protected void onStart() {
		super.onStart();
		tracker.startSession();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		tracker.endSession();
	}
}
