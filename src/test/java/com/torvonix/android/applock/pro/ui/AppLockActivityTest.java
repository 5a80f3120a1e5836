/*
 * Drives the main app-lock screen under Robolectric with two fake installed apps. It checks that
 * the changelog dialog holds back the first list load, and that tapping rows moves apps between
 * list 0 and the Locked list 1. It also checks that these choices survive a full destroy and a new
 * start. Further tests cover the slide-out menu and where each of its rows leads, the two-press
 * back exit, and the "new" mark on the settings row. MainListHost helpers start the activity, tap
 * rows and read package names; restart ends one controller's lifecycle before start builds
 * another.
 */
package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.core.LockHost.install;
import static com.torvonix.android.applock.pro.ui.MainListHost.packages;
import static com.torvonix.android.applock.pro.ui.MainListHost.start;
import static com.torvonix.android.applock.pro.ui.MainListHost.startPastChangelog;
import static com.torvonix.android.applock.pro.ui.MainListHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    private static final String BANK = "com.example.bank";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so both lists always have the same two known packages; BANK is the
     * one moved back and forth.
     */
    @Before
    public void setUp() throws Exception {
        install("com.example.notes", "Notes");
        install(BANK, "Bank");
    }

    @Test
    public void tappingAnAppLocksItAndTappingItUnderLockedUnlocksIt() throws Exception {
        ActivityController<AppLockActivity> run = start();
        // start() leaves the changelog showing, and list 0 is still empty while it is up, so the
        // app list only loads after the dialog closes.
        AlertDialog changelog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        assertTrue(run.get().appLists[0].isEmpty());
        changelog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the dismissed dialog; without it list 0 would still be
        // empty at the next assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(packages(run.get(), 0).containsAll(Arrays.asList(BANK, "com.example.notes")));
        assertTrue(run.get().appLists[1].isEmpty());

        // One tap moves BANK out of list 0 into list 1, and the tab title counts locked apps, so
        // one locked app gives "Locked (1)".
        tap(run.get(), 0, BANK);
        assertEquals(Collections.singletonList(BANK), packages(run.get(), 1));
        assertFalse(packages(run.get(), 0).contains(BANK));
        assertEquals("Locked (1)", run.get().tabSlider.getTabView(1).getText().toString());

        // The activity is destroyed and rebuilt, so the next assertion only passes if the locked
        // state was stored rather than held in memory.
        run = restart(run);
        assertEquals(Collections.singletonList(BANK), packages(run.get(), 1));
        // Tapping the same package in list 1 reverses the lock, and the restart below proves the
        // unlock is stored too.
        tap(run.get(), 1, BANK);
        assertTrue(packages(run.get(), 0).contains(BANK));
        assertTrue(run.get().appLists[1].isEmpty());

        run = restart(run);
        assertTrue(run.get().appLists[1].isEmpty());
        assertTrue(packages(run.get(), 0).contains(BANK));
    }

    @Test
    public void changelogCancelledWithBackAlsoLoadsTheListAndShowsOncePerVersion() throws Exception {
        ActivityController<AppLockActivity> run = start();
        // cancel() is what Back does to a dialog, so this path must load the list just as the
        // negative button does.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(packages(run.get(), 0).contains(BANK));

        // Clearing the recorded dialog means a null result after the restart shows the changelog
        // was not shown a second time for the same version.
        ShadowDialog.reset();
        run = restart(run);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(packages(run.get(), 0).contains(BANK));
    }

    @Test
    public void menuOpensFromTitleBarAndMenuKeyAndItsItemsLeadOn() throws Exception {
        AppLockActivity screen = startPastChangelog();
        // The menu key opens menuLayout; the next Back closes it instead of finishing, and the
        // one-second idle lets the closing finish before GONE is checked.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, screen.menuLayout.getVisibility());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.menuLayout.getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.setting_layout).performClick();
        assertEquals(View.VISIBLE, screen.menuLayout.getVisibility());

        ListView menu = (ListView) screen.findViewById(R.id.menu_list);
        List<String> started = new ArrayList<>();
        // Clicks every menu row in turn and records where it goes. Chooser intents are unwrapped
        // to the intent they wrap, and intents without a component are recorded as action plus
        // data, so the expected list also fixes the row order.
        for (int i = 0; i < menu.getCount(); i++) {
            menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            started.add(intent.getComponent() != null ? intent.getComponent().getShortClassName()
                    : intent.getAction() + " " + intent.getDataString());
        }
        assertEquals(Arrays.asList(".ui.AppLockSettingActivity", ".ui.course.DisguiseCourseActivity",
                ".ui.settings.UpdateActivity", Intent.ACTION_SEND + " null",
                Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                ".ui.settings.AboutActivity"), started);
    }

    @Test
    public void backTwiceExitsButASecondBackAfterTwoSecondsOnlyShowsTheHintAgain() throws Exception {
        AppLockActivity screen = startPastChangelog();
        // The first Back only shows the hint toast; after two idle seconds the window has passed,
        // so the next Back shows the hint again, and only a third Back inside the window finishes.
        back(screen);
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.applock_back_up_hint), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        back(screen);
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsMenuRowMarkedNewUntilEverySettingsMarkIsSeen() throws Exception {
        AppLockPreferences prefs = AppLockPreferences.getInstance(app);
        // Every settings mark except the defence-mode dialog flag is marked seen, and the row is
        // still marked; adding that last flag hides it. Each check builds a new activity, so the
        // preferences are read again.
        prefs.setChangeAppIconNewMarkShown();
        prefs.hideUninstallProtectMark();
        prefs.setVolunteerTranslateMarkShown();
        prefs.setVolunteerThanksMarkShown();
        prefs.setWatchInstallMarkShown();
        assertEquals(View.VISIBLE, settingsRowMark(startPastChangelog()));
        prefs.addFlag("applock_setting_defence_mode_dialog_item_new_mark_key", 1);
        assertEquals(View.GONE, settingsRowMark(startPastChangelog()));
    }

    /**
     * Opens the menu and reads the new-mark view of menu row 0, the row that leads to the settings
     * screen.
     */
    private int settingsRowMark(AppLockActivity screen) {
        screen.findViewById(R.id.setting_layout).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) screen.findViewById(R.id.menu_list);
        return menu.getChildAt(0).findViewById(R.id.menu_item_new_mark).getVisibility();
    }

    private static ActivityController<AppLockActivity> restart(ActivityController<AppLockActivity> run)
            throws Exception {
        // Runs the real teardown order, pause, stop and destroy, before building a fresh activity,
        // so nothing carries over in the old instance.
        run.pause().stop().destroy();
        return start();
    }

    private static void back(AppLockActivity screen) {
        // Idles after the key so the toast and any posted back handling have run before the caller
        // asserts.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
