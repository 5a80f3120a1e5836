/*
 * Loads the two app lists off the main thread and binds them to the activity's pages.
 * doInBackground fills the main and other lists from the lock manager, refreshes each entry's
 * label and sorts both lists with the common comparator. It then returns them as a two-element
 * list. onPostExecute runs on the UI thread, stops the loading view and gives each page its list,
 * adapter items and tab titles. Cancellation is checked before each label refresh, and a cancelled
 * task does not reach onPostExecute.
 */
package com.torvonix.android.applock.pro.ui;

import android.os.AsyncTask;
import android.view.View;

import com.torvonix.android.applock.pro.model.FlaggedPushInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class LoadAppsTask extends AsyncTask {
    final AppLockActivity activity;

    LoadAppsTask(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        final ArrayList mainApps = new ArrayList();
        final ArrayList otherApps = new ArrayList();
        final ArrayList pages = new ArrayList();
        this.activity.lockManager.loadAppList(mainApps, otherApps);
        final Iterator mainIterator = mainApps.iterator();
        while (mainIterator.hasNext()) {
            FlaggedPushInfo mainApp = (FlaggedPushInfo) mainIterator.next();
            if (isCancelled()) {
                return null;
            }
            AppLockActivity.refreshLabel(this.activity, mainApp);
        }

        Iterator otherIterator = otherApps.iterator();
        FlaggedPushInfo otherApp;
        while (otherIterator.hasNext()) {
            otherApp = (FlaggedPushInfo) otherIterator.next();
            if (isCancelled()) {
                return null;
            }
            AppLockActivity.refreshLabel(this.activity, otherApp);
        }

        Collections.sort(otherApps, this.activity.lockManager.getCommonAppComparator());
        Collections.sort(mainApps, this.activity.lockManager.getCommonAppComparator());
        // Page order matters: index 0 holds the other apps and index 1 the main apps.
        // onPostExecute copies page i into appLists[i], so swapping these two lines swaps the
        // tabs' contents.
        pages.add(otherApps);
        pages.add(mainApps);

        return pages;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List pages = (List) result;
        this.activity.loadingView.stop();
        // The loop bound is appLists.length, so pages must have at least that many entries.
        // pageLayouts and appAdapters must also be at least that long.
        for (int i = 0; i < this.activity.appLists.length; i++) {
            this.activity.pageLayouts[i].setVisibility(View.VISIBLE);
            this.activity.appLists[i] = ((List) pages.get(i));
            this.activity.appAdapters[i].setItems(this.activity.appLists[i]);
        }

        this.activity.updateTabTitles();
        // Resyncs the tab indicator with the pager's current page once the lists are in place.
        this.activity.tabSlider.setCurrentTab(this.activity.viewPager.getCurrentItem());
        super.onPostExecute(pages);
    }
}
