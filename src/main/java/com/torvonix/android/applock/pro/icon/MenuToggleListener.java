/*
 * Closes the menu panel when the panel itself is clicked, hiding it through
 * AppUtils.hideWithAnimation.
 */
package com.torvonix.android.applock.pro.icon;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.torvonix.android.applock.pro.analytics.AppUtils;

final class MenuToggleListener implements OnClickListener {
	final Activity activity;
	final RelativeLayout menuLayout;
	
	MenuToggleListener(Activity activity, RelativeLayout menuLayout) {
		this.activity = activity;
		this.menuLayout = menuLayout;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideWithAnimation(activity, menuLayout);
	}
}
