package com.torvonix.android.applock.pro.ui;

import android.widget.CompoundButton;

final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final AppLockSettingActivity activity;

	ToggleCheckedListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.appPreferences.setDefenceCheckboxChecked(checked);
	}
}
