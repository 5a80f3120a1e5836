/*
 * On a value change, and only while the preferences report the new mark as shown, resets the
 * defence mode title to its plain string. It also sets refresh_menu_setting_new_mark on the
 * activity's result intent.
 */
package com.torvonix.android.applock.pro.ui;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.preference.CustomListPreference;
import com.torvonix.android.applock.pro.view.preference.ValueChangeListener;

final class DefenceModeTitleListener implements ValueChangeListener {

	final AppLockSettingActivity activity;
	final CustomListPreference preference;

	DefenceModeTitleListener(AppLockSettingActivity activity, CustomListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final void onValueChanged() {
		if (activity.appPreferences.isDefenceModeDialogItemNewMarkShown()) {
			preference.setTitle(activity.getString(R.string.applock_defenced_mode_text));
			activity.resultIntent.putExtra("refresh_menu_setting_new_mark", true);
		}
	}
}
