/*
 * Opens SecurityQuestionActivity from settings. With no question stored (index -1) it uses mode 0
 * to set one. Otherwise it uses mode 3, which confirms the current answer before allowing a
 * change. It then requests a settings refresh, logs the event and reports the click as handled.
 */
package com.torvonix.android.applock.pro.ui;

import android.os.Bundle;
import android.preference.Preference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.common.ActivityLauncher;

final class SecurityQuestionPreferenceListener implements Preference.OnPreferenceClickListener {

	final AppLockSettingActivity activity;

	SecurityQuestionPreferenceListener(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Bundle extras = new Bundle();
		if (-1 == activity.appPreferences.getSecurityQuestion()) {
			extras.putInt("target_key", 0);
		} else {
			extras.putInt("target_key", 3);
		}
		ActivityLauncher.launch(activity, SecurityQuestionActivity.class, extras);
		AppLockSettingActivity.requestRefresh(activity);
		activity.statsTracker.logSettingEvent(activity.getString(R.string.applock_flurry_param_other),
				activity.getString(R.string.applock_flurry_value_other_set_security_question));
		return true;
	}
}
