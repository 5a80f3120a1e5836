package com.torvonix.android.applock.pro;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvonix.android.applock.pro.analytics.DeviceAdminHelper;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import java.lang.reflect.Field;

/** The host's side for tests: a fresh app process, and a tap on a settings row. */
public final class TestHost {

    /** Drops the app's process-wide singletons, as a new process starts without them. */
    public static void newProcess() throws Exception {
        clear(AppLockPreferences.class, "instance");
        clear(StoreProvider.class, "appLockStore", "appNameStore");
        clear(Class.forName("com.torvonix.android.applock.pro.db.DatabaseHelper"), "instance", "database");
        clear(ComponentProvider.class, "lockManager");
        clear(DeviceAdminHelper.class, "policyManager", "adminComponent");
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Taps the row of the preference with this key, as a finger on the settings list does. */
    public static void tapPreference(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }
}
