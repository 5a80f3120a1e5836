/*
 * Keeps the activity's title slider in step with its ViewPager: scroll offsets move the tab
 * indicator during a swipe, and a settled selection fixes the current tab, while scroll-state
 * changes are ignored.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.support.v4.view.ViewPager;

public final class ThemePagerListener implements ViewPager.OnPageChangeListener {
    final ThemePreviewActivity activity;

    public ThemePagerListener(ThemePreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int intState) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        activity.titleSlider.scrollTab(position, offset);
    }

    @Override
    public final void onPageSelected(int position) {
        activity.titleSlider.setCurrentTab(position);
    }

}
