/*
 * Watches which app is in front and, when a locked package or alias activity comes up, opens a
 * password or pattern screen for it. start() sets the shared static flags, fetches the
 * ActivityManager and starts a LogcatWatcher thread, which passes log lines to checkLogLine and
 * later polls checkTopTask; both end in checkLaunch. recentPackages holds packages that are let
 * through without a prompt until some other package launches, and allowLock with lockOnScreenOn
 * holds prompts back in screen mode, driven by markPaused, resume and checkScreenDelay. start()
 * must run before either check, since it assigns activityManager and homePackages. The class also
 * splits launcher apps into locked and unlocked lists and saves password, pattern and on/off state
 * through AppLockPreferences.
 */
package com.torvonix.android.applock.pro.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.ListFirstComparator;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;
import com.torvonix.android.applock.pro.analytics.PackageListLoader;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;
import com.torvonix.android.applock.pro.service.AppLockService;
import com.torvonix.android.applock.pro.service.ServiceStarter;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.ApplockPasswordNoHistoryActivity;
import com.torvonix.android.applock.pro.ui.ApplockPatternNoHistoryActivity;
import com.torvonix.android.applock.pro.ui.PasswordSettingDialogActivity;
import com.torvonix.android.common.ActivityLauncher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class AppLockMonitor {

    /**
     * Maps a package name to the one activity class that can be locked on its own, apart from the
     * whole package. It is static and rebuilt by every constructor.
     */
    private static Map aliasActivities;

    /**
     * Packages that checkLaunch lets through without a prompt. It is static, so allowPackage can
     * add to it without an instance, and it is cleared when any package outside it launches, when
     * a home package comes to the top, and on start().
     */
    static List recentPackages;

    /**
     * Timer period in milliseconds. start() overwrites it with 1000 or 200 from the defenced mode.
     */
    private long checkInterval = 1000;

    /**
     * When lockOnScreenOn is true, a prompt is shown only while this is true. allowPackage clears
     * it, start() and checkScreenDelay set it, and setScreenMode sets it to the opposite of screen
     * mode. It is volatile because the LogcatWatcher thread reads it.
     */
    static volatile boolean allowLock;

    /**
     * Drops repeat package names inside one loadAppList call; it is cleared at the start of each
     * call.
     */
    private HashSet seenPackages = new HashSet();

    /**
     * Read by checkTopTask; it stays null until start() assigns it, and contains on null throws a
     * NullPointerException.
     */
    HashSet homePackages;

    /**
     * checkTopTask ignores a top package equal to this value; it starts out empty.
     */
    String lastPackage = "";

    /**
     * elapsedRealtime of the first markPaused after a resume; checkScreenDelay measures the delay
     * from here.
     */
    private long lastElapsed = 0;

    /**
     * True until markPaused, so repeated pauses keep the first pause time in lastElapsed.
     */
    private boolean resumed = true;

    ActivityManager activityManager;

    /**
     * Copied from screen mode in start() and changed by setScreenMode; when true, prompts also
     * need allowLock.
     */
    boolean lockOnScreenOn;

    /**
     * True between start() and stop(). It ends both LogcatWatcher loops and gates every prompt in
     * checkLaunch.
     */
    static volatile boolean running = false;

    /**
     * Set by LogcatWatcher, and destroyed both by stop() and by the watcher when it exits.
     */
    Process logcatProcess;

    /**
     * Non-null only while a watch task is scheduled, which is how startTimer avoids scheduling
     * twice.
     */
    Timer timer;

    final Context context;

    private final LockStore lockStore;

    private AppLockPreferences settings;

    /**
     * Both statics are replaced here, so creating a second monitor discards packages already
     * allowed through the first one.
     */
    protected AppLockMonitor(Context context) {
        this.context = context;
        lockStore = StoreProvider.getAppLockStore(context);
        this.settings = AppLockPreferences.getInstance(context);
        
        recentPackages = new ArrayList();
        
        aliasActivities = new HashMap();
        
        if(aliasActivities.size() == 0) {
            aliasActivities.put("com.google.android.apps.plus", "com.google.android.apps.photos.phone.PhotosHomeActivity");
        }
    }

    /**
     * Joins the title of each entry with "/" and removes the trailing separator, e.g. titles "a"
     * and "b" give "a/b", and an empty list gives "". Each element must be a FlaggedPushInfo, or
     * the cast throws ClassCastException.
     */
    public static String joinNames(List infos) {
        StringBuilder sb = new StringBuilder();
        for (Object info : infos) {
            FlaggedPushInfo flaggedPushInfo = (FlaggedPushInfo) info;
            sb.append(flaggedPushInfo.getContent().getTitle().concat("/"));
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Uses the same layout that loadAppList and sortEntry read: package name as title, activity
     * name as body (empty for a whole-package entry).
     */
    public static void saveEntry(LockStore lockStore, String packageName, String activityName, boolean isLocked) {
        FlaggedPushInfo flaggedPushInfo = new FlaggedPushInfo();
        flaggedPushInfo.getContent().setTitle(packageName);
        flaggedPushInfo.getContent().setBody(activityName);
        lockStore.saveEntry(flaggedPushInfo, isLocked);
    }

    // 处理logcat中的一行启动信息
    void checkLogLine(String line) {
        // Lines that name this app's package are skipped. A line counts only if it also names the
        // package now on top, so a log line for an app that has already left the front starts
        // nothing. If the top is a lock screen, the task beneath it is allowed instead of checked.
        if (!line.contains(context.getPackageName())) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(2);
            if (tasks != null) {
                ActivityManager.RunningTaskInfo topTask = tasks.get(0);
                String topActivityPackage = topTask.topActivity.getPackageName();
                String topActivityClass = topTask.topActivity.getClassName();
                if (line.contains(topActivityPackage)) {
                    if (isLockScreenActivity(topActivityClass)) {
                        addPreviousPackage(tasks);
                    } else {
                        checkLaunch(topActivityPackage, topActivityClass);
                    }
                }
            }
        }
    }

    public static void allowPackage(String packageName) {
        allowLock = false;
        if (recentPackages != null && packageName != null) {
            recentPackages.add(packageName);
        }
    }

    /**
     * The package installer never counts as locked here; its uninstall screen is handled apart in
     * checkLaunch.
     */
    private boolean isLocked(String packageName, String activityName) {
        return lockStore.isAppLocked(packageName, activityName) && !"com.android.packageinstaller".equals(packageName);
    }

    final void checkLaunch(String packageName, String className) {
        // A package already in recentPackages passes with no lookup. Any other package clears the
        // list first, so if A was allowed and then B launches, A is checked again next time.
        if (!recentPackages.contains(packageName)) {
            boolean isLocked = false;
            recentPackages.clear();
            
            String activityName = "";
            // The activity name stays empty unless the launched class is the package's alias
            // activity. In that case it is checked as an activity-level entry.
            if(aliasActivities.get(packageName) == null) {
                activityName = "";
            } else if(className.equals(aliasActivities.get(packageName))) {
                activityName = className;
            }
            // With no alias activity the package entry is checked first, then the exact class as
            // an activity entry. For "com.google.android.apps.plus", launching PhotosHomeActivity
            // checks only that activity entry, while any other class of the package checks the
            // package and then the class.
            if (activityName.length() == 0) {
                isLocked = lockStore.isAppLocked(packageName, "") && !"com.android.packageinstaller".equals(packageName);
                if (!isLocked) {
                    isLocked = isLocked(packageName, className);
                }
            } else {
                isLocked = isLocked(packageName, activityName);
            }
            
            // Prompts when running and locked, or when running and the class is the installer's
            // UninstallerActivity while the installer package is locked as a whole, because
            // isLocked always returns false for the installer.
            if ((running && isLocked) || (running && ("com.android.packageinstaller.UninstallerActivity".equals(className) ? lockStore.isAppLocked("com.android.packageinstaller", "") : false))) {
                // With screen mode off a prompt always shows; with it on, only while allowLock is
                // true.
                if (!lockOnScreenOn || allowLock) {
                    // The disguise flag comes from the store's selected entry, and the label is
                    // looked up for that entry's package and activity.
                    boolean disguised = lockStore.getSelectedEntry().isClicked();
                    String label = StoreProvider.getAppNameStore(context).getActivityLabel(
                            lockStore.getSelectedEntry().getContent().getTitle(), lockStore.getSelectedEntry().getContent().getBody());
                    // Style 0 opens the password screen; any other style opens the pattern screen.
                    Class clazz = AppLockPreferences.getInstance(context).getPwStyle() == 0 ? ApplockPasswordNoHistoryActivity.class : ApplockPatternNoHistoryActivity.class;
                    Intent intent = new Intent(context, clazz);
                    Bundle bundle = new Bundle();
                    // The extra keys, including the one with a space in it, are passed exactly as
                    // written; change them only together with the screens that read them.
                    bundle.putInt("password_intent", 2);
                    bundle.putString("package name", packageName);
                    bundle.putString("multiple_entry_activity_name", activityName);
                    bundle.putBoolean("is_disguised", disguised);
                    bundle.putString("applock_label_name", label);
                    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context
                    // that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }
    }

    // 检查当前前台的应用
    void checkTopTask() {
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(2);
        if (tasks != null) {
            ActivityManager.RunningTaskInfo topTask = tasks.get(0);
            String topActivityPackage = topTask.topActivity.getPackageName();
            String topActivityClass = topTask.topActivity.getClassName();
            // Skips this app's own screens and a top package equal to lastPackage.
            if (!topActivityPackage.contains(context.getPackageName()) && !lastPackage.equals(topActivityPackage)) {
                if (isLockScreenActivity(topActivityClass)) {
                    addPreviousPackage(tasks);
                } else {
                    checkLaunch(topActivityPackage, topActivityClass);
                    // A home package on top clears recentPackages, so every app is checked again
                    // after the user returns home.
                    if (homePackages.contains(topActivityPackage)) {
                        recentPackages.clear();
                    }
                }
            }
        }
    }

    static void addPreviousPackage(List tasks) {
        // Index 1 is the task directly under the lock screen; a single task has none.
        ActivityManager.RunningTaskInfo taskInfo = tasks.size() > 1 ? (ActivityManager.RunningTaskInfo) tasks.get(1) : null;
        if (taskInfo != null) {
            String packageName = taskInfo.topActivity.getPackageName();
            // Each package is added only once, and allowPackage also clears allowLock.
            if (!recentPackages.contains(packageName)) {
                allowPackage(packageName);
            }
        }
    }

    /**
     * Starts or stops the lock service, then sends APPLOCK_CHANGED in either case.
     */
    private void applyServiceState(boolean isLockSet) {
        if (isLockSet) {
            ServiceStarter.startLockService(context);
        } else {
            context.stopService(new Intent(context, AppLockService.class));
        }
        Intent intent = new Intent("android.intent.action.APPLOCK_CHANGED");
        context.sendBroadcast(intent);
    }

    /**
     * Matches the two names exactly, so checkLogLine and checkTopTask treat the lock screen on top
     * as a cover over the task below it, not as a launch.
     */
    static boolean isLockScreenActivity(String activityName) {
        return activityName.equals("com.torvonix.android.toolbox.ui.applock.ApplockPatternActivity") || activityName.equals("com.torvonix.android.toolbox.ui.applock.AppLockPasswordActivity");
    }

    public static boolean isRunning() {
        return running;
    }

    public final void setCheckInterval(long interval) {
        // A Timer's period cannot be changed, so a new timer is scheduled, but only while the
        // monitor runs; before start the watch task has no ActivityManager to poll.
        if (checkInterval != interval) {
            checkInterval = interval;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (running) {
                startTimer();
            }
        }
    }

    public final void sortEntry(FlaggedPushInfo flaggedPushInfo, List unlocked, List locked) {
        // shown marks a locked entry and clicked a disguised one (isDisguised reads the stored
        // disguise state). Each entry goes into exactly one of the two lists.
        if (lockStore.isAppLocked(flaggedPushInfo.getContent().getTitle(), flaggedPushInfo.getContent().getBody())) {
            flaggedPushInfo.setShown(true);
            if (lockStore.isDisguised(flaggedPushInfo.getContent().getTitle(), flaggedPushInfo.getContent().getBody())) {
                flaggedPushInfo.setClicked(true);
            } else {
                flaggedPushInfo.setClicked(false);
            }
            locked.add(flaggedPushInfo);
        } else {
            flaggedPushInfo.setShown(false);
            flaggedPushInfo.setClicked(false);
            unlocked.add(flaggedPushInfo);
        }
    }

    /**
     * The parameter order here is (locked, unlocked), while sortEntry takes (unlocked, locked);
     * the calls below swap them to match. Sources are every launcher activity's package, mms and
     * contacts when they resolve, and the package installer always.
     */
    public final void loadAppList(List locked, List unlocked) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        seenPackages.clear();
        List launcherActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        final ArrayList packageNames = new ArrayList();
        
        for (Object resolveInfo : launcherActivities) {
            packageNames.add(((ResolveInfo) resolveInfo).activityInfo.packageName);
        }
        if (AppUtils.isPackageResolvable(context, "com.android.mms")) {
            packageNames.add("com.android.mms");
        }
        if (AppUtils.isPackageResolvable(context, "com.android.contacts")) {
            packageNames.add("com.android.contacts");
        }
        packageNames.add("com.android.packageinstaller");

        for (Object packageName : packageNames) {
            // Packages with several launcher activities, or mms that is also a launcher app, get
            // only one package entry.
            if (!seenPackages.contains(packageName)) {
                final FlaggedPushInfo entry = new FlaggedPushInfo();
                entry.getContent().setTitle((String) packageName);
                entry.getContent().setBody("");
                seenPackages.add(packageName);
                sortEntry(entry, unlocked, locked);
                
                // A package with an alias activity also gets a second entry for that activity,
                // sorted on its own.
                if(aliasActivities.get(packageName) != null) {
                    final FlaggedPushInfo aliasEntry = new FlaggedPushInfo();
                    aliasEntry.getContent().setTitle((String) packageName);
                    aliasEntry.getContent().setBody((String) aliasActivities.get(packageName));
                    sortEntry(aliasEntry, unlocked, locked);
                }
            }
        }
    }

    /**
     * Unlike toggleLock, this saves and applies the state without checking for a password.
     */
    public final void setLockEnabled(boolean isLockSet) {
        settings.setLockSet(isLockSet);
        applyServiceState(isLockSet);
    }

    public final boolean isLockEnabled() {
        return settings.isLockSet();
    }

    /**
     * With no code saved, getPasswordCode returns -1, so only -1 matches then.
     */
    public final boolean isPasswordMatch(int password) {
        return password == settings.getPasswordCode();
    }

    /**
     * Saving a code also switches the style to password; setPattern switches it to pattern.
     * hasPassword reads only the current style.
     */
    public final void setPasswordCode(int passwordCode) {
        settings.setPasswordCode(passwordCode);
        settings.setPwStyle(0);
    }

    public final void setPattern(String pattern) {
        settings.setPattern(pattern);
        settings.setPwStyle(1);
    }

    /**
     * Style 0 needs a saved code other than -1; any other style needs a pattern that is not empty.
     */
    public final boolean hasPassword() {
        boolean hasPassword = false;
        if (settings.getPwStyle() == 0) {
            if (settings.getPasswordCode() != -1) {
                hasPassword = true;
            }
        } else if (!settings.getPatternCode().equals("")) {
            hasPassword = true;
        }
        return hasPassword;
    }

    public final void start() {
        // The flags are set before the watcher thread starts, so its loops see running as true
        // from the start.
        running = true;
        allowLock = true;
        recentPackages.clear();
        
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final List homeActivities = packageManager.queryIntentActivities(intent, 0);
        this.homePackages = new HashSet();
        homeActivities.clear();
        this.lockOnScreenOn = settings.isScreenMode();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This app's own package is let through, so its own screens never cause a prompt.
        recentPackages.add(context.getPackageName());
        // Chosen before the watcher starts the timer, which takes the period from checkInterval.
        if(settings.getDefencedMode() == 0) {
            checkInterval = 1000;
        } else {
            checkInterval = 200;
        }
        new LogcatWatcher(this).start();
    }

    public final void setScreenMode(boolean enabledScreenSaver) {
        settings.setScreenMode(enabledScreenSaver);
        // Turning screen mode on sets allowLock to false, so no prompt shows until
        // checkScreenDelay allows one; turning it off allows prompts at once.
        allowLock = !enabledScreenSaver;
        this.lockOnScreenOn = enabledScreenSaver;
    }

    public final void toggleLock(boolean isLockSet) {
        // With no password it opens the setup dialog instead. Enabling saves and applies the
        // state. Disabling changes nothing here and passes this app's package to
        // LockScreenLauncher.launchLockSetup.
        if (hasPassword()) {
            if (isLockSet) {
                settings.setLockSet(isLockSet);
                applyServiceState(isLockSet);
            } else {
                LockScreenLauncher.launchLockSetup(context, 1, context.getPackageName());
            }
        } else {
            Intent intent = new Intent(context, PasswordSettingDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.launch(context, intent);
        }
    }

    public final void startTimer() {
        // Calling it again is ignored while a timer exists. The first run is at once (delay 0),
        // then every checkInterval ms.
        if (timer == null) {
            timer = new Timer();
            LockWatchTask timerTask = new LockWatchTask(this);
            timer.schedule(timerTask, 0, checkInterval);
        }
    }

    public final void stop() {
        // Clearing running ends the watcher loops at their next check, and destroying the logcat
        // process ends its output stream.
        running = false;
        if (logcatProcess != null) {
            logcatProcess.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A delay of 0 or less (-1 when unset) allows prompts at once. Otherwise, with delay 5000 and
     * a pause at 100000 ms, a call at 103000 sees 3000 and leaves allowLock as is, and a call at
     * 106000 sees 6000 > 5000 and sets it.
     */
    public final void checkScreenDelay() {
        int delay = settings.getScreenDelay();
        if (delay <= 0) {
            allowLock = true;
        } else {
            long delta = SystemClock.elapsedRealtime() - lastElapsed;
            if (delta > delay) {
                allowLock = true;
            }
        }
    }

    public final void markPaused() {
        // Only the first pause after a resume records the time, so the delay counts from when the
        // pause started.
        if (resumed) {
            lastElapsed = SystemClock.elapsedRealtime();
        }
        resumed = false;
    }

    public final void resume() {
        resumed = true;
    }

    public final Comparator getCommonAppComparator() {
        // Builds the comparator from the package list read from applock_common_app.txt.
        return ListFirstComparator.create(PackageListLoader.readPackageList(context, "applock_common_app.txt"));
    }
}
