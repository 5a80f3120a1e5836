/*
 * Walks the lock settings screen under Robolectric, starting every test with PIN 1234 stored and
 * the lock switched on. startNext takes the next started intent, loads the class it names and
 * builds that activity. With it, a test follows a settings row through the chain settings,
 * current-code check, new-code entry, and then reads the stored result from AppLockPreferences or
 * the lock monitor. Other tests check that titles, summaries and enabled states follow the
 * password style and trace switches. They also cover the security question flow, the new marks
 * reported back to the main screen, and that a hidden pattern with vibrate off does not vibrate.
 */
package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.ui.LockScreens.drawPattern;
import static com.torvonix.android.applock.pro.ui.LockScreens.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {

    private Application app;
    private AppLockPreferences prefs;
    private AppLockMonitor monitor;
    /**
     * Holds the controller of the last opened settings screen, so a test can pause and resume that
     * same activity after a sub-screen and make it reread the stored values.
     */
    private ActivityController<AppLockSettingActivity> settings;

    /**
     * Stores PIN 1234 through the monitor and turns the lock on; tests that need a pattern call
     * setPattern after this, before opening settings.
     */
    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppLockPreferences.getInstance(app);
        monitor = ComponentProvider.getLockManager(app);
        monitor.setPasswordCode(1234);
        prefs.setLockSet(true);
    }

    @Test
    public void settingsOpenFromMainMenuWithEveryPreferenceShowingItsValue() {
        // Opens settings the way a user does: menu row 0 starts it for a result, and that exact
        // intent is used to build the settings activity.
        AppLockActivity main = Robolectric.buildActivity(AppLockActivity.class).setup().visible().get();
        main.findViewById(R.id.setting_layout).performClick();
        shadowOf((ListView) main.findViewById(R.id.menu_list)).performItemClick(0);
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        AppLockSettingActivity s = Robolectric.buildActivity(AppLockSettingActivity.class, next).setup().visible().get();

        // The count of 23 rows matters because other tests reach rows 21 and 22 by position.
        // Hidden trace is disabled while the style is number password, and the vibrate box starts
        // checked.
        assertEquals(23, s.getListView().getCount());
        assertTrue(((CheckBoxPreference) s.findPreference("applockSet")).isChecked());
        assertEquals("Number password", s.findPreference("applock_pw_style").getSummary());
        assertEquals("Change number password", s.findPreference("applock_modify_password").getTitle());
        assertEquals("Immediately", s.findPreference("applock_screen_delay").getSummary());
        assertEquals("Normal", s.findPreference("applock_defenced_mode").getSummary());
        assertEquals("Set security question", s.findPreference("applock_security_question").getTitle().toString());
        assertFalse(s.findPreference("is_hide_pw_trace").isEnabled());
        assertTrue(((CheckBoxPreference) s.findPreference("is_vibrate_traceless_unlock")).isChecked());
    }

    @Test
    public void lockSwitchTurnsTheLockOffAndOn() {
        AppLockSettingActivity s = openSettings();
        // One tap clears both the lock-set and lock-state flags and disables the style row; a
        // second tap sets the lock again and enables the row.
        TestHost.tapPreference(s, "applockSet");
        assertFalse(prefs.isLockSet());
        assertFalse(prefs.isLockState());
        assertFalse(s.findPreference("applock_pw_style").isEnabled());
        TestHost.tapPreference(s, "applockSet");
        assertTrue(prefs.isLockSet());
        assertTrue(s.findPreference("applock_pw_style").isEnabled());
    }

    @Test
    public void modifyPasswordAsksTheCurrentPinThenSetsTheNewOne() throws Exception {
        AppLockSettingActivity s = openSettings();
        // The row first starts a PIN check; the right PIN 1234 starts a second password screen,
        // where the new code is entered twice before the monitor accepts 5678.
        TestHost.tapPreference(s, "applock_modify_password");
        AppLockPasswordActivity check = (AppLockPasswordActivity) startNext(s);
        enterPin(check, "1234");
        AppLockPasswordActivity set = (AppLockPasswordActivity) startNext(check);
        enterPin(set, "5678");
        enterPin(set, "5678");
        assertTrue(monitor.isPasswordMatch(5678));
    }

    @Test
    public void modifyPatternAsksTheCurrentPatternThenSetsTheNewOne() throws Exception {
        // With a pattern stored, the same row leads to pattern screens instead. Dots 0,1,2,5,8
        // match the stored "01258", and the new pattern 6,3,0,1,2 is saved as "63012".
        monitor.setPattern("01258");
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "applock_modify_password");
        ApplockPatternActivity check = (ApplockPatternActivity) startNext(s);
        drawPattern(check, 0, 1, 2, 5, 8);
        ApplockPatternActivity set = (ApplockPatternActivity) startNext(check);
        drawPattern(set, 6, 3, 0, 1, 2);
        drawPattern(set, 6, 3, 0, 1, 2);
        assertEquals("63012", prefs.getPatternCode());
    }

    @Test
    public void switchingToPatternAsksTheCurrentPinFirst() throws Exception {
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "applock_pw_style");
        // Item 1 of the style dialog is the pattern choice. It first starts a no-history PIN
        // check, then two matching draws store style 1 and the pattern.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppLockPasswordActivity check = (AppLockPasswordActivity) startNext(s);
        assertTrue(check instanceof ApplockPasswordNoHistoryActivity);
        enterPin(check, "1234");
        ApplockPatternActivity set = (ApplockPatternActivity) startNext(check);
        drawPattern(set, 0, 1, 2, 5, 8);
        drawPattern(set, 0, 1, 2, 5, 8);
        assertEquals(1, prefs.getPwStyle());
        assertEquals("01258", prefs.getPatternCode());
        // Pausing and resuming makes settings reread the style, so summary, title and the
        // hidden-trace switch follow the new pattern style.
        settings.pause().resume();
        assertEquals("Pattern", s.findPreference("applock_pw_style").getSummary());
        assertEquals("Change pattern", s.findPreference("applock_modify_password").getTitle());
        assertTrue(s.findPreference("is_hide_pw_trace").isEnabled());
    }

    @Test
    public void securityQuestionIsSetThenChangedAfterTheOldAnswer() throws Exception {
        AppLockSettingActivity s = openSettings();
        // With no question stored, the row opens the setup form: question item 2 and the answer
        // are saved on OK, and the title changes once settings resumes.
        TestHost.tapPreference(s, "applock_security_question");
        SecurityQuestionActivity set = (SecurityQuestionActivity) startNext(s);
        set.findViewById(R.id.questionTextView).performClick();
        shadowOf((AlertDialog) set.questionDialog).clickOnItem(2);
        ((EditText) set.findViewById(R.id.answer)).setText("Paris");
        set.findViewById(R.id.btnOk).performClick();
        assertEquals(2, prefs.getSecurityQuestion());
        assertEquals("Paris", prefs.getSecurityAnswer());
        settings.pause().resume();
        assertEquals("Change security question", s.findPreference("applock_security_question").getTitle().toString());

        // The second visit asks for the old answer; a correct one starts the next screen with
        // target_key 4, checked as is.
        TestHost.tapPreference(s, "applock_security_question");
        SecurityQuestionActivity verify = (SecurityQuestionActivity) startNext(s);
        ((EditText) verify.findViewById(R.id.inputAnswer)).setText("Paris");
        verify.findViewById(R.id.btnFinish).performClick();
        assertEquals(4, shadowOf(verify).getNextStartedActivity().getExtras().getInt("target_key"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // all rows on screen, so rebuilt rows take other rows' views
    public void rowsShowTheirSummaryAgainAfterASubScreen() throws Exception {
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "applock_change_app_icon");
        startNext(s);
        settings.pause().resume();
        ShadowLooper.idleMainLooper();
        ListView list = s.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            Preference row = item(s, list.getFirstVisiblePosition() + i);
            CharSequence summary = row.getSummary();
            View text = list.getChildAt(i).findViewById(R.id.summary_text);
            if (text != null) {
                assertEquals(row.getTitle().toString(), summary == null || summary.toString().trim().isEmpty() ? View.GONE : View.VISIBLE, text.getVisibility());
            }
        }
    }

    @Test
    public void hiddenTraceIsStoredAndEnablesTheVibrateOption() {
        // The hidden-trace switch is only enabled under the pattern style, so a pattern is stored
        // first; tapping it saves the flag and enables the vibrate option.
        monitor.setPattern("01258");
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "is_hide_pw_trace");
        assertTrue(prefs.isHidePwTrace());
        assertTrue(s.findPreference("is_vibrate_traceless_unlock").isEnabled());
    }

    @Test
    public void visitedItemsLoseTheirNewMarkAndTellTheMainScreen() {
        AppLockSettingActivity s = openSettings();
        // Rows are read by adapter position, so rows 21 and 22 stay reachable whatever is on
        // screen. The translate row opens a view intent, the thanks row opens a dialog, and the
        // result intent asks the main screen to refresh its menu mark.
        Preference translate = item(s, 21);
        Preference thanks = item(s, 22);
        TestHost.tapPreference(s, translate);
        TestHost.tapPreference(s, thanks);
        assertEquals("Volunteer translation", translate.getTitle().toString());
        assertEquals("Thanks to our volunteers", thanks.getTitle().toString());
        assertEquals(Uri.parse("https://translate.example/project/app-lock/invite"), shadowOf(s).getNextStartedActivity().getData());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("refresh_menu_setting_new_mark", false));
    }

    @Test
    public void backOutOfThePinCheckKeepsTheNumberPasswordAndItsOptions() throws Exception {
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "applock_pw_style");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity check = startNext(s);
        // Back finishes the PIN check, so the switch to pattern never happens: style stays 0 and
        // both trace options stay disabled after settings resumes.
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(check.isFinishing());
        settings.pause().resume();
        assertEquals(0, prefs.getPwStyle());
        assertEquals("Number password", s.findPreference("applock_pw_style").getSummary());
        assertFalse(s.findPreference("is_hide_pw_trace").isEnabled());
        assertFalse(s.findPreference("is_vibrate_traceless_unlock").isEnabled());
    }

    @Test
    public void mainMenuMarkGoesOnceEveryMarkedSettingWasVisited() {
        // Every settings mark except volunteer translation is marked seen, so visiting row 21
        // clears the last one.
        prefs.setChangeAppIconNewMarkShown();
        prefs.hideUninstallProtectMark();
        prefs.setWatchInstallMarkShown();
        prefs.setVolunteerThanksMarkShown();
        prefs.addFlag("applock_setting_defence_mode_dialog_item_new_mark_key", 1);
        AppLockActivity main = Robolectric.buildActivity(AppLockActivity.class).setup().visible().get();
        main.findViewById(R.id.setting_layout).performClick();
        ListView menu = main.findViewById(R.id.menu_list);
        shadowOf(menu).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        AppLockSettingActivity s = Robolectric.buildActivity(AppLockSettingActivity.class, open).setup().get();
        TestHost.tapPreference(s, item(s, 21));
        // Hands the settings result to the main screen as if settings had returned, so the
        // reopened menu must drop the mark on row 0.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        main.findViewById(R.id.setting_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, menu.getChildAt(0).findViewById(R.id.menu_item_new_mark).getVisibility());
    }

    @Test
    public void passwordTypeDialogChecksTheCurrentTypeAndChoosingItAsksNothing() {
        AppLockSettingActivity s = openSettings();
        TestHost.tapPreference(s, "applock_pw_style");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog checks the current style, 0; picking that same item starts no check and
        // leaves the summary unchanged.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("Number password", s.findPreference("applock_pw_style").getSummary());
    }

    @Test
    public void hiddenPatternWithVibrateOffDoesNotVibrate() throws Exception {
        // Pattern plus hidden trace are set, so the vibrate switch is enabled, and one tap turns
        // it off. Drawing the right pattern on the lock screen must then leave the vibrator's
        // recorded time at 0 ms.
        monitor.setPattern("01258");
        prefs.setHidePwTrace(true);
        TestHost.tapPreference(openSettings(), "is_vibrate_traceless_unlock");
        assertFalse(prefs.isVibrateTracelessUnlock());
        drawPattern(openPatternLock(), 0, 1, 2, 5, 8);
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    // ---- helpers ----

    private AppLockSettingActivity openSettings() {
        settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().visible();
        return settings.get();
    }

    /**
     * Uses the adapter, not getChildAt, so the position counts every row of the screen, including
     * rows scrolled out of view.
     */
    private static Preference item(AppLockSettingActivity s, int position) {
        return (Preference) s.getListView().getAdapter().getItem(position);
    }

    private ApplockPatternActivity openPatternLock() {
        // Builds the lock screen intent for the current style and this app's own package, passing
        // 3 through unchanged.
        Intent lock = LockScreenLauncher.createLockIntent(app, prefs.getPwStyle(), 3, app.getPackageName());
        return Robolectric.buildActivity(ApplockPatternActivity.class, lock).setup().visible().get();
    }

    /**
     * The next started intent must name a component; its class is loaded by name, and asSubclass
     * throws if it is not an Activity.
     */
    private static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
    }
}
