/*
 * Handles a click on the settings button. With the fields set by its only constructor, it toggles
 * the menu panel and, on the main lock screen, logs a menu event.
 */
package com.torvonix.android.applock.pro.icon;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.common.ActivityLauncher;

final class MenuClickListener implements OnClickListener {
	final Activity activity;
	final RelativeLayout menuLayout;
	final boolean newTask;
	final Class targetClass;
	
	MenuClickListener(Activity activity, RelativeLayout menuLayout) {
		this.targetClass = null;
		this.newTask = false;
		this.activity = activity;
		this.menuLayout = menuLayout;
	}

	@Override
	public void onClick(View v) {
		// The constructor sets targetClass to null, so the launch branch is not taken and only the
		// menu toggle runs.
		if (targetClass != null) {
			int flags = 0;
			if (newTask) {
				ActivityLauncher.launchWithFlags(activity, targetClass, flags);
			} else {
				ActivityLauncher.launch(activity, targetClass);
			}
		} else if (menuLayout != null) {
			AppUtils.toggleVisibility(activity, menuLayout);
			// getClass().toString() yields "class " plus the full name, so any class whose name
			// contains this part matches; the tracker is the static one stored by setupMenu.
			if (activity.getClass().toString().contains(".ui.AppLockActivity")) {
				ActivityBarHelper.tracker.logMainAction(activity
						.getString(R.string.applock_flurry_value_menu));
			}
		}
	}
}
