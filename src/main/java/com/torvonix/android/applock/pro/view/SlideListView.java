/*
 * Takes over horizontal drags on rows only when listIndex is 1 and disguise is enabled; otherwise
 * ListView handles touches as usual. ACTION_DOWN records the start point and the target row. A
 * leftward move past touch slop that is more horizontal than vertical starts a slide, and later
 * moves translate the row's children. Up or cancel then either latches the row open or snaps it
 * back. slideRow, slidePosition and slideOpen persist between gestures, so closeSlide can reset
 * the open row later.
 */
package com.torvonix.android.applock.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.TranslationHelper;

/**
 * List whose rows slide to the left, on the locked list (index 1) while disguise is on. A slide
 * moves every child of the row except item_bottom_text, which it uncovers. A slide past half of
 * that text's width opens the row and reports it to the PageListener; a shorter one springs back.
 */
public class SlideListView extends ListView {
    private int listIndex;
    private boolean disguiseEnabled;
    private int touchSlop;
    private PageListener slideListener;
    private View slideRow;
    private int slidePosition = INVALID_POSITION;
    private boolean sliding;
    private boolean slideOpen;
    private float slideWidth;
    private float downX;
    private float downY;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setDisguiseEnabled(boolean disguiseEnabled) {
        this.disguiseEnabled = disguiseEnabled;
    }

    /**
     * Must run before touches arrive. Until then touchSlop is 0, and any leftward move that is
     * more horizontal than vertical starts a slide.
     */
    public void initSlide() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnSlideListener(PageListener slideListener) {
        this.slideListener = slideListener;
    }

    public boolean isSlideOpen() {
        return slideOpen;
    }

    public void closeSlide() {
        // Clearing slideOpen lets the next ACTION_DOWN pick a new row. slideRow stays set, so a
        // later call moves that same row back.
        slideOpen = false;
        if (slideRow != null) {
            moveRow(0);
        }
    }

    /** Adapter position of the row being slid or slid open. */
    public int getSlidePosition() {
        return slidePosition;
    }

    private void moveRow(float x) {
        // Shifts every child except item_bottom_text. A negative x goes through
        // TranslationHelper.setTranslationClamped with -slideWidth as its bound, and any x of zero
        // or more resets the children to 0, so a row never slides right.
        ViewGroup row = (ViewGroup) slideRow;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child.getId() == R.id.item_bottom_text) {
                continue;
            }
            if (x < 0) {
                TranslationHelper.setTranslationClamped(child, -slideWidth, x);
            } else {
                child.setTranslationX(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listIndex != 1 || !disguiseEnabled) {
            return super.onTouchEvent(ev);
        }
        // dx is measured from the last ACTION_DOWN; on a down event it uses the old downX, but
        // that branch never reads it.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // While a row is open its position is kept, so getSlidePosition still reports the open
            // row during the next tap.
            if (!slideOpen) {
                slidePosition = pointToPosition((int) downX, (int) downY);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A vertical move past slop closes an open row before the list scrolls.
            if (slideOpen && Math.abs(ev.getY() - downY) > touchSlop) {
                closeSlide();
            }
            // Starts a slide only when the finger has moved left beyond slop and further left than
            // up or down. With slop 16, dx -20 and dy 10 starts a slide, but dx -20 and dy 25 does
            // not.
            if (!sliding && !slideOpen && slidePosition != INVALID_POSITION && dx < -touchSlop
                    && -dx > Math.abs(ev.getY() - downY)) {
                sliding = true;
                // ListView children cover only the visible rows, so subtracting the first visible
                // position turns the adapter position into a child index. slideWidth is read here
                // so the threshold follows the current layout.
                slideRow = getChildAt(slidePosition - getFirstVisiblePosition());
                slideWidth = slideRow.findViewById(R.id.item_bottom_text).getWidth();
                // Stops a parent such as a pager from taking the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (slideListener != null) {
                    slideListener.onPageStart();
                }
                // The list drops its own press and scroll handling of this gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            // Returning true without calling super keeps ListView from scrolling or clicking while
            // the row moves.
            if (sliding) {
                moveRow(dx);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (sliding) {
                sliding = false;
                // Opens when the drag passed half of slideWidth: with a width of 200 px, dx -120
                // opens the row and dx -80 snaps it back.
                if (dx < -slideWidth / 2) {
                    slideOpen = true;
                    moveRow(-slideWidth);
                    if (slideListener != null) {
                        slideListener.onPageSelected(slideRow);
                    }
                } else {
                    closeSlide();
                }
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }
}
