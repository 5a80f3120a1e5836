package com.torvonix.android.applock.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The phone around the main screen: installed apps, a fresh process, the screen itself. */
final class MainListHost {

    /** Installs an app with a launcher activity, as the package manager then lists it. */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** Starts the main screen in a new process; the list loads at once instead of on a worker. */
    static ActivityController<AppLockActivity> start() throws Exception {
        TestHost.newProcess();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<AppLockActivity> screen = Robolectric.buildActivity(AppLockActivity.class)
                .setup().visible();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The packages of a tab's rows, top to bottom. */
    static List<String> packages(AppLockActivity screen, int tab) {
        return packages(screen.appLists[tab]);
    }

    static List<String> packages(List entries) {
        List<String> names = new ArrayList<>();
        for (Object entry : entries) {
            names.add(((FlaggedPushInfo) entry).getContent().getTitle());
        }
        return names;
    }

    /** Taps the row of the package on the tab. */
    static void tap(AppLockActivity screen, int tab, String pkg) {
        int position = packages(screen, tab).indexOf(pkg);
        ListView list = screen.listViews[tab];
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }
}
