/*
 * A check preference whose click toggles uninstall protection through device admin. When
 * protection is on, it removes admin and disables it at once. Otherwise it only shows a dialog,
 * and that dialog's listener requests admin, so protection turns on later if the user agrees.
 * Either way it clears a pending new mark, retitles the preference and flags the result intent.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Context;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.DeviceAdminHelper;
import com.torvonix.android.applock.pro.view.preference.CustomCheckPreference;

final class DeviceAdminCheckPreference extends CustomCheckPreference {

	final AppLockSettingActivity activity;

	DeviceAdminCheckPreference(AppLockSettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onClick() {
		if (activity.appPreferences.isUninstallProtect()) {
			DeviceAdminHelper.removeAdmin(activity);
			AppLockSettingActivity.disableDeviceAdmin(activity);
		} else {
			DeviceAdminHelper.showAdminDialog(activity,
					R.string.dialog_title_tips,
					R.string.device_admin_dialog_msg1,
					AppLockSettingActivity.createDeviceAdminDialogListener(activity),
					null);
		}
		if (activity.appPreferences.isUninstallProtectMarkShown()) {
			activity.appPreferences.hideUninstallProtectMark();
			activity.uninstallProtectPref.setTitle(activity.getString(R.string.applock_uninstall_protect_text));
			activity.resultIntent.putExtra("refresh_menu_setting_new_mark", true);
		}
		activity.resultIntent.putExtra("protect", true);
	}
}
