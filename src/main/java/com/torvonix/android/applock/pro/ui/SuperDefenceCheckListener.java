/*
 * Saves each checked state of the super defence checkbox; DefenceModeChangeListener reads this
 * flag to decide whether a nonzero mode needs its dialog first.
 */
package com.torvonix.android.applock.pro.ui;

import android.widget.CompoundButton;

final class SuperDefenceCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AppLockSettingActivity activity;

	SuperDefenceCheckListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.appPreferences.setDefenceCheckboxChecked(checked);
	}
}
