package com.torvonix.android.applock.pro.core;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.receiver.ScreenLockReceiver;
import com.torvonix.android.applock.pro.service.AppLockService;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.themestore.ThemeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Plays the phone around the lock monitor: the app on top, installed apps, screen broadcasts, the
 * lock service's start commands and the monitor's timer (the test runs its task in the timer's
 * place).
 */
public final class LockHost {

    /** The app's singletons outlive a test in Robolectric's class loader: each test starts afresh. */
    public static void reset() throws Exception {
        clear(ComponentProvider.class, "lockManager");
        clear(AppLockPreferences.class, "instance");
        clear(StoreProvider.class, "appLockStore");
        clear(StoreProvider.class, "appNameStore");
        clear(Class.forName("com.torvonix.android.applock.pro.db.DatabaseHelper"), "instance");
        clear(Class.forName("com.torvonix.android.applock.pro.db.DatabaseHelper"), "database");
        clear(ThemeManager.class, "instance");
        Field screenOn = ScreenLockReceiver.class.getDeclaredField("screenOn");
        screenOn.setAccessible(true);
        screenOn.set(null, true);
        AppLockMonitor.running = false;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app, locks it as a whole package and sets a PIN with the lock switched on. */
    public static void lockApp(String pkg, String label) {
        install(pkg, label);
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app()), pkg, "", true);
        AppLockPreferences.getInstance(app()).setPasswordCode(1234);
        AppLockPreferences.getInstance(app()).setLockSet(true);
    }

    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static void top(String pkg, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, activity);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Starts the lock service as the system does when the app asks for it. */
    public static ServiceController<AppLockService> startLockService() {
        top(app().getPackageName(), "com.torvonix.android.applock.pro.ui.AppLockActivity");
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        startCommand(service);
        return service;
    }

    /** A start command as the system delivers it; the timer it schedules is run by tick(). */
    public static void startCommand(ServiceController<AppLockService> service) {
        service.startCommand(0, 1);
        AppLockMonitor monitor = ComponentProvider.getLockManager(app());
        assertNotNull("the lock service schedules the watch timer", monitor.timer);
        monitor.timer.cancel();
    }

    /** One run of the monitor's timer task; returns the lock screen it opened, or null. */
    public static Intent tick() {
        new LockWatchTask(ComponentProvider.getLockManager(app())).run();
        return shadowOf(app()).getNextStartedActivity();
    }

    public static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
