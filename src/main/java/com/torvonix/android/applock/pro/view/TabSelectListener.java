/*
 * Receives the child index of the tab clicked in TitleIndicatorSlider.
 */
package com.torvonix.android.applock.pro.view;

public interface TabSelectListener {
    void onTabSelected(int position);
}
