/*
 * Test helper that turns user gestures into view calls on activities built by Robolectric. launch
 * and open create visible activities. enterPin clicks keypad children and waits on the pad's
 * state. drawPattern and dragPattern turn cell numbers into touch events on the pattern view, at
 * coordinates taken from the view's laid-out size, so the screen must be visible first.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.ui.guide.DefaultGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the lock screens as a user does: taps on the keypad, a finger on the pattern grid. */
final class LockScreens {

    /** Taps the launcher icon: the guide, or what it starts in its place. */
    static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
                DefaultGuideActivity.class.getName());
        // visible() attaches the window so the views get a size, and touch() divides by that size.
        return Robolectric.buildActivity(DefaultGuideActivity.class, intent).setup().visible().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Taps the four keys, then lets the pad's short delay pass: the pad clears the entry or closes. */
    static void enterPin(PasswordBaseActivity pad, String pin) throws InterruptedException {
        GridView keys = pad.findViewById(R.id.password);
        for (char c : pin.toCharArray()) {
            // Keys 1 to 9 are children 0 to 8 and key 0 is child 10, so "1234" clicks children 0,
            // 1, 2 and 3; child 9 is not a digit. A character other than a digit gives an index
            // with no key behind it.
            keys.getChildAt(c == '0' ? 10 : c - '1').performClick();
        }
        // Waiting until enteredValue is back to 0 or the pad is finishing lets the next enterPin
        // start on an empty entry.
        TestHost.waitFor(() -> pad.enteredValue == 0 || pad.isFinishing());
    }

    /** Drags a finger over the cells (0-8, row by row) and lifts it. */
    static void drawPattern(ApplockPatternActivity screen, int... cells) {
        dragPattern(screen, cells);
        // The finger lifts on the last cell, so a one-cell pattern is just a down followed by an
        // up.
        touch(screen.patternView, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    /** Puts a finger on the first cell and drags it over the others without lifting it; returns the grid. */
    static View dragPattern(ApplockPatternActivity screen, int... cells) {
        for (int i = 0; i < cells.length; i++) {
            touch(screen.patternView, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i]);
        }
        return screen.patternView;
    }

    private static void touch(View grid, int action, int cell) {
        // The cells fill a square three cells wide, centred in the view. For a 300 by 600 grid the
        // side is 100, so cell 5 (row 1, column 2) is hit at x = 0 + 2.5 * 100 = 250 and y = 150 +
        // 1.5 * 100 = 300.
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        float x = (grid.getWidth() - 3 * size) / 2 + (cell % 3 + 0.5f) * size;
        float y = (grid.getHeight() - 3 * size) / 2 + (cell / 3 + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static String hint(Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.applock_password_hint)).getText().toString();
    }
}
