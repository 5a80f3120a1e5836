/*
 * Wires an activity's shared title bar. setTitle sets the title text and makes the back area close
 * the activity. setupMenu shows the settings button, whose click toggles the menu panel. Views are
 * looked up by id, and any failure, such as a missing view, is printed and ignored.
 */
package com.torvonix.android.applock.pro.icon;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.FlurryStats;

public final class ActivityBarHelper {
	/**
	 * Set by setupMenu and read by MenuClickListener when it logs a menu click, so setupMenu must
	 * run before the settings button is clicked.
	 */
	static FlurryStats tracker;

	public static void setTitleRes(Activity activity, int stringId) {
		setTitle(activity, activity.getString(stringId));
	}

	public static void setupMenu(Activity activity, FlurryStats tracker) {
		ActivityBarHelper.tracker = tracker;
		try {
			ImageView imageView = (ImageView) activity
					.findViewById(R.id.setting_bg_img);
			imageView.setImageResource(R.drawable.more_up);
			RelativeLayout layout = (RelativeLayout) activity
					.findViewById(R.id.setting_layout);
			RelativeLayout menuLayout = (RelativeLayout) activity
					.findViewById(R.id.menu_list_layout);
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new MenuClickListener(activity,
					menuLayout));
			// The menu panel is optional; without it, the button's listener does nothing on click.
			if (menuLayout != null) {
				menuLayout.setOnClickListener(new MenuToggleListener(activity,
						menuLayout));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTitle(Activity activity, String title) {
		try {
			LinearLayout backLayout = (LinearLayout) activity
					.findViewById(R.id.backLL);
			TextView titleView = (TextView) activity.findViewById(R.id.appName);
			backLayout.setOnClickListener(new BackClickListener(activity,
					titleView));
			titleView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
