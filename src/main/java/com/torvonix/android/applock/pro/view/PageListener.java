/*
 * SlideListView calls onPageStart before it moves a row, and calls onPageSelected only for a slide
 * that passed the open threshold.
 */
package com.torvonix.android.applock.pro.view;

import android.view.View;

/**
 * Row slides of a SlideListView: a slide starts, then a slide opens the given row.
 */
public interface PageListener {
    void onPageStart();

    void onPageSelected(View view);
}
