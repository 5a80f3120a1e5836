/*
 * Advances the guide when a pager image is tapped. It reads the adapter's listener at click time,
 * so a listener set after the page was built still applies. With no listener set, the tap does
 * nothing.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.view.View;
import android.widget.ImageView;

final class GuideImageClickListener implements View.OnClickListener {

    final ImageView imageView;
    final int position;
    final GuidePagerAdapter adapter;

    GuideImageClickListener(GuidePagerAdapter adapter, ImageView imageView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if(adapter.listener != null) {
            adapter.listener.onNext();
        }
    }
}
