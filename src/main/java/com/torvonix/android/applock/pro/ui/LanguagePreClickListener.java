/*
 * Before the language list opens, sets its checked entry to the position that
 * AppLockSettingActivity.getLanguageCheckPosition computes for this activity.
 */
package com.torvonix.android.applock.pro.ui;

import com.torvonix.android.applock.pro.view.preference.CustomListPreference;
import com.torvonix.android.applock.pro.view.preference.PreClickListener;

final class LanguagePreClickListener implements PreClickListener {

	final AppLockSettingActivity activity;
	final CustomListPreference preference;

	LanguagePreClickListener(AppLockSettingActivity activity, CustomListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final void onPreClick() {
		preference.setCheckedIndex(AppLockSettingActivity.getLanguageCheckPosition(activity));
	}
}
