/*
 * Helpers that start AppLockActivity in a state the tests can read at once, and that map its tab
 * lists to package names and row taps. start resets the process through TestHost, makes AsyncTask
 * work run inline and idles the main looper, so the lists are filled before any check.
 */
package com.torvonix.android.applock.pro.ui;

import android.widget.ListView;

import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The phone around the main screen: a fresh process, the screen itself. */
final class MainListHost {

    /** Starts the main screen in a new process; the list loads at once instead of on a worker. */
    static ActivityController<AppLockActivity> start() throws Exception {
        TestHost.newProcess();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<AppLockActivity> screen = Robolectric.buildActivity(AppLockActivity.class)
                .setup().visible();
        // Runs the work the screen posted during setup, so results queued for the main thread land
        // before the caller reads the lists.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Starts the main screen in a new process, its "what's new" of this version already seen. */
    static AppLockActivity startPastChangelog() throws Exception {
        // Saved before start, so the new process already treats this version as shown and no
        // changelog dialog covers the screen.
        AppLockPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLogVersion();
        return start().get();
    }

    /** The packages of a tab's rows, top to bottom. */
    static List<String> packages(AppLockActivity screen, int tab) {
        return packages(screen.appLists[tab]);
    }

    static List<String> packages(List entries) {
        List<String> names = new ArrayList<>();
        for (Object entry : entries) {
            // For these rows the title holds the package name, which is what the tests compare
            // against.
            names.add(((FlaggedPushInfo) entry).getContent().getTitle());
        }
        return names;
    }

    /** Taps the row of the package on the tab. */
    static void tap(AppLockActivity screen, int tab, String pkg) {
        int position = packages(screen, tab).indexOf(pkg);
        ListView list = screen.listViews[tab];
        // getChildAt counts only visible rows, so the package's row must be on screen. A missing
        // package gives index -1 and no child.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        ShadowLooper.idleMainLooper();
    }
}
