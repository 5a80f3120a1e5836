/*
 * Fakes the device state the lock monitor reads, through Robolectric shadows of the shared test
 * application: installed apps with launcher or home activities, a single running task whose top
 * activity is the front app, broadcasts drained on the main looper, and the lock service's start
 * commands. Tests call lockApp or install first, then top to put an app in front, then tick to run
 * one watch pass by hand. startCommand cancels the service's own timer, so afterwards only tick
 * runs the task and each pass is deterministic.
 */
package com.torvonix.android.applock.pro.core;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.service.AppLockService;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.Set;

/**
 * Plays the phone around the lock monitor: the app on top, installed apps, screen broadcasts, the
 * lock service's start commands and the monitor's timer (the test runs its task in the timer's
 * place).
 */
public final class LockHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app, locks it as a whole package and sets a PIN with the lock switched on. */
    public static void lockApp(String pkg, String label) {
        install(pkg, label);
        // Writes straight to the lock store through the monitor's static saveEntry, so no service
        // or screen has to run first; the empty activity name is the whole-package form that the
        // store queries also use.
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app()), pkg, "", true);
        AppLockPreferences.getInstance(app()).setPasswordCode(1234);
        AppLockPreferences.getInstance(app()).setLockSet(true);
    }

    /** Installs an app with a launcher activity, as the package manager then lists it. */
    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        // For example, installing com.example.mail also adds com.example.mail.Main, answering MAIN
        // in the launcher category.
        addActivity(new ComponentName(pkg, pkg + ".Main"), Intent.CATEGORY_LAUNCHER);
    }

    /** Adds an activity that answers the main action in this category (the launcher's, the home screen's). */
    public static void addActivity(ComponentName name, String category) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        // CATEGORY_DEFAULT is added because implicit activity queries resolve only filters that
        // carry it, so a home-screen lookup would otherwise miss the activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /**
     * Replaces the whole task list with this one task, so whatever was in front before is gone
     * when the monitor next looks.
     */
    public static void top(String pkg, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, activity);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Starts the lock service as the system does when the app asks for it. */
    public static ServiceController<AppLockService> startLockService() {
        // The app's own lock screen is put in front first, so a timer run that starts before
        // startCommand cancels the timer sees the app itself rather than a locked app.
        top(app().getPackageName(), "com.torvonix.android.applock.pro.ui.AppLockActivity");
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        startCommand(service);
        return service;
    }

    /** A start command as the system delivers it; the timer it schedules is run by tick(). */
    public static void startCommand(ServiceController<AppLockService> service) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        service.startCommand(0, 1);
        AppLockMonitor monitor = ComponentProvider.getLockManager(app());
        assertNotNull("the lock service schedules the watch timer", monitor.timer);
        monitor.timer.cancel();
        // The timer's first run may already be under way: it ends before the test moves the top app.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads that appeared during the start command and carry java.util.Timer's
            // default "Timer-" name are joined, each for at most 2000 ms, so a stuck run delays
            // the test but cannot hang it.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                try {
                    thread.join(2000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** One run of the monitor's timer task; returns the lock screen it opened, or null. */
    public static Intent tick() {
        new LockWatchTask(ComponentProvider.getLockManager(app())).run();
        // getNextStartedActivity removes the intent it returns, so a later tick that opens no lock
        // screen returns null rather than this one again.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static void broadcast(String action) {
        // Idling runs the queued main-looper work, so registered receivers have handled the
        // broadcast before this returns.
        app().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
