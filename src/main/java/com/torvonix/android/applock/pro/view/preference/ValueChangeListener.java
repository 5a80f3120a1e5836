/*
 * Callback fired after a list preference stores a newly chosen value.
 */
package com.torvonix.android.applock.pro.view.preference;

public interface ValueChangeListener {
	void onValueChanged();
}
