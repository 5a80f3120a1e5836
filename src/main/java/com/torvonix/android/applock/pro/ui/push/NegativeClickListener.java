/*
 * Handles the push dialog's ignore button by logging an ignore event that matches the popup type
 * and then closing the activity.
 */
package com.torvonix.android.applock.pro.ui.push;

import android.view.View;

import com.torvonix.android.applock.pro.R;

final class NegativeClickListener implements View.OnClickListener {

	final PushActivity activity;
	
	NegativeClickListener(PushActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		// pushType 0 is an inner popup and 1 is a desktop popup; any other value logs nothing but
		// still finishes.
		if (activity.pushType == 0) {
			activity.tracker.logInnerPopup(R.string.flurry_push_inner_popup_param_ignore);
		} else if (1 == activity.pushType) {
			activity.tracker.logDesktopPopup(R.string.flurry_push_desktop_popup_param_ignore);
		}
		activity.finish();
	}
}
