/*
 * Callback run just before a list preference opens its dialog.
 */
package com.torvonix.android.applock.pro.view.preference;

public interface PreClickListener {
	void onPreClick();
}
