/*
 * Covers the install watcher with the lock switched on: a PACKAGE_ADDED broadcast for a new
 * package starts DialogActivity offering to lock it, and the button pressed decides what LockStore
 * records. Removing a package drops only its own lock, a removal and re-add flagged
 * EXTRA_REPLACING neither asks nor unlocks, and a settings toggle or a switched-off lock stops the
 * offers. system() addresses each broadcast to the receiver the manifest declares, offered()
 * builds the dialog from the started intent, and answer() clicks one of its buttons.
 */
package com.torvonix.android.applock.pro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.core.LockHost;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.AppLockSettingActivity;
import com.torvonix.android.applock.pro.ui.DialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockPreferences prefs;

    @Before
    public void lockIsOn() throws Exception {
        prefs = AppLockPreferences.getInstance(app);
        prefs.setLockSet(true);
    }

    @Test
    public void newAppIsOfferedForLockingAndItsRemovalDropsOnlyItsLock() {
        install("com.example.chat");
        DialogActivity dialog = offered("com.example.chat");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(dialog.isFinishing());
        assertTrue(store().isAppLocked("com.example.chat", ""));
        install("com.example.maps");
        offered("com.example.maps");
        answer(AlertDialog.BUTTON_POSITIVE);

        // Clearing earlier broadcasts makes the last one sent the one caused by the removal.
        shadowOf(app).clearBroadcastIntents();
        system(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", false);
        assertFalse(store().isAppLocked("com.example.chat", ""));
        assertTrue(store().isAppLocked("com.example.maps", ""));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("action_refresh_applock_activity_list", sent.get(sent.size() - 1).getAction());

        // After this preference tap the next install starts no activity, so the tap switches the
        // offer off.
        TestHost.tapPreference(Robolectric.buildActivity(AppLockSettingActivity.class).setup().get(),
                "can_show_watch_install_receiver_dialog");
        install("com.example.mail");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateOfLockedAppNeitherAsksNorUnlocks() {
        install("com.example.chat");
        offered("com.example.chat");
        answer(AlertDialog.BUTTON_POSITIVE);

        // Both broadcasts carry EXTRA_REPLACING, as an update sends them; the removal half must
        // keep the lock and the add half must not ask again.
        system(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", true);
        system(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(store().isAppLocked("com.example.chat", ""));
    }

    @Test
    public void noOfferWhileTheLockIsOff() {
        prefs.setLockSet(false);
        install("com.example.chat");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withDisguiseOnTheOfferDisguisesLocksOrCancels() throws Exception {
        prefs.setDisguiseEnabled(true);
        // Positive goes to chat, neutral to maps and negative to mail; the asserts show that
        // positive locks and disguises, neutral only locks, and negative does neither.
        String[] pkgs = {"com.example.chat", "com.example.maps", "com.example.mail"};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < pkgs.length; i++) {
            install(pkgs[i]);
            offered(pkgs[i]);
            answer(buttons[i]);
        }
        // The store is read only after TestHost.newProcess(), so the asserts check what outlasts
        // that call.
        TestHost.newProcess();
        assertTrue(store().isAppLocked("com.example.chat", ""));
        assertTrue(store().isDisguised("com.example.chat", ""));
        assertTrue(store().isAppLocked("com.example.maps", ""));
        assertFalse(store().isDisguised("com.example.maps", ""));
        assertFalse(store().isAppLocked("com.example.mail", ""));
    }

    private LockStore store() {
        return StoreProvider.getAppLockStore(app);
    }

    /** Installs a new app: the package manager learns it, then the system announces it. */
    private void install(String pkg) {
        LockHost.install(pkg, pkg);
        system(Intent.ACTION_PACKAGE_ADDED, pkg, false);
    }

    /**
     * Sends a package broadcast to the receiver the manifest names for it (Robolectric keeps only
     * the actions of manifest filters, so the match on the package: scheme is made here).
     */
    private void system(String action, String pkg, boolean replacing) {
        // The data URI is package:pkg, as the system sends it; EXTRA_REPLACING is added only for
        // the update case.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        if (replacing) {
            intent.putExtra(Intent.EXTRA_REPLACING, true);
        }
        // queryBroadcastReceivers matches the action only, so get(0) is the first manifest
        // receiver for it, and setClassName makes the broadcast explicit to that receiver.
        intent.setClassName(app, app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private DialogActivity offered(String pkg) {
        // The offer must be the next started activity, carrying the package in the packageName
        // extra; building DialogActivity from that same intent shows the dialog answer() clicks.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pkg, started.getStringExtra("packageName"));
        return Robolectric.buildActivity(DialogActivity.class, started).setup().get();
    }

    private static void answer(int button) {
        // answer acts on the latest dialog, so it must follow offered() for the same package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
