/*
 * Defines the applock_list table, whose rows pair a package name and an entry activity name with
 * an integer disguised state, and migrates databases created before version 2. create builds the
 * table only if it is missing. upgrade adds the activity-name column and then sets it to an empty
 * string in every existing row.
 */
package com.torvonix.android.applock.pro.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.applock.pro.analytics.AppUtils;

final class AppLockSchema extends DbSchema {
    final static String APPLOCK_LIST_TABLE = "applock_list";

    final static String APPLOCK_LIST_PACKAGE_NAME = "package_name";
    final static String APPLOCK_LIST_DISGUISED_STATE = "disguised_state";

    final static String APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME="multiple_entry_activity_name";

    @Override
    final void create(SQLiteDatabase database) {
        final String schema = "create table if not exists "
                + APPLOCK_LIST_TABLE + " ("
                + "id" + " INTEGER primary key autoincrement," +
                APPLOCK_LIST_PACKAGE_NAME + " TEXT," +
                APPLOCK_LIST_DISGUISED_STATE + " INTEGER," +
                APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME + " TEXT" +
                ")";
        database.execSQL(schema);
    }

    /**
     * 为Applock_list添加MULTIPLE_ENTRY_ACTIVITY_NAME列。将用于存放多入口应用的className
     *
     * @param database
     * @param oldVersion
     */
    @Override
    final void upgrade(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 2) {
            AppUtils.hasSchemaEntry(database, APPLOCK_LIST_TABLE, APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME);
            // Rows already in the table get NULL in the new column, since the ADD COLUMN gives no
            // default.
            String alertMultipleEntryActivityName = "ALTER TABLE "+ APPLOCK_LIST_TABLE +" ADD COLUMN " + APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME + " TEXT";
            database.execSQL(alertMultipleEntryActivityName);
            Cursor cursor = database.query(APPLOCK_LIST_TABLE, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(APPLOCK_LIST_PACKAGE_NAME));
                    int disguisedState = cursor.getInt(cursor.getColumnIndex(APPLOCK_LIST_DISGUISED_STATE));

                    ContentValues values = new ContentValues();
                    values.put(APPLOCK_LIST_PACKAGE_NAME, packageName);
                    values.put(APPLOCK_LIST_DISGUISED_STATE, disguisedState);
                    // An empty string rather than NULL lets the store's lookups, which compare
                    // this column with =?, match the old rows, because NULL never equals anything
                    // in SQL.
                    values.put(APPLOCK_LIST_MULTIPLE_ENTRY_ACTIVITY_NAME, "");
                    // The update is keyed on package name alone, so two rows for one package are
                    // both rewritten once per row, with the same values each time.
                    database.update(APPLOCK_LIST_TABLE, values, AppLockSchema.APPLOCK_LIST_PACKAGE_NAME + " = ?", new String[]{packageName});
                }
            } finally {
                cursor.close();
            }
        }
    }
}
