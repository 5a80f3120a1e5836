/*
 * Reacts to package install and removal broadcasts. A new install can open a dialog about locking
 * the app. A removal writes the package's entry to the lock store and then asks the lock list to
 * refresh. Both branches take the package name from the intent's data URI.
 */
package com.torvonix.android.applock.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.DialogActivity;

/**
 * On install, prompts about locking the new app. On removal, deletes the package entry if it was
 * locked (an update keeps it), then refreshes the lock list.
 */
public class AppInstalledOrUninstalledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			AppLockPreferences preferences = AppLockPreferences
					.getInstance(context);
			// EXTRA_REPLACING is true when the add is part of an update, which does not prompt
			// again.
			boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING,
					false);
			// The dialog also needs a lock already set and the new-install prompt enabled.
			if (!isUpdate && preferences.isLockSet()
					&& preferences.canShowWatchInstallDialog()) {
				Intent dialogIntent = new Intent(context, DialogActivity.class);
				// The data URI has the form package:name, so its scheme-specific part is the
				// package name.
				String packageName = intent.getData().getSchemeSpecificPart();
				dialogIntent.putExtra("packageName", packageName);
				// NEW_TASK is needed to start an activity from a receiver's context.
				dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(dialogIntent);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			LockStore lockStore = StoreProvider.getAppLockStore(context);
			// Only a real removal of an app locked with an empty activity name writes the entry;
			// the refresh broadcast below is sent for every removal, updates included.
			if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
					&& lockStore.isAppLocked(packageName, "")) {
				FlaggedPushInfo info = new FlaggedPushInfo();
				info.getContent().setTitle(packageName);
				info.getContent().setBody("");
				lockStore.saveEntry(info, false);
			}
			context.sendBroadcast(new Intent(
					"action_refresh_applock_activity_list"));
		}
	}
}
