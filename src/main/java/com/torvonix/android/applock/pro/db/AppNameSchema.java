/*
 * Defines appname_table, a cache of labels keyed by package name and activity name, and migrates
 * databases created before version 2. create builds the table only if it is missing. upgrade adds
 * the activity-name column and fills it with an empty string in every old row.
 */
package com.torvonix.android.applock.pro.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.applock.pro.analytics.AppUtils;

final class AppNameSchema extends DbSchema {
    final static String APPNAME_TABLE = "appname_table";
    final static String APPNAME_TABLE_PACKAGE_NAME = "package_name";
    final static String APPNAME_TABLE_APPNAME = "app_name";
    final static String APPNAME_TABLE_ACTIVITY_NAME = "activity_name";

    @Override
    final void create(SQLiteDatabase database) {
        // Column order is id, package_name, app_name, activity_name. AppNameStoreImpl reads the
        // label by index 2, and the upgrade appends activity_name after app_name, so index 2 is
        // app_name in both cases.
        final String SQL_CREATE_APPNAME_TABLE = "create table if not exists "
                + APPNAME_TABLE
                + " ("
                + "id"
                + " INTEGER primary key autoincrement,"
                + APPNAME_TABLE_PACKAGE_NAME + " TEXT,"
                + APPNAME_TABLE_APPNAME + " TEXT,"
                + APPNAME_TABLE_ACTIVITY_NAME + " TEXT"
                + ")";
        database.execSQL(SQL_CREATE_APPNAME_TABLE);
    }

    /**
     * 为appname_table添加ActivityName列。 将来用于多入口应用的区分
     *
     * @param database
     * @param oldVersion
     */
    @Override
    final void upgrade(SQLiteDatabase database, int oldVersion) {

        if (oldVersion < 2) {
            AppUtils.hasSchemaEntry(database, APPNAME_TABLE, APPNAME_TABLE_ACTIVITY_NAME);
            String alertMultipleEntryActivityName = "ALTER TABLE " + APPNAME_TABLE + " ADD COLUMN " + APPNAME_TABLE_ACTIVITY_NAME + " TEXT";
            database.execSQL(alertMultipleEntryActivityName);

            Cursor cursor = database.query(APPNAME_TABLE, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(APPNAME_TABLE_PACKAGE_NAME));
                    String applicationName = cursor.getString(cursor.getColumnIndex(APPNAME_TABLE_APPNAME));

                    ContentValues values = new ContentValues();
                    values.put(APPNAME_TABLE_PACKAGE_NAME, packageName);
                    values.put(APPNAME_TABLE_APPNAME, applicationName);
                    // An empty activity name is the value for which AppNameStoreImpl resolves an
                    // application label rather than an activity label. Unlike NULL, the empty
                    // string matches its =? lookup.
                    values.put(APPNAME_TABLE_ACTIVITY_NAME, "");
                    // The key is AppLockSchema's package column constant, whose text is
                    // package_name, the same as this table's column.
                    database.update(APPNAME_TABLE, values, AppLockSchema.APPLOCK_LIST_PACKAGE_NAME + " = ?", new String[]{packageName});
                }
            } finally {
                cursor.close();
            }
        }
    }
}
