/*
 * Lock entries keyed by package and activity name, an empty activity name meaning the whole
 * package, plus a selected entry and disguise flags.
 */
package com.torvonix.android.applock.pro.db.api;

import com.torvonix.android.applock.pro.model.FlaggedPushInfo;

public interface LockStore {
	boolean isAppLocked(String packageName, String activityName);
	void saveEntry(FlaggedPushInfo info, boolean isLocked);
	FlaggedPushInfo getSelectedEntry();
	void updateEntry(FlaggedPushInfo info);
	boolean isDisguised(String packageName, String activityName);
}
