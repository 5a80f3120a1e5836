/*
 * Applies a newly chosen language. It stores the code, turns the saved choice on, shows the
 * language's name as the summary, switches the locale, sets the shared override flag and finishes
 * the settings screen.
 */
package com.torvonix.android.applock.pro.ui;

import android.preference.Preference;

import com.torvonix.android.applock.pro.analytics.LanguageHelper;
import com.torvonix.android.applock.pro.view.preference.CustomListPreference;

final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {

	final AppLockSettingActivity activity;
	final CustomListPreference preference;

	LanguageChangeListener(AppLockSettingActivity activity, CustomListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String language = (String) newValue;
		activity.appPreferences.setLanguageSelect(language);
		activity.appPreferences.enableLanguageSelect();
		this.preference.setSummary(LanguageHelper.getLanguageText(activity, language));
		LanguageHelper.setLanguage(activity, language);
		// This is a static field, so it stays set for the whole process, not just for this
		// activity.
		LanguageHelper.localeOverridden = true;
		// The activity finishes right after the change, and the returned true still lets the list
		// record the value.
		activity.finish();
		return true;
	}
}
