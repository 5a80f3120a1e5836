/*
 * The confirm handler of the super-defenced dialog. Only the positive button acts: it applies the
 * entry at index in values to the preference, passes 200 to lockStatusManager.setCheckInterval,
 * and shows a short toast joining the mode name and prompt text with a space. Other buttons leave
 * everything unchanged.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.preference.CustomListPreference;

final class SuperDefencedConfirmListener implements DialogInterface.OnClickListener {
	final AppLockSettingActivity activity;
	final CustomListPreference preference;
	final String[] values;
	final int index;

	SuperDefencedConfirmListener(AppLockSettingActivity activity,
			CustomListPreference preference, String[] values, int index) {
		this.activity = activity;
		this.preference = preference;
		this.values = values;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AppLockSettingActivity.applyDefencedMode(activity, preference, values, index);
			activity.lockStatusManager.setCheckInterval(200L);
			Toast toast = Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(R.string.applock_super_defenced_value)
							+ " " + activity.getString(R.string.applock_prompt_toast), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
