/*
 * Covers disguise, where the lock screen of a disguised locked app first shows a fake crash
 * dialog. Setup runs AsyncTask work inline, locks a chat app and adds a home activity so that
 * leaving for home resolves. The tests follow the switch's first use through the course activity
 * and its result back to settings. They check that sliding the chat row in the Locked tab toggles
 * disguise and that the store keeps it across a new process. They also check the fake crash
 * dialog: a long press reveals the PIN screen, a click leaves for home, and nothing shows while
 * the switch is off.
 */
package com.torvonix.android.applock.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.core.LockHost;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.course.DisguiseCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DisguiseTest {
    private static final String CHAT = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockPreferences prefs;
    private Intent courseRequest;

    @Before
    public void chatIsLocked() throws Exception {
        // Running AsyncTask work on the calling thread means store writes are done before the next
        // assertion reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = AppLockPreferences.getInstance(app);
        prefs.saveLogVersion();
        LockHost.lockApp(CHAT, "Chat");
        // Without a registered home activity, the home intent started by the fake crash could not
        // resolve.
        LockHost.addActivity(new ComponentName("com.example.home", "com.example.home.Home"), Intent.CATEGORY_HOME);
    }

    @Test
    public void switchCourseSlideAndFakeCrashBeforeTheLockScreen() {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        DisguiseCourseActivity course = openCourse(settings);
        course.onWindowFocusChanged(false);
        // A long press on the course's dialog button turns disguise on. The second course button
        // then finishes the course, and its result is delivered to settings, which finishes with
        // disguise true.
        fakeCrashButton().performLongClick();
        assertTrue(prefs.isDisguiseEnabled());
        course.findViewById(R.id.disguise_course2_button).performClick();
        shadowOf(settings).receiveResult(courseRequest, shadowOf(course).getResultCode(), shadowOf(course).getResultIntent());
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("disguise", false));

        slideChatRow(Robolectric.buildActivity(AppLockActivity.class).setup().get());
        // The slide stores the disguise for CHAT with an empty activity name, the same key the
        // lock screen extras use.
        assertTrue(StoreProvider.getAppLockStore(app).isDisguised(CHAT, ""));

        AppLockPasswordActivity lock = lockScreen();
        assertTrue(lock.findViewById(R.id.password_breakup_layout).isShown());
        Dialog fake = ShadowDialog.getLatestDialog();
        // A long press on the fake crash button dismisses the dialog and hides the breakup layout
        // without finishing, leaving the password entry in use.
        fakeCrashButton().performLongClick();
        assertFalse(fake.isShowing());
        assertFalse(lock.findViewById(R.id.password_breakup_layout).isShown());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void slidingAgainRemovesTheDisguiseAndEachStateIsStored() throws Exception {
        prefs.setDisguiseEnabled(true);
        AppLockActivity main = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        slideChatRow(main);
        // A new process between steps makes the store reads come from saved state; after the row
        // click and a second slide, chat is still locked but no longer disguised.
        TestHost.newProcess();
        assertTrue(StoreProvider.getAppLockStore(app).isDisguised(CHAT, ""));
        assertTrue(StoreProvider.getAppLockStore(app).isAppLocked(CHAT, ""));

        main.listViews[1].performItemClick(main.listViews[1].getChildAt(0), 0, 0);
        slideChatRow(main);
        TestHost.newProcess();
        assertTrue(StoreProvider.getAppLockStore(app).isAppLocked(CHAT, ""));
        assertFalse(StoreProvider.getAppLockStore(app).isDisguised(CHAT, ""));
    }

    @Test
    public void tappingTheFakeCrashLeavesForHomeStillLocked() {
        prefs.setDisguiseEnabled(true);
        AppLockPasswordActivity lock = lockScreen();
        // A plain click, unlike the long press, finishes the lock screen and starts home through
        // the application, so the app stays locked.
        fakeCrashButton().performClick();
        assertTrue(lock.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void noFakeCrashWhileTheSwitchIsOff() {
        // Even with is_disguised true in the intent, the switch being off means no dialog and no
        // breakup layout.
        AppLockPasswordActivity lock = lockScreen();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(lock.findViewById(R.id.password_breakup_layout).isShown());
    }

    @Test
    public void backOnTheCourseDialogLeavesDisguiseOff() {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        DisguiseCourseActivity course = openCourse(settings);
        course.onWindowFocusChanged(false);
        // Back on the course dialog still ends the course with RESULT_OK, but the result carries
        // disguise false and the preference stays off.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(course.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(course).getResultCode());
        assertFalse(shadowOf(course).getResultIntent().getBooleanExtra("disguise", false));
        assertFalse(prefs.isDisguiseEnabled());
    }

    @Test
    public void onceUsedTheSwitchTurnsDisguiseOffWithoutTheCourse() {
        // Once the state is marked used, the switch turns disguise off directly and starts no
        // course.
        prefs.markDisguiseStateUsed();
        prefs.setDisguiseEnabled(true);
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        TestHost.tapPreference(settings, "applock_disguise_enable");
        assertFalse(prefs.isDisguiseEnabled());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** Taps the settings switch the first time; the course opens and its first button is tapped. */
    private DisguiseCourseActivity openCourse(AppLockSettingActivity settings) {
        TestHost.tapPreference(settings, "applock_disguise_enable");
        // The request code is fixed at 0, and the intent is kept so receiveResult can later match
        // the course's result to this request.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        courseRequest = started.intent;
        DisguiseCourseActivity course = Robolectric.buildActivity(DisguiseCourseActivity.class, started.intent)
                .setup().get();
        course.findViewById(R.id.disguise_course1_button).performClick();
        return course;
    }

    /** The lock screen as the monitor opens it over a locked app. */
    private AppLockPasswordActivity lockScreen() {
        // Extras mimic the monitor's launch over the locked chat app; password_intent 2 is passed
        // as is.
        Intent intent = new Intent(app, ApplockPasswordNoHistoryActivity.class).putExtra("password_intent", 2)
                .putExtra("package name", CHAT).putExtra("multiple_entry_activity_name", "")
                .putExtra("is_disguised", true).putExtra("applock_label_name", "Chat");
        return Robolectric.buildActivity(ApplockPasswordNoHistoryActivity.class, intent).setup().get();
    }

    private static Button fakeCrashButton() {
        return findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Searches depth first and returns the first Button found, so the fake crash dialog's own
     * button must come first in that order.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = findButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /** Opens the Locked tab and slides the chat row to the left, as a finger does. */
    private static void slideChatRow(AppLockActivity main) {
        ShadowLooper.idleMainLooper();
        main.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View list = main.listViews[1];
        View row = main.listViews[1].getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
