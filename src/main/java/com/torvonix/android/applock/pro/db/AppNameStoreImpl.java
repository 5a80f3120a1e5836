/*
 * Returns a display label for a package and activity name pair, using appname_table as a cache in
 * front of the PackageManager. getActivityLabel first queries the table. On a miss it resolves the
 * label from the installed package and stores any non-null result, so the next call for the same
 * pair is answered from the table.
 */
package com.torvonix.android.applock.pro.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.db.api.LabelResolver;

/**
 * <code>AppNameStoreImpl</code>提供Application标签的存储
 * 存储以  [包名，ActivityName，标签]  的形式存储
 */
public final class AppNameStoreImpl implements LabelResolver {
    final static DbSchema schema = new AppNameSchema();

    private final Context context;

    public AppNameStoreImpl(Context context) {
        this.context = context;
    }

    /**
     * 从数据库缓存中查询标签，不存在时返回null
     *
     * @param packageName
     * @param activityName
     * @return
     */
    private String queryLabel(String packageName, String activityName) {
        SQLiteDatabase database = schema.getDatabase(context);
        String selection = AppNameSchema.APPNAME_TABLE_PACKAGE_NAME + "=? and " + AppNameSchema.APPNAME_TABLE_ACTIVITY_NAME + "=?";
        Cursor cursor = database.query(AppNameSchema.APPNAME_TABLE, null, selection, new String[]{packageName, activityName}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                // Index 2 is the app_name column, after id and package_name; only the first
                // matching row is read.
                return cursor.getString(2);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Get a Application's Label
     *
     * @param packageName
     * @return null if has Exception when getting Application Label
     */
    private String resolveLabel(String packageName, String activityName) {
        String label = null;
        PackageInfo info = null;
        // An empty activity name asks for the application's label; any other name asks for that
        // activity's label.
        if (activityName.length() == 0) {
            try {
                info = context.getPackageManager().getPackageInfo(
                        packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // A package that is not installed leaves info null, so the result is null.
            if (info != null) {
                label = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
            }
        } else {
            label = AppUtils.loadActivityLabel(context, packageName, activityName);
        }
        return label;
    }

    /**
     * {@inheritDoc}
     *
     * @param packageName
     */
    @Override
    public String getActivityLabel(String packageName, String activityName) {
        // Fetching the database first also checks that this schema is registered, before any query
        // runs.
        SQLiteDatabase database = schema.getDatabase(context);
        String label = queryLabel(packageName, activityName);
        if (label == null) {
            label = resolveLabel(packageName, activityName);
            // A null label is not cached, so a later call for the same pair asks the
            // PackageManager again.
            if (label != null) {
                ContentValues values = new ContentValues();
                values.put(AppNameSchema.APPNAME_TABLE_PACKAGE_NAME, packageName);
                values.put(AppNameSchema.APPNAME_TABLE_ACTIVITY_NAME, activityName);
                values.put(AppNameSchema.APPNAME_TABLE_APPNAME, label);
                database.insert(AppNameSchema.APPNAME_TABLE, null, values);
            }
        }
        return label;
    }
}
