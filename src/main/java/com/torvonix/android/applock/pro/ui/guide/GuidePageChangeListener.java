/*
 * Keeps the guide's slide indicators and ViewFlipper in step with the ViewPager. On each selection
 * it colours the matching indicator and stores the page as currentPage. It then moves the flipper
 * one child forward when the new page is after lastPage, otherwise one child back, and finally
 * records lastPage.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.animation.AnimationUtils;

import com.torvonix.android.applock.pro.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // highlight the selected slide item
        for (int j = 0; j < activity.itemViews.length; j++) {
            // Every indicator is recoloured each time, so when position is in range exactly one
            // shows the selected colour.
            if (j == position) {
                activity.itemViews[j].setBackgroundColor(activity.getResources().getColor(R.color.guide_slide_item_selected));
            } else {
                activity.itemViews[j].setBackgroundColor(activity.getResources().getColor(R.color.guide_slide_item_unselect));
            }
        }
        // set current selected
        activity.currentPage = position;

        // viewFlipper flip logic
        if (activity.currentPage > activity.lastPage) {
            // move next
            if (activity.viewFlipper.getDisplayedChild() == (activity.viewFlipper.getChildCount() - 1)) {
                // The flipper moves by one child per selection whatever the page distance. At the
                // last child a forward selection only stops flipping.
                activity.viewFlipper.stopFlipping();
            } else {
                // The push-up animations are set before showNext so the forward step uses them;
                // the backward branch sets the push-down pair.
                activity.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
                activity.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
                activity.viewFlipper.showNext();
                activity.viewFlipper.stopFlipping();
            }
        } else {
            // move previous
            if (activity.viewFlipper.getDisplayedChild() == 0) {
                // At the first child a backward selection only stops flipping.
                activity.viewFlipper.stopFlipping();
            } else {
                activity.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_in));
                activity.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_out));
                activity.viewFlipper.showPrevious();
                activity.viewFlipper.stopFlipping();
            }
        }
        // Updated after the flip, so the comparison above used the page selected before this one.
        activity.lastPage = activity.currentPage;
    }
}
