package com.torvonix.android.applock.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.ui.guide.DefaultGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the lock screens as a user does: taps on the keypad, a finger on the pattern grid. */
final class LockScreens {

    /** Taps the launcher icon: the guide, or what it starts in its place. */
    static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
                DefaultGuideActivity.class.getName());
        return Robolectric.buildActivity(DefaultGuideActivity.class, intent).setup().visible().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Taps the four keys, then lets the pad's short delay pass. */
    static void enterPin(PasswordBaseActivity pad, String pin) throws InterruptedException {
        GridView keys = pad.findViewById(R.id.password);
        for (char c : pin.toCharArray()) {
            keys.getChildAt(c == '0' ? 10 : c - '1').performClick();
        }
        for (int i = 0; i < 400 && pad.enteredValue != 0 && !pad.isFinishing(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drags a finger over the cells (0-8, row by row) and lifts it. */
    static void drawPattern(ApplockPatternActivity screen, int... cells) {
        View grid = screen.patternView;
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            float x = (grid.getWidth() - 3 * size) / 2 + (cell % 3 + 0.5f) * size;
            float y = (grid.getHeight() - 3 * size) / 2 + (cell / 3 + 0.5f) * size;
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    static String hint(Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.applock_password_hint)).getText().toString();
    }
}
