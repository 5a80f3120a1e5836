/*
 * The pager adapter calls this when an image is tapped, to ask for the next page.
 */
package com.torvonix.android.applock.pro.ui.guide;

interface GuideNextCallback {

    void onNext();
}
