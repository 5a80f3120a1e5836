/*
 * Checks the PIN and pattern lock screens that appear when a locked app comes to the top.
 * openLockScreen starts the lock service through LockHost, reports the locked app's activity as
 * the top one, takes the intent the next tick produces and builds that activity from it. A later
 * tick that returns null shows the monitor has stopped asking to lock the app. TraceCanvas counts
 * drawing calls so the test can tell whether the pattern trace is drawn.
 */
package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.core.LockHost.app;
import static com.torvonix.android.applock.pro.ui.LockScreens.dragPattern;
import static com.torvonix.android.applock.pro.ui.LockScreens.drawPattern;
import static com.torvonix.android.applock.pro.ui.LockScreens.enterPin;
import static com.torvonix.android.applock.pro.ui.LockScreens.hint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.LockHost;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lock screens the monitor opens over a locked app (mode 2). */
@RunWith(RobolectricTestRunner.class)
public class UnlockScreenTest {

    private static final String MAIL = "com.example.mail";

    @Before
    public void setUp() throws Exception {
        // Every test locks the same app under the label that the PIN screen must show.
        LockHost.lockApp(MAIL, "Mail");
    }

    @Test
    public void wrongPinIsRefusedWithAMessageAndTheRightOneLetsTheLockedAppThrough() throws Exception {
        ApplockPasswordNoHistoryActivity screen = openLockScreen(ApplockPasswordNoHistoryActivity.class);
        assertEquals("Mail", ((TextView) screen.findViewById(R.id.appname)).getText().toString());
        // A wrong PIN keeps the screen open, toasts the failure and restores the input prompt as
        // hint; the later 1234 is accepted.
        enterPin(screen, "4321");
        assertEquals(screen.getString(R.string.input_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.input_password), hint(screen));
        enterPin(screen, "1234");
        assertTrue(screen.isFinishing());
        // A null intent on the next tick means the app is let through rather than locked again.
        assertNull(LockHost.tick());
    }

    @Test
    public void rightPatternLetsTheLockedAppThrough() {
        // The stored pattern lists the same cells, in the same order, that drawPattern is given:
        // 0, 1, 2, 5, 8.
        ComponentProvider.getLockManager(app()).setPattern("01258");
        ApplockPatternNoHistoryActivity screen = openLockScreen(ApplockPatternNoHistoryActivity.class);
        drawPattern(screen, 0, 1, 2, 5, 8);
        assertTrue(screen.isFinishing());
        assertNull(LockHost.tick());
    }

    @Test
    public void hiddenTraceDrawsNoTraceAndVibratesOnCellHits() {
        ComponentProvider.getLockManager(app()).setPattern("01258");
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        ApplockPatternNoHistoryActivity shown = openLockScreen(ApplockPatternNoHistoryActivity.class);
        TraceCanvas trace = new TraceCanvas();
        // With the trace shown, dragging over three cells draws at least one path and exactly
        // three filled circles, and nothing vibrates.
        dragPattern(shown, 0, 1, 2).draw(trace);
        assertTrue(trace.paths > 0 && trace.filled == 3);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // Hiding the trace applies to a fresh screen: it draws no path and no filled circle, yet
        // the shadow vibrator's recorded duration goes from 0 to 30 ms.
        AppLockPreferences.getInstance(app()).setHidePwTrace(true);
        ApplockPatternNoHistoryActivity hidden = openLockScreen(ApplockPatternNoHistoryActivity.class);
        trace = new TraceCanvas();
        dragPattern(hidden, 0, 1, 2).draw(trace);
        assertEquals(0, trace.paths + trace.filled);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    private static <T extends Activity> T openLockScreen(Class<T> type) {
        LockHost.startLockService();
        // Reports an activity of the locked package as the top one, so the next tick produces the
        // lock intent.
        LockHost.top(MAIL, MAIL + ".Inbox");
        Intent lock = LockHost.tick();
        // The tick's intent must name the expected lock screen class; a different class means the
        // other lock type was chosen.
        assertEquals(type.getName(), lock.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, lock).setup().visible().get();
        // Runs work the screen posted while starting, before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Canvas that records only what the trace tests count: every path, and every circle drawn with
     * a non-stroke paint; stroked circles are ignored.
     */
    private static final class TraceCanvas extends Canvas {
        int paths;
        int filled;

        @Override
        public void drawPath(Path path, Paint paint) {
            paths++;
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            if (paint.getStyle() != Paint.Style.STROKE) {
                filled++;
            }
        }
    }
}
