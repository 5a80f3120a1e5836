/*
 * Handles a tap on the change-icon preference. It records that the new mark was seen, resets the
 * title to the plain string and opens ChangeApplockIconActivity with request code 1. It then asks
 * the settings screen to refresh and logs a setting event. Returning true marks the click as
 * handled.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.ui.changicon.ChangeApplockIconActivity;
import com.torvonix.android.common.ActivityLauncher;

final class ChangeIconClickListener implements Preference.OnPreferenceClickListener {

	final AppLockSettingActivity activity;

	ChangeIconClickListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.appPreferences.setChangeAppIconNewMarkShown();
		activity.changeIconPref.setTitle(activity.getString(R.string.change_icon_preference_title));
		ActivityLauncher.launch(activity, ChangeApplockIconActivity.class, 1);
		AppLockSettingActivity.requestRefresh(activity);
		activity.statsTracker.logSettingEvent(activity.getString(R.string.applock_flurry_param_other),
				activity.getString(R.string.zdlock_flurry_value_change_icon));
		return true;
	}
}
