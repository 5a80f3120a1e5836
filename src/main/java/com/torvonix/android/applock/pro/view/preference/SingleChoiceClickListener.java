/*
 * Dialog click handler that turns a tapped position into the owning list preference's index and
 * value. It records the position as seen under the flag key when one is set, notifies both the
 * framework change listener and the ValueChangeListener, then closes the dialog.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.settings.AppLockPreferences;

final class SingleChoiceClickListener implements DialogInterface.OnClickListener {

	final CustomListPreference preference;
	final String flagKey;

	SingleChoiceClickListener(CustomListPreference preference, String flagKey) {

		this.preference = preference;
		this.flagKey = flagKey;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		preference.setIndex(which);
		preference.selectValueAt(which);
		preference.callChangeListener(preference.getValue());

		if (preference.hasFlagKey()) {
			AppLockPreferences prefs = AppLockPreferences.getInstance(preference.context);
			prefs.addFlag(flagKey, which);
		}

		if (preference.changeListener != null) {
			preference.changeListener.onValueChanged();
		}
		dialog.dismiss();
	}
}
