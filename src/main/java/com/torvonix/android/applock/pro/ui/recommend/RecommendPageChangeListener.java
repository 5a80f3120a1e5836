/*
 * Keeps the recommend ViewPager off its first and last pages and keeps the dot indicators in step
 * with the selected page. It reads viewPager, pageViews and markViews directly from the
 * package-visible fields of RecommendActivity. Inner page p lights dot p - 1.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.support.v4.view.ViewPager;

import com.torvonix.android.applock.pro.R;

final class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private RecommendActivity activity;
	
	RecommendPageChangeListener(RecommendActivity activity) {
		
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

		// the first and last pages are edge pages; bounce back to the neighbouring page
		if (position == 0) {
			activity.viewPager.setCurrentItem(position + 1);
		} else if (position == activity.pageViews.size() - 1) {
			activity.viewPager.setCurrentItem(position - 1);
		} else {
			// With 5 pages, position 2 marks markViews[1] as selected and the rest as unselected.
			// markViews needs at least pageViews.size() - 2 entries, or position - 1 runs past its
			// end.
			for (int i = 0; i < activity.markViews.length; i++) {

				if (position - 1 == i) {
					activity.markViews[position - 1].setBackgroundResource(R.drawable.mark_point_select);
				} else {
					activity.markViews[i].setBackgroundResource(R.drawable.mark_point_unselect);
				}
			}
		}
	}
}
