/*
 * Drives the settings screen's relock-delay and defence-mode list dialogs and checks what each
 * choice stores in AppLockPreferences, shows as the preference's summary or title, and changes in
 * the lock monitor. Every test starts with MAIL locked under a PIN, and the monitor is the shared
 * one from ComponentProvider. AppLockService is created only when a test needs the running
 * monitor, and it is destroyed afterwards. Screen events are handed straight to
 * ScreenLockReceiver, the clock is moved with ShadowSystemClock, and checkLaunch is called
 * directly in place of a watcher pass.
 */
package com.torvonix.android.applock.pro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.receiver.ScreenLockReceiver;
import com.torvonix.android.applock.pro.service.AppLockService;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.AppLockSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The relock delay and defence mode chosen in settings, and how the lock monitor uses them. */
@RunWith(RobolectricTestRunner.class)
public class MonitorSettingsTest {

    private static final String MAIL = "com.example.mail";

    private Application app;
    private AppLockPreferences prefs;
    private AppLockMonitor monitor;
    private ServiceController<AppLockService> service;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppLockPreferences.getInstance(app);
        monitor = ComponentProvider.getLockManager(app);
        LockHost.lockApp(MAIL, "Mail");
    }

    @After
    public void stopMonitor() {
        // Only tests that called startMonitor have a service to destroy.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void relockDelayIsStoredShownAndLocksAgainOnlyAfterTheScreenWasOffThatLong() {
        startMonitor();
        AppLockSettingActivity s = openSettings();
        choose(s, "applock_screen_delay", 1);
        assertEquals(30000, prefs.getScreenDelay());
        assertTrue(prefs.isScreenMode());
        assertEquals("30 seconds", s.findPreference("applock_screen_delay").getSummary());

        // Trace for the 30000 ms delay: right after the choice MAIL opens with no lock screen; 10
        // s of screen-off is shorter than the delay, so it still opens freely; 31 s exceeds it, so
        // the next open starts the lock screen carrying password_intent 2.
        assertNull(openMail());
        screenOffFor(Duration.ofSeconds(10));
        assertNull(openMail());
        screenOffFor(Duration.ofSeconds(31));
        assertEquals(2, openMail().getIntExtra("password_intent", -1));
    }

    @Test
    public void superDefenceIsConfirmedStoredShownAndPolledEvery200Ms() throws Exception {
        AppLockSettingActivity s = openSettings();
        // The title carries the mark character until super defence has been chosen; afterwards it
        // is the plain "Protection mode".
        assertTrue(s.findPreference("applock_defenced_mode").getTitle().toString().endsWith("\u25CF"));
        choose(s, "applock_defenced_mode", 1);
        // Choosing row 1 stores nothing yet: a confirm dialog opens, and only its positive button
        // writes mode 1.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs.getDefencedMode());
        assertEquals("Super protection", s.findPreference("applock_defenced_mode").getSummary());
        assertEquals("Protection mode", s.findPreference("applock_defenced_mode").getTitle().toString());
        assertEquals("Super protection enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("refresh_menu_setting_new_mark", false));

        startMonitor();
        // Super defence sets a 200 ms poll; the last test shows the interval also follows the
        // setting with no service running.
        assertEquals(200L, checkInterval());
    }

    @Test
    public void immediateRelockLocksAtOnceAndTheDialogChecksTheStoredDelay() {
        startMonitor();
        AppLockSettingActivity s = openSettings();
        // Picking row 3 first means the -1 asserted below is written by the row 0 choice rather
        // than left over; -1 turns screen mode off, so MAIL locks on the very next open.
        choose(s, "applock_screen_delay", 3);
        choose(s, "applock_screen_delay", 0);
        assertEquals(-1, prefs.getScreenDelay());
        assertFalse(prefs.isScreenMode());
        assertEquals(2, openMail().getIntExtra("password_intent", -1));

        choose(s, "applock_screen_delay", 1);
        // Reopening the list after row 1 was chosen must check row 1, so the checked row comes
        // from the stored 30000 ms.
        TestHost.tapPreference(s, "applock_screen_delay");
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void superDefenceRowKeepsItsMarkUntilChosenAndItsDialogCanBeCancelledOrSkipped() throws Exception {
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "applock_defenced_mode");
        assertTrue(rowText(1).endsWith("\u25CF"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) confirm.findViewById(R.id.dialog_checkbox)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs.getDefencedMode());
        assertEquals("Normal", s.findPreference("applock_defenced_mode").getSummary());

        // With the checkbox ticked earlier, row 1 has lost its mark and clicking it stores mode 1
        // with no confirm dialog, so the interval is 200 ms at once.
        TestHost.tapPreference(s, "applock_defenced_mode");
        assertEquals("Super protection", rowText(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs.getDefencedMode());
        assertEquals(200L, checkInterval());

        // Going back to row 0 needs no confirmation and restores the 1000 ms poll.
        choose(s, "applock_defenced_mode", 0);
        assertEquals(0, prefs.getDefencedMode());
        assertEquals(1000L, checkInterval());
    }

    // ---- helpers ----

    private static String rowText(int row) {
        return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(row).toString();
    }

    private void startMonitor() {
        service = Robolectric.buildService(AppLockService.class).create();
    }

    private static long checkInterval() throws Exception {
        // The private checkInterval field is read by reflection from the monitor instance that
        // freshApp already obtained with the app.
        Field f = AppLockMonitor.class.getDeclaredField("checkInterval");
        f.setAccessible(true);
        return f.getLong(ComponentProvider.getLockManager(null));
    }

    private void screen(String action) {
        // onReceive is called directly, so no receiver registration is needed and it runs on the
        // test thread.
        new ScreenLockReceiver().onReceive(app, new Intent(action));
    }

    private void screenOffFor(Duration off) {
        screen(Intent.ACTION_SCREEN_OFF);
        // The shadow clock moves between the off and on broadcasts, so the monitor sees a
        // screen-off lasting exactly off.
        ShadowSystemClock.advanceBy(off);
        screen(Intent.ACTION_SCREEN_ON);
        screen(Intent.ACTION_USER_PRESENT);
    }

    /** The watchers hand a front app to checkLaunch; returns the lock screen it started, if any. */
    private Intent openMail() {
        monitor.checkLaunch(MAIL, MAIL + ".Inbox");
        return shadowOf(app).getNextStartedActivity();
    }

    private static AppLockSettingActivity openSettings() {
        return Robolectric.buildActivity(AppLockSettingActivity.class).setup().visible().get();
    }

    private static void choose(AppLockSettingActivity s, String key, int row) {
        TestHost.tapPreference(s, key);
        // Idling the main looper after the click lets work posted by the dialog run before the
        // caller asserts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        ShadowLooper.idleMainLooper();
    }
}
