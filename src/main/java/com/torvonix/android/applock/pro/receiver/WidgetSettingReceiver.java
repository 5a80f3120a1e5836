/*
 * Refreshes the lock switch widgets when the lock setting changes; other actions, and devices
 * below Eclair, do nothing.
 */
package com.torvonix.android.applock.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torvonix.android.applock.pro.core.LockSwitchWidget;
import com.torvonix.android.applock.pro.ui.widget.ApplockWidget;
import com.torvonix.android.common.AndroidVersion;

public class WidgetSettingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AndroidVersion.getSdkVersion() < Build.VERSION_CODES.ECLAIR) {
			return;
		}

		String action = intent.getAction();
		boolean needRefresh = false;
		if (action.equals("android.intent.action.APPLOCK_CHANGED")) {
			// getInstance is called ahead of refreshWidgetState, and its return value is not used.
			LockSwitchWidget.getInstance(context);
			needRefresh = LockSwitchWidget.refreshWidgetState(context);

		}

		// needRefresh is only set by refreshWidgetState, so widgets update just when it reports a
		// change.
		if (needRefresh) {
			ApplockWidget.updateWidgets(context);
			refreshWidget();
		}
	}

	/**
	 * Empty hook; it is protected so a subclass can add its own refresh after the widgets update.
	 */
	protected void refreshWidget() {
	}

}
