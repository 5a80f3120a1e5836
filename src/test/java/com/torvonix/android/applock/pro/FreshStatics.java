package com.torvonix.android.applock.pro;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Robolectric keeps static fields between tests: this drops the app's cached singletons, which hold the last test's context. */
public final class FreshStatics {
    public static void clear() throws Exception {
        for (String name : new String[] {"settings.AppLockPreferences", "db.StoreProvider", "db.DatabaseHelper",
                "core.ComponentProvider", "core.LockSwitchWidget"}) {
            clear(Class.forName("com.torvonix.android.applock.pro." + name));
        }
        clear(Class.forName("com.torvonix.android.common.share.ShareProvider"));
    }

    private static void clear(Class<?> type) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }
}
