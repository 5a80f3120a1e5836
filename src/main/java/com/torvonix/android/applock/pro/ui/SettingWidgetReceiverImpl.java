/*
 * A widget receiver that lets the base refreshWidget run first, then calls
 * AppLockSettingActivity.updateWidgetState for its activity.
 */
package com.torvonix.android.applock.pro.ui;

import com.torvonix.android.applock.pro.receiver.WidgetSettingReceiver;

final class SettingWidgetReceiverImpl extends WidgetSettingReceiver {

	final AppLockSettingActivity activity;

	SettingWidgetReceiverImpl(AppLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void refreshWidget() {
		super.refreshWidget();
		AppLockSettingActivity.updateWidgetState(activity);
	}
}
