/*
 * Moves the preview ViewPager to the page of the selected title tab, so tab taps and pages stay in
 * step.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import com.torvonix.android.applock.pro.view.TabSelectListener;

final class PagerListener implements TabSelectListener {

    final ThemePreviewActivity activity;

    PagerListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }

}
