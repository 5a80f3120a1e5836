/*
 * Handles a click on the title bar's back area by closing the activity and hiding the soft
 * keyboard if the input method is active.
 */
package com.torvonix.android.applock.pro.icon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class BackClickListener implements OnClickListener {
	final Activity activity;
	final TextView titleView;
	final View target;
	
	BackClickListener(Activity activity, TextView titleView) {
		this.target = null;
		this.activity = activity;
		this.titleView = titleView;
	}

	@Override
	public void onClick(View v) {
		// The only constructor sets target to null, so every click finishes the activity.
		if (target == null) {
			activity.finish();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The title view's window token names the window whose keyboard is hidden.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(titleView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
