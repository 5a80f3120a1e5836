/*
 * Tests opening the app with a lock already set, and recovering through the security question. The
 * PIN or pattern is stored through the AppLockMonitor from setUp. launchLocked taps the icon and
 * returns the lock-screen intent the guide started, open builds that screen, and LockScreens input
 * drives it. Each test then checks which activity was started next and whether the stored code
 * changed.
 */
package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.ui.LockScreens.drawPattern;
import static com.torvonix.android.applock.pro.ui.LockScreens.enterPin;
import static com.torvonix.android.applock.pro.ui.LockScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.LockHost;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening the app when a password is set, and resetting a forgotten one through the security question. */
@RunWith(RobolectricTestRunner.class)
public class SelfLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockMonitor lock;

    @Before
    public void setUp() {
        lock = ComponentProvider.getLockManager(app);
    }

    /** Taps the launcher icon; the guide must close and ask for the password (mode 3). */
    private Intent launchLocked(Class<? extends Activity> screen) {
        Activity guide = LockScreens.launch();
        assertTrue(guide.isFinishing());
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Setup uses password_intent 0 and the reset after a right answer uses 4.
        assertEquals(3, intent.getIntExtra("password_intent", -1));
        return intent;
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing more was started; the queue is consumed, so each call sees
        // only the next start.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the security question from the lock screen's forgot link and types an answer. */
    private SecurityQuestionActivity forgot(Activity lockScreen, String answer) {
        lockScreen.findViewById(R.id.forget_password_hint).performClick();
        Intent intent = shadowOf(lockScreen).getNextStartedActivity();
        // target_key 2 marks the forgot path, against 1 during setup.
        assertEquals(2, intent.getIntExtra("target_key", -1));
        SecurityQuestionActivity screen = open(SecurityQuestionActivity.class, intent);
        // The screen shows the question at the index saved by setQuestion, which is questions[2].
        assertEquals(screen.questions[2], ((TextView) screen.findViewById(R.id.questionText)).getText().toString());
        ((EditText) screen.findViewById(R.id.inputAnswer)).setText(answer);
        screen.findViewById(R.id.btnFinish).performClick();
        return screen;
    }

    private void setQuestion() {
        // Question index 2 with the answer Rex; forgot must be given exactly this text to pass.
        AppLockPreferences.getInstance(app).setSecurityQuestion(2);
        AppLockPreferences.getInstance(app).setSecurityAnswer("Rex");
    }

    @Test
    public void launcherAsksPinFirstThenShowsMainScreen() throws Exception {
        lock.setPasswordCode(1234);
        AppLockPasswordActivity pad = open(AppLockPasswordActivity.class, launchLocked(AppLockPasswordActivity.class));
        enterPin(pad, "1234");

        assertTrue(pad.isFinishing());
        assertEquals(AppLockActivity.class.getName(), nextStarted(pad));
    }

    @Test
    public void cancelOnSelfLockGoesHomeNotToMainScreen() {
        LockHost.addActivity(new ComponentName("com.example.home", "com.example.home.Launcher"), Intent.CATEGORY_HOME);
        lock.setPasswordCode(1234);
        AppLockPasswordActivity pad = open(AppLockPasswordActivity.class, launchLocked(AppLockPasswordActivity.class));
        ((GridView) pad.findViewById(R.id.password)).getChildAt(9).performClick();

        assertTrue(pad.isFinishing());
        // The only start is a home intent, and the next call finds the queue empty, so the main
        // screen never opens.
        assertTrue(shadowOf(pad).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(nextStarted(pad));
    }

    @Test
    public void forgotPasswordRightAnswerSetsNewPin() throws Exception {
        lock.setPasswordCode(1234);
        setQuestion();
        AppLockPasswordActivity pad = open(AppLockPasswordActivity.class, launchLocked(AppLockPasswordActivity.class));

        SecurityQuestionActivity question = forgot(pad, "Rex");
        assertTrue(question.isFinishing());
        // The right answer finishes the question and starts the PIN set pad for a result, with
        // password_intent 4.
        Intent reset = shadowOf(question).getNextStartedActivityForResult().intent;
        assertEquals(4, reset.getIntExtra("password_intent", -1));
        AppLockPasswordSetActivity setPad = open(AppLockPasswordSetActivity.class, reset);
        enterPin(setPad, "9876");
        enterPin(setPad, "9876");

        assertTrue(setPad.isFinishing());
        // The new PIN replaces the old one and is checked as the number 9876.
        assertTrue(lock.isPasswordMatch(9876));
    }

    @Test
    public void patternCheckRefusesWrongPatternAndTakesStoredOne() {
        lock.setPattern("0125");
        ApplockPatternActivity screen = open(ApplockPatternActivity.class, launchLocked(ApplockPatternActivity.class));
        // Only the last cell differs from the stored "0125", yet the screen shows the failure
        // toast, stays open and starts nothing.
        drawPattern(screen, 0, 1, 2, 4);
        assertEquals(app.getString(R.string.input_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(nextStarted(screen));

        drawPattern(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        assertEquals(AppLockActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void securityQuestionRefusesWrongAnswerAndLinkNeedsAQuestion() throws Exception {
        lock.setPasswordCode(1234);
        Intent locked = launchLocked(AppLockPasswordActivity.class);
        // With no question saved, the forgot link is gone.
        assertEquals(View.GONE, open(AppLockPasswordActivity.class, locked).findViewById(R.id.forget_password_hint).getVisibility());

        setQuestion();
        // A second pad is built from the same intent after the question is saved, so the link is
        // checked on a screen created with the question present. "rex" differs from the saved
        // answer only in case and is still refused.
        SecurityQuestionActivity question = forgot(open(AppLockPasswordActivity.class, locked), "rex");
        assertEquals(app.getString(R.string.wrong_security_answer_hint), ShadowToast.getTextOfLatestToast());
        // A wrong answer clears the field and leaves the old PIN in place.
        assertEquals("", ((EditText) question.findViewById(R.id.inputAnswer)).getText().toString());
        assertFalse(question.isFinishing());
        assertNull(nextStarted(question));
        assertTrue(lock.isPasswordMatch(1234));
    }
}
