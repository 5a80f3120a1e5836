package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.core.LockHost.app;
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
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.LockHost;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The lock screens the monitor opens over a locked app (mode 2). */
@RunWith(RobolectricTestRunner.class)
public class UnlockScreenTest {

    private static final String MAIL = "com.example.mail";

    @Before
    public void setUp() throws Exception {
        LockHost.lockApp(MAIL, "Mail");
    }

    @Test
    public void rightPinLetsTheLockedAppThrough() throws Exception {
        Activity screen = openLockScreen(ApplockPasswordNoHistoryActivity.class);
        assertEquals("Mail", ((TextView) screen.findViewById(R.id.appname)).getText().toString());
        typePin(screen, 1, 2, 3, 4);
        awaitMain(screen::isFinishing);
        assertNull(LockHost.tick());
    }

    @Test
    public void wrongPinIsRefusedWithAMessageAndTheRightOneThenAccepted() throws Exception {
        Activity screen = openLockScreen(ApplockPasswordNoHistoryActivity.class);
        typePin(screen, 4, 3, 2, 1);
        awaitMain(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(screen.getString(R.string.input_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.input_password),
                ((TextView) screen.findViewById(R.id.applock_password_hint)).getText().toString());
        typePin(screen, 1, 2, 3, 4);
        awaitMain(screen::isFinishing);
    }

    @Test
    public void rightPatternLetsTheLockedAppThrough() {
        ComponentProvider.getLockManager(app()).setPattern("01258");
        Activity screen = openLockScreen(ApplockPatternNoHistoryActivity.class);
        draw(screen, true, 0, 1, 2, 5, 8);
        assertTrue(screen.isFinishing());
        assertNull(LockHost.tick());
    }

    @Test
    public void wrongPatternIsRefusedWithAMessageAndTheRightOneThenAccepted() {
        ComponentProvider.getLockManager(app()).setPattern("01258");
        Activity screen = openLockScreen(ApplockPatternNoHistoryActivity.class);
        draw(screen, true, 0, 3, 6, 7);
        assertEquals(screen.getString(R.string.input_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        draw(screen, true, 0, 1, 2, 5, 8);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hiddenTraceDrawsNoTraceAndVibratesOnCellHits() {
        ComponentProvider.getLockManager(app()).setPattern("01258");
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        Activity shown = openLockScreen(ApplockPatternNoHistoryActivity.class);
        TraceCanvas trace = new TraceCanvas();
        draw(shown, false, 0, 1, 2).draw(trace);
        assertTrue(trace.paths > 0 && trace.filled == 3);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        AppLockPreferences.getInstance(app()).setHidePwTrace(true);
        Activity hidden = openLockScreen(ApplockPatternNoHistoryActivity.class);
        trace = new TraceCanvas();
        draw(hidden, false, 0, 1, 2).draw(trace);
        assertEquals(0, trace.paths + trace.filled);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    private static <T extends Activity> T openLockScreen(Class<T> type) {
        LockHost.startLockService();
        LockHost.top(MAIL, MAIL + ".Inbox");
        Intent lock = LockHost.tick();
        assertEquals(type.getName(), lock.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, lock).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the keypad: keys 1-9 are the grid's first nine cells. */
    private static void typePin(Activity screen, int... digits) {
        GridView keypad = screen.findViewById(R.id.password);
        for (int digit : digits) {
            keypad.getChildAt(digit - 1).performClick();
        }
    }

    /** Swipes across the pattern cells (row * 3 + column), lifting the finger if asked. */
    private static LockPatternView draw(Activity screen, boolean lift, int... cells) {
        LockPatternView view = screen.findViewById(R.id.password);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        int action = MotionEvent.ACTION_DOWN;
        float x = 0;
        float y = 0;
        for (int cell : cells) {
            x = (view.getWidth() - 3 * size) / 2 + (cell % 3 + 0.5f) * size;
            y = (view.getHeight() - 3 * size) / 2 + (cell / 3 + 0.5f) * size;
            touch(view, action, x, y);
            action = MotionEvent.ACTION_MOVE;
        }
        if (lift) {
            touch(view, MotionEvent.ACTION_UP, x, y);
        }
        return view;
    }

    private static void touch(LockPatternView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The four-digit check reaches the screen from a short-lived thread via its handler. */
    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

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
