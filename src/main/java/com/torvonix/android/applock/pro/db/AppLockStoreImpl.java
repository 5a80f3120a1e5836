/*
 * Keeps the entries of the applock_list table in a lazily loaded in-memory set and writes each
 * change to both the set and the database. Each entry is a FlaggedPushInfo whose content title
 * holds the package name, whose body holds the entry activity name and whose clicked flag holds
 * the disguised state. Each method that reads or changes entries first calls loadEntries, so the
 * table is read once and later lookups scan only the set. isAppLocked also records the match that
 * getSelectedEntry returns.
 */
package com.torvonix.android.applock.pro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class AppLockStoreImpl implements LockStore {
    final static DbSchema schema = new AppLockSchema();
    private final Context context;

    /**
     * Null until loadEntries runs; after that it is the cache that every lookup scans.
     */
    private Set<FlaggedPushInfo> entries;

    /**
     * Null until isAppLocked finds a match; it keeps the last match even after saveEntry removes
     * that entry.
     */
    private FlaggedPushInfo current;

    AppLockStoreImpl(Context context) {
        super();
        this.context = context;
    }

    private static ContentValues buildValues(String packagename, String activityName, boolean state) {
        ContentValues values = new ContentValues();
        values.put(AppLockSchema.APPLOCK_LIST_PACKAGE_NAME, packagename);
        // Disguised state is stored as 1 for true and 0 for false, and loadEntries reads only 1 as
        // true.
        values.put(AppLockSchema.APPLOCK_LIST_DISGUISED_STATE, state ? 1 : 0);

        values.put(AppLockSchema.APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME, activityName);
        return values;
    }

    /**
     * 加载所有已经锁定的项目
     */
    private void loadEntries() {
        // The database is fetched before the cache check, so getDatabase's registration check runs
        // on each call, even when the set is already loaded.
        SQLiteDatabase database = schema.getDatabase(context);
        if (entries != null) return;

        entries = new HashSet<FlaggedPushInfo>();
        Cursor cursor = database.query(AppLockSchema.APPLOCK_LIST_TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                FlaggedPushInfo info = new FlaggedPushInfo();
                int i = cursor.getColumnIndex(AppLockSchema.APPLOCK_LIST_PACKAGE_NAME);
                info.getContent().setTitle(cursor.getString(i));
                i = cursor.getColumnIndex(AppLockSchema.APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME);
                info.getContent().setBody(cursor.getString(i));
                i = cursor.getColumnIndex(AppLockSchema.APPLOCK_LIST_DISGUISED_STATE);
                // getColumnIndex gives -1 when the column is absent, and then the flag keeps
                // whatever value a new FlaggedPushInfo starts with.
                if (i != -1) {
                    info.setClicked(cursor.getInt(i) == 1);
                }
                entries.add(info);
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public final FlaggedPushInfo getSelectedEntry() {
        return current;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateEntry(FlaggedPushInfo info) {
        SQLiteDatabase database = schema.getDatabase(context);
        loadEntries();

        final String packageName = info.getContent().getTitle();
        String clause = AppLockSchema.APPLOCK_LIST_PACKAGE_NAME + "=? and " + AppLockSchema.APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME + "=?";
        String[] args = {packageName, info.getContent().getBody()};

        // The loop stops at the first match with break, since changing the set and then asking the
        // for-each iterator for its next item would throw ConcurrentModificationException.
        for (FlaggedPushInfo item : entries) {
            if (item.getContent().getTitle().equals(packageName) && info.getContent().getBody().equals(item.getContent().getBody())) {
                entries.remove(item);
                item.setClicked(item.isClicked());
                entries.add(info);
                break;
            }
        }

        ContentValues values = buildValues(packageName, info.getContent().getBody(), info.isClicked());
        // update only changes rows that already exist, so an entry never inserted through
        // saveEntry with isLock true gets no row here. For example, package "com.example",
        // activity "" and clicked true write disguised_state 1 to the rows matching those two
        // values.
        database.update(AppLockSchema.APPLOCK_LIST_TABLE, values, clause, args);
    }

    @Override
    public void saveEntry(FlaggedPushInfo pushInfo, boolean isLock) {
        SQLiteDatabase database = schema.getDatabase(context);
        loadEntries();

        // isLock false deletes the matching rows and cached entries. true inserts a new row and adds
        // it to the set.
        if (!isLock) {
            String clause = AppLockSchema.APPLOCK_LIST_PACKAGE_NAME + "=? and " + AppLockSchema.APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME + "=?";
            String[] args = {pushInfo.getContent().getTitle(), pushInfo.getContent().getBody()};
            database.delete(AppLockSchema.APPLOCK_LIST_TABLE, clause, args);

            // Every matching entry goes, as the delete above drops every matching row.
            for (Iterator<FlaggedPushInfo> it = entries.iterator(); it.hasNext();) {
                FlaggedPushInfo item = it.next();
                if (item.getContent().getTitle().equals(pushInfo.getContent().getTitle()) && pushInfo.getContent().getBody().equals(item.getContent().getBody())) {
                    it.remove();
                }
            }
        } else {
            ContentValues values = buildValues(pushInfo.getContent().getTitle(), pushInfo.getContent().getBody(), pushInfo.isClicked());
            database.insert(AppLockSchema.APPLOCK_LIST_TABLE, null, values);

            // Nothing checks for an existing row, so saving the same package and activity twice
            // inserts two rows, as the table has no unique constraint.
            entries.add(pushInfo);
        }
    }

    /**
     * Returns <tt>true</tt> if this store contains a mapping for the specified
     * package.
     *
     * @return <tt>true</tt> if this map contains a mapping for the specified key
     */
    @Override
    public final boolean isAppLocked(String packagename, String activityName) {
        loadEntries();
        for (FlaggedPushInfo entry : entries) {
            if (entry.getContent().getTitle().equals(packagename) && activityName.equals(entry.getContent().getBody())) {
                // The first match in the set's iteration order becomes the selected entry.
                this.current = entry;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDisguised(String packagename, String activityName) {
        loadEntries();
        for (FlaggedPushInfo entry : entries) {
            if (entry.getContent().getTitle().equals(packagename)
                    && activityName.equals(entry.getContent().getBody())) {
                // Returns the disguised flag of the first matching entry, and false when no entry
                // matches, the same as for an unlocked app.
                return entry.isClicked();
            }
        }
        return false;
    }
}
