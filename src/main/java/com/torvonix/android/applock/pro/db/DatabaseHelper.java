/*
 * Opens one shared writable database for all registered schemas and runs each schema's create or
 * upgrade step when the helper builds the database or moves it to a newer version. Schemas must be
 * registered and the version set before the first obtainDatabase call, because the helper reads
 * both only then.
 */
package com.torvonix.android.applock.pro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Iterator;

final class DatabaseHelper extends SQLiteOpenHelper {
    final static HashSet schemas = new HashSet(8);

    private static volatile DatabaseHelper instance;

    private static volatile SQLiteDatabase database;

    // database name, default version is 1
    private static String dbName = "applock";

    private static int dbVersion = 1;

    private DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public static void markVersion2() {
        // Takes effect only if called before obtainDatabase first creates the helper.
        dbVersion = 2;
    }

    static void register(DbSchema schema) {
        schemas.add(schema);
    }

    static synchronized SQLiteDatabase obtainDatabase(Context context) {
        if (database == null) {
            if (instance == null) {
                instance = new DatabaseHelper(context, dbName, dbVersion);
            }
            // getWritableDatabase calls onCreate for a new file or onUpgrade when the stored
            // version is lower, and the result is cached for later calls.
            database = instance.getWritableDatabase();
        }
        return database;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // HashSet iteration has no fixed order, so no schema's create may rely on another schema's
        // table.
        Iterator iterator = schemas.iterator();
        while (iterator.hasNext()) {
            DbSchema schema = (DbSchema) iterator.next();
            schema.create(database);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Iterator iterator = schemas.iterator();
        while (iterator.hasNext()) {
            DbSchema schema = (DbSchema) iterator.next();
            schema.upgrade(database, oldVersion);
        }
    }
}
