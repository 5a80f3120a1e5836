package com.torvonix.android.applock.pro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base for one table's definition. A schema must be registered with DatabaseHelper before
 * getDatabase is called.
 */
abstract class DbSchema {
    /**
     * Create the given database
     *
     * @param database an opened writable database
     */
    abstract void create(SQLiteDatabase database);

    /**
     * Upgrade the given database to a new version
     *
     * @param database an opened writable database with current state
     * @param oldVersion the old version, less than version
     */
    void upgrade(SQLiteDatabase database, int oldVersion) {
    }

    final SQLiteDatabase getDatabase(Context context) {
        // Membership uses the instance itself, so only the exact registered object passes.
        if (!DatabaseHelper.schemas.contains(this)) {
            throw new RuntimeException("client not registed");
        } else {
            return DatabaseHelper.obtainDatabase(context);
        }
    }
}
