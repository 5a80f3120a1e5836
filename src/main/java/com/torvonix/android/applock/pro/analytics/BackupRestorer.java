/*
 * Restores locked apps from a SQLite backup on external storage into a LockStore. hasBackup opens
 * the backup only if the file exists and reports whether its applock_list table has rows. The
 * constructor opens, or creates, the database at the same path. restoreLockedApps copies each
 * package name into the store and then closes that database, so each instance can restore only
 * once.
 */
package com.torvonix.android.applock.pro.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;

import java.io.File;

public final class BackupRestorer {

	private LockStore lockList;

	private SQLiteDatabase database;
	
	/**
	 * Resolved once, when the class loads, from the external storage directory at that moment.
	 */
	private static final String BACKUP_PATH = Environment.getExternalStorageDirectory().getPath() + "/.zdbox/backup/toolbox";
	
	public BackupRestorer(LockStore lockList) {
		this.lockList = lockList;
		// openOrCreateDatabase creates an empty database when none exists, and querying
		// applock_list there throws SQLiteException, so hasBackup should be checked before
		// constructing.
		database = SQLiteDatabase.openOrCreateDatabase(BACKUP_PATH, null);
	}

    public static boolean hasBackup() {
        boolean hasBackup = false;
        File backupFile = new File(BACKUP_PATH);
        // The existence check comes first because openOrCreateDatabase would otherwise create the
        // file.
        if (backupFile.exists()) {
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(BACKUP_PATH, null);
            Cursor cursor = old.query("applock_list", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                hasBackup = true;
            }
            cursor.close();
            old.close();
        }

        return hasBackup;
    }
	
	public final void restoreLockedApps() {
		Cursor cursor = database.query("applock_list", null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String packageName = null;
				int index = cursor.getColumnIndex("package_name");
				// Rows are skipped only if the table has no package_name column.
				if (index != -1) {
					packageName = cursor.getString(index);
					// Each package becomes an entry whose title is the package name, with an empty
					// body, shown set and clicked cleared; it is saved with true passed to
					// saveEntry.
					FlaggedPushInfo info = new FlaggedPushInfo();
					info.getContent().setTitle(packageName);
					info.getContent().setBody("");
					info.setShown(true);
					info.setClicked(false);
					lockList.saveEntry(info, true);
				}
			}
		} finally {
			cursor.close();
			database.close();
		}
	}
}
