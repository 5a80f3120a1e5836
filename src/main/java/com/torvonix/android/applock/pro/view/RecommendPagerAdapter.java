/*
 * Serves prebuilt views as pager pages. instantiateItem adds the list's view to the container and
 * returns the view itself as the page key, which isViewFromObject compares by identity.
 */
package com.torvonix.android.applock.pro.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the views of the given list, which the caller may change before
 * notifyDataSetChanged().
 */
public class RecommendPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public RecommendPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on each
        // notifyDataSetChanged, so removals or reorders in the list take effect. Each view must
        // have no other parent when it is added again.
        return POSITION_NONE;
    }
}
