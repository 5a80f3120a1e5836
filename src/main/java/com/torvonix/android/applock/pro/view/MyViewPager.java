/*
 * ViewPager that ignores all touches until swipeEnabled is set, since the field starts false. Away
 * from the first page, a move left of the down point is not intercepted, so the child under the
 * finger keeps that gesture. All other gestures go to ViewPager as usual.
 */
package com.torvonix.android.applock.pro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the main screen. Swiping can be switched off, and away from the first page a leftward
 * drag is left to the row slides of the page's list.
 */
public class MyViewPager extends ViewPager {
    private boolean swipeEnabled;
    private boolean firstPage = true;
    private float downX;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down position is kept, and later moves compare against it: a down at 200
            // followed by a move to 150 counts as leftward.
            downX = ev.getX();
        } else if (!firstPage && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() < downX) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, events reaching the pager directly are not consumed and pass back up
        // to its parent.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
