/*
 * Receives the share provider's callbacks for follows started in AboutActivity. After a successful
 * authorization it follows the account in the stored ShareParams. For TwitterProvider it closes
 * the activity's progressDialog on cancel, success or failure, and each dismiss first checks that
 * the activity is not finishing.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.common.share.ShareListener;
import com.torvonix.android.common.share.ShareParams;
import com.torvonix.android.common.share.ShareProvider;
import com.torvonix.android.common.share.provider.TwitterProvider;

final class FollowShareListener implements ShareListener {
	
	private AboutActivity activity;
	private ShareParams shareInfo;
	
	FollowShareListener(AboutActivity activity, ShareParams shareInfo) {
		
		this.activity = activity;
		this.shareInfo = shareInfo;
	}
	
	@Override
	public final void onShareCancel(ShareProvider provider) {
		
		// Only Twitter cancellations get a feedback toast, which uses the no_network text.
		// Cancellations from other providers are silent.
		if (provider instanceof TwitterProvider) {
			Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			if (!activity.isFinishing()) {
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public final void onAuthSuccess(ShareProvider provider, int nextAction) {

		if (provider instanceof TwitterProvider) {
			if (!activity.isFinishing()) {
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
		}

		// nextAction decides what runs after authorization. A value of 1 follows using the params
		// given at construction. A value of 3 opens a fixed profile page in the browser, and only
		// for Twitter. Any other value does nothing more.
		if (nextAction == 1) {
			provider.follow(shareInfo);
		} else if (nextAction == 3) {
			if (provider instanceof TwitterProvider) {
				LinkHelper.openInBrowser(activity, "https://twitter.com/ExampleBox");
			}
		}
	}

	@Override
	public final void onAuthFailed(ShareProvider provider) {

		if (provider instanceof TwitterProvider) {
			if (!activity.isFinishing()) {
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
		}
	}
}
