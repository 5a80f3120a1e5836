/*
 * Walks the first-run setup end to end. Each test launches the guide and takes the set-screen
 * intent it asked for, then opens that screen with the intent. It enters the code twice through
 * LockScreens and follows the started activities to the security question and on to
 * AppLockActivity. Results are read from AppLockPreferences, the lock manager, and the services
 * and activities the shadows record. Each shadow's start queue is consumed in order, so every
 * check takes the next item.
 */
package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.ui.LockScreens.drawPattern;
import static com.torvonix.android.applock.pro.ui.LockScreens.enterPin;
import static com.torvonix.android.applock.pro.ui.LockScreens.hint;
import static com.torvonix.android.applock.pro.ui.LockScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.service.AppLockService;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** First run: the guide's two buttons, setting a PIN or a pattern, the security question, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps one of the guide's two buttons and returns the set screen it asked for. */
    private Intent guideButton(int id) {
        // A new guide is launched on each call, so two calls in one test do not share a screen.
        Activity guide = LockScreens.launch();
        guide.findViewById(id).performClick();
        // The guide starts the set screen for a result, so the intent is read from the for-result
        // queue.
        return shadowOf(guide).getNextStartedActivityForResult().intent;
    }

    /** Answers the security question the set screen opened and returns what it starts next. */
    private Intent answerSecurityQuestion(Activity setScreen) {
        Intent question = shadowOf(setScreen).getNextStartedActivity();
        // target_key 1 marks the question opened from setup; the forgot path in SelfLockTest sees
        // 2.
        assertEquals(1, question.getIntExtra("target_key", -1));
        SecurityQuestionActivity screen = open(SecurityQuestionActivity.class, question);
        screen.findViewById(R.id.questionTextView).performClick();
        // Tapping the question text opens a list dialog, and item 3 becomes the stored question
        // index checked below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        ((EditText) screen.findViewById(R.id.answer)).setText("Rex");
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals(3, AppLockPreferences.getInstance(app).getSecurityQuestion());
        assertEquals("Rex", AppLockPreferences.getInstance(app).getSecurityAnswer());
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertLockOn() {
        AppLockMonitor lock = ComponentProvider.getLockManager(app);
        assertTrue(lock.hasPassword());
        assertTrue(lock.isLockEnabled());
        // Service starts form a queue, so the first one must be taken off before the lock service
        // can be read as the second; without this line the wrong service would be compared.
        shadowOf(app).getNextStartedService(); // the main service, started by the guide
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void guideButtonsOpenNumberAndPatternSetScreens() {
        Intent number = guideButton(R.id.numLockRelativeLayout);
        assertEquals(AppLockPasswordSetActivity.class.getName(), number.getComponent().getClassName());
        // Both set screens receive password_intent 0 from the guide.
        assertEquals(0, number.getIntExtra("password_intent", -1));
        Intent pattern = guideButton(R.id.patternLockRelativeLayout);
        assertEquals(ApplockPatternSetActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(0, pattern.getIntExtra("password_intent", -1));
    }

    @Test
    public void pinEnteredTwiceThenSecurityQuestionThenMainScreen() throws Exception {
        AppLockPasswordSetActivity pad = open(AppLockPasswordSetActivity.class, guideButton(R.id.numLockRelativeLayout));
        enterPin(pad, "1234");
        // After the first entry the pad stays open and its hint asks for confirmation; the second
        // equal entry finishes it.
        assertEquals(app.getString(R.string.ensure_password), hint(pad));
        enterPin(pad, "1234");

        assertTrue(pad.isFinishing());
        // The stored PIN is compared as the number 1234.
        assertTrue(ComponentProvider.getLockManager(app).isPasswordMatch(1234));
        assertLockOn();
        assertEquals(AppLockActivity.class.getName(), answerSecurityQuestion(pad).getComponent().getClassName());
    }

    @Test
    public void patternDrawnTwiceThenSecurityQuestionThenMainScreen() {
        ApplockPatternSetActivity screen = open(ApplockPatternSetActivity.class, guideButton(R.id.patternLockRelativeLayout));
        drawPattern(screen, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.ensure_password), hint(screen));
        drawPattern(screen, 0, 1, 2, 5);

        assertTrue(screen.isFinishing());
        // The pattern is stored as its cell numbers in draw order, and the style becomes 1 for a
        // pattern.
        assertEquals("0125", AppLockPreferences.getInstance(app).getPatternCode());
        assertEquals(1, AppLockPreferences.getInstance(app).getPwStyle());
        assertLockOn();
        assertEquals(AppLockActivity.class.getName(), answerSecurityQuestion(screen).getComponent().getClassName());
    }

    @Test
    public void skippingTheSecurityQuestionAlsoLeadsToMainScreen() throws Exception {
        AppLockPasswordSetActivity pad = open(AppLockPasswordSetActivity.class, guideButton(R.id.numLockRelativeLayout));
        enterPin(pad, "1234");
        enterPin(pad, "1234");
        // Here the question screen is taken straight from the pad's queue, without checking its
        // target_key.
        SecurityQuestionActivity question = open(SecurityQuestionActivity.class, shadowOf(pad).getNextStartedActivity());
        question.findViewById(R.id.btnSkip).performClick();

        assertTrue(question.isFinishing());
        // After a skip the saved question reads -1.
        assertEquals(-1, AppLockPreferences.getInstance(app).getSecurityQuestion());
        assertEquals(AppLockActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinConfirmMismatchIsRefusedAndStartsOver() throws Exception {
        AppLockPasswordSetActivity pad = open(AppLockPasswordSetActivity.class, guideButton(R.id.numLockRelativeLayout));
        enterPin(pad, "1234");
        enterPin(pad, "4321");

        // A different confirm entry shows the failure toast and puts the hint back to the first
        // step; no password is stored.
        assertEquals(app.getString(R.string.set_password_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.set_password), hint(pad));
        assertFalse(pad.isFinishing());
        assertFalse(ComponentProvider.getLockManager(app).hasPassword());
    }

    @Test
    public void patternTooShortOrUnconfirmedIsRefused() {
        ApplockPatternSetActivity screen = open(ApplockPatternSetActivity.class, guideButton(R.id.patternLockRelativeLayout));
        // Three cells are refused as too short and the screen stays on the first step. The
        // four-cell pattern that follows is accepted as a first entry.
        drawPattern(screen, 0, 1, 2);
        assertEquals(app.getString(R.string.pattern_password_short), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.set_password), hint(screen));

        drawPattern(screen, 0, 1, 2, 5);
        // The confirmation draws a different four-cell shape, so the same failure path as the PIN
        // mismatch runs.
        drawPattern(screen, 0, 4, 8, 5);
        assertEquals(app.getString(R.string.set_password_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.set_password), hint(screen));
        assertFalse(screen.isFinishing());
        assertFalse(ComponentProvider.getLockManager(app).hasPassword());
    }
}
