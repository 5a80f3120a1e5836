/*
 * Draws a bar one tab wide beneath its children, after they draw, with its left edge at (position
 * + positionOffset) tab widths. scrollTab takes a page index and a fractional offset, as pager
 * scroll callbacks supply them. A click on any child reports that child's index to the
 * TabSelectListener.
 */
package com.torvonix.android.applock.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-tab title strip. Its tabs are the TextView children given in the layout. An indicator under
 * the tabs follows the pager.
 */
public class TitleIndicatorSlider extends LinearLayout implements View.OnClickListener {
    private final Paint indicatorPaint = new Paint();
    private final float indicatorHeight;
    private TabSelectListener tabListener;
    private int position;
    private float positionOffset;

    public TitleIndicatorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(0xFF33B5E5);
        // 3 dp in pixels, for example 6 px at density 2.0.
        indicatorHeight = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only children present at inflation get this click listener; children added later in
            // code do not.
            getChildAt(i).setOnClickListener(this);
        }
    }

    public TextView getTabView(int index) {
        // Casts without checking, so a child that is not a TextView at that index throws
        // ClassCastException.
        return (TextView) getChildAt(index);
    }

    public void setTabText(int index, String text) {
        getTabView(index).setText(text);
    }

    public void setTabListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    /** Puts the indicator under the given tab. */
    public void setCurrentTab(int index) {
        scrollTab(index, 0);
    }

    /** Puts the indicator the given fraction of the way from a tab toward the next one. */
    public void scrollTab(int index, float offset) {
        position = index;
        positionOffset = offset;
        // invalidate schedules dispatchDraw, which redraws the bar at its new place.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (tabListener != null) {
            // A click does not move the indicator itself. The listener must call setCurrentTab or
            // scroll the pager for the bar to follow.
            tabListener.onTabSelected(indexOfChild(v));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The width is split evenly among the children. With a width of 720 and two tabs, tabWidth
        // is 360, and position 0 with offset 0.5 puts the bar at 180..540 along the bottom
        // indicatorHeight pixels.
        float tabWidth = getWidth() / (float) getChildCount();
        float left = (position + positionOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }
}
