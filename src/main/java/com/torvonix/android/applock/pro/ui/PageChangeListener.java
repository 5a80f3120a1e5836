/*
 * Keeps the tab slider and the pager state in step with the ViewPager. Page scrolls move the tab
 * indicator by position and offset. A selection sets the current tab and tells the pager whether
 * it is on the first page. For any page other than 0, it also asks the activity to show its guide
 * if needed.
 */
package com.torvonix.android.applock.pro.ui;

import android.support.v4.view.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AppLockActivity activity;

    public PageChangeListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.tabSlider.setCurrentTab(position);
        if (position == 0) {
            activity.viewPager.setFirstPage(true);
        } else {
            activity.viewPager.setFirstPage(false);
            activity.showGuideIfNeeded();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.tabSlider.scrollTab(position, positionOffset);
    }
}
