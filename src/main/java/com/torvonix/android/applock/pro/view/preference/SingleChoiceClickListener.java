package com.torvonix.android.applock.pro.view.preference;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.settings.AppLockPreferences;

/**
 * value holds the flag key from the preference, not a chosen entry value.
 */
final class SingleChoiceClickListener implements DialogInterface.OnClickListener {

	final CustomListPreference preference;
	final String value;

	SingleChoiceClickListener(CustomListPreference preference, String value) {

		this.preference = preference;
		this.value = value;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Index and value are stored before any listener runs, so listeners read the new choice.
		// The result of callChangeListener is not checked.
		preference.setIndex(which);
		preference.selectValueAt(which);
		preference.callChangeListener(preference.getValue());

		if (preference.hasFlagKey()) {
			AppLockPreferences prefs = AppLockPreferences.getInstance(preference.context);
			// Flags row which, so it loses its mark the next time the dialog opens.
			prefs.addFlag(value, which);
		}

		if (preference.changeListener != null) {
			preference.changeListener.onValueChanged();
		}
		dialog.dismiss();
	}
}
