/*
 * Hands out one shared instance of each store. Its static block sets the database version to 2 and
 * registers both schemas when the class loads, before any store can ask for the database.
 */
package com.torvonix.android.applock.pro.db;

import android.content.Context;

import com.torvonix.android.applock.pro.db.api.LabelResolver;
import com.torvonix.android.applock.pro.db.api.LockStore;

public final class StoreProvider {
    static {
        DatabaseHelper.markVersion2();
        DatabaseHelper.register(AppLockStoreImpl.schema);
        DatabaseHelper.register(AppNameStoreImpl.schema);
    }

    private static AppNameStoreImpl appNameStore;

    private static AppLockStoreImpl appLockStore;

    public static LabelResolver getAppNameStore(Context context) {
        // The first context passed is kept; later calls return the same store and ignore their
        // context.
        if (appNameStore == null) {
            appNameStore = new AppNameStoreImpl(context);
        }
        return appNameStore;
    }

    public static LockStore getAppLockStore(Context context) {
        if (appLockStore == null) {
            appLockStore = new AppLockStoreImpl(context);
        }
        return appLockStore;
    }

    public static void initStores(Context context) {
        getAppLockStore(context);
        getAppNameStore(context);
    }
}
