/*
 * Moves the guide's ViewPager one page forward on request and stops at the last page.
 */
package com.torvonix.android.applock.pro.ui.guide;

final class GuideNextListener implements GuideNextCallback {

    final GuideActivity activity;

    GuideNextListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext() {
        // With five item ids, a request made on page 4 is ignored.
        if(activity.currentPage < (activity.itemIds.length - 1)) {
            activity.viewPager.setCurrentItem(activity.currentPage + 1);
        }
    }
}
