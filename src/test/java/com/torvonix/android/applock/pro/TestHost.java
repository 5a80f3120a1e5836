/*
 * Support for the app's Robolectric tests. newProcess resets static state through reflection
 * before each test. waitFor turns the main looper until a condition holds. tapPreference clicks a
 * PreferenceActivity row through its ListView, so the app's own click handling runs.
 */
package com.torvonix.android.applock.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.receiver.ScreenLockReceiver;
import com.torvonix.android.applock.pro.service.DownloadService;
import com.torvonix.android.common.share.ShareProvider;
import com.torvonix.android.common.update.UpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/** The host's side for tests: a fresh app process, a wait on the main looper and a tap on a settings row. */
public final class TestHost {

    /**
     * Drops the app's process-wide singletons, as a new process starts without them (files stay).
     * Robolectric keeps static fields from test to test, so FreshProcess calls this before each one.
     */
    public static void newProcess() throws Exception {
        // Class.forName fails for a renamed class, and FreshProcess turns that into an
        // IllegalStateException before the test runs.
        for (String name : new String[] {"settings.AppLockPreferences", "db.StoreProvider", "db.DatabaseHelper",
                "core.ComponentProvider", "core.LockSwitchWidget", "ui.themestore.ThemeManager", "analytics.DeviceAdminHelper"}) {
            clear(Class.forName("com.torvonix.android.applock.pro." + name));
        }
        clear(ShareProvider.class);
        // Nulls UpdateManager.instance, so the next getInstance builds a manager whose UpdateInfo
        // starts at state 3.
        clear(UpdateManager.class);
        // The completed-ids collection is emptied in place rather than replaced.
        DownloadService.getCompletedIds().clear();
        set(AppLockMonitor.class, "running", false);
        set(ScreenLockReceiver.class, "screenOn", true);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not inherited ones; null as
        // the target means a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void clear(Class<?> type) throws Exception {
        // Final fields are left alone because Field.set rejects static finals. Boxed types such as
        // Integer are not primitive and do get cleared.
        for (Field field : type.getDeclaredFields()) {
            // Primitives and Strings (like the database name) are settings a new process starts with again.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()
                    && field.getType() != String.class) {
                field.setAccessible(true);
                // A value that is AutoCloseable is closed before its reference is dropped, so
                // nothing it holds stays open into the next test.
                if (field.get(null) instanceof AutoCloseable) {
                    ((AutoCloseable) field.get(null)).close();
                }
                field.set(null, null);
            }
        }
    }

    /** Runs the main looper until condition holds (background threads deliver through it), failing after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, so slow looper tasks count against the 10 s; the
        // condition is checked only after each idle.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // fail throws AssertionError, which fails the calling test.
        fail("timed out");
    }

    /** Taps the row of the preference with this key, as a finger on the settings list does. */
    public static void tapPreference(PreferenceActivity activity, String key) {
        // findPreference gives null for an unknown key; the other overload then finds no row and
        // throws AssertionError.
        tapPreference(activity, activity.findPreference(key));
    }

    /** Taps the row of the preference, as a finger on the settings list does, once the list caught up with changes. */
    public static void tapPreference(PreferenceActivity activity, Preference preference) {
        // Idling first applies list refreshes posted after preference changes, so the adapter
        // shows the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity, not by key.
            if (adapter.getItem(i) == preference) {
                // The child index is the adapter position minus the first visible position, so a
                // row scrolled out of view gives getChildAt null.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + preference);
    }
}
