/*
 * Draws a 3x3 grid of circles in a centred square and turns touch movement into an ordered list of
 * cells, each entered at most once per gesture. A down clears the previous pattern and starts a
 * new one. Each newly hit cell is appended and reported to the listener, and up or cancel reports
 * the whole pattern if any cell was hit. Display mode, the hidden trace and the vibration switch
 * change only how the pattern is drawn or felt, never which cells are recorded.
 */
package com.torvonix.android.applock.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvonix.android.applock.pro.analytics.VibrationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 pattern input. Cell i is row i / 3, column i % 3.
 */
public class LockPatternView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in hit order; selected holds the same cells by index for quick membership tests, and
     * clearPattern resets both together.
     */
    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    private final boolean[] selected = new boolean[9];
    private PatternInputListener listener;
    private PatternResult displayMode = PatternResult.Correct;
    private boolean hidePwTrace;
    private boolean vibrateTraceless;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternInputListener listener) {
        this.listener = listener;
    }

    /** Draws the pattern as right or wrong. */
    public void setDisplayMode(PatternResult displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /** Hides the cells drawn and the path. */
    public void setHidePwTrace(boolean hidePwTrace) {
        this.hidePwTrace = hidePwTrace;
        invalidate();
    }

    /** Vibrates on each cell hit while the trace is hidden. */
    public void setVibrateTraceless(boolean vibrateTraceless) {
        this.vibrateTraceless = vibrateTraceless;
    }

    public void clearPattern() {
        pattern.clear();
        Arrays.fill(selected, false);
        displayMode = PatternResult.Correct;
        invalidate();
    }

    private float cellSize() {
        // One cell's side is a third of the shorter edge, so the grid is square: a 300x600 view
        // gives 100.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The margin centres the grid, then half a cell more reaches the centre: in a 600x300 view
        // with cell 100, column 0 centres at 150 + 50 = 200.
        return (getWidth() - 3 * cellSize()) / 2 + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + (row + 0.5f) * cellSize();
    }

    private void addCellAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // A touch counts within a third of a cell of a centre, wider than the drawn circle's
            // quarter-cell radius: with cell 90 that is 30 px against 22.5. Only the current point
            // is tested, so a fast move can pass over a cell without adding it.
            if (!selected[i] && Math.hypot(x - centerX(i % 3), y - centerY(i / 3)) < cellSize() / 3) {
                selected[i] = true;
                pattern.add(PatternCell.of(i / 3, i % 3));
                if (hidePwTrace && vibrateTraceless) {
                    VibrationHelper.vibrate(getContext());
                }
                if (listener != null) {
                    // The listener gets the live list itself after every new cell, not a snapshot.
                    listener.onPatternDrawn(pattern);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is kept for every event so onDraw can draw the trailing line to the finger.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // clearPattern also resets displayMode to Correct, so a wrong result stays red only
            // until the next touch.
            clearPattern();
            drawing = true;
            if (listener != null) {
                listener.onPatternStart();
            }
            addCellAt(touchX, touchY);
            break;
        case MotionEvent.ACTION_MOVE:
            addCellAt(touchX, touchY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            drawing = false;
            // A gesture that hit no cell ends without a complete call.
            if (listener != null && !pattern.isEmpty()) {
                listener.onPatternComplete(pattern);
            }
            break;
        }
        invalidate();
        // Always true, so the view keeps receiving the move and up events of every gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Wrong draws everything red; any other mode draws white.
        paint.setColor(displayMode == PatternResult.Wrong ? Color.RED : Color.WHITE);
        paint.setStrokeWidth(size / 30);
        for (int i = 0; i < 9; i++) {
            // With the trace hidden, every circle is drawn as an outline only, so the hit cells
            // can't be told apart.
            paint.setStyle(selected[i] && !hidePwTrace ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i % 3), centerY(i / 3), size / 4, paint);
        }
        if (hidePwTrace || pattern.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < pattern.size(); i++) {
            PatternCell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        // While the finger is down, the path continues from the last cell to the touch point.
        if (drawing) {
            path.lineTo(touchX, touchY);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The path is a twelfth of a cell wide and the circle outlines a thirtieth: with cell 120
        // that is 10 and 4.
        paint.setStrokeWidth(size / 12);
        canvas.drawPath(path, paint);
    }
}
