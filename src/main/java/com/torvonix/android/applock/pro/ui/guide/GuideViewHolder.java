/*
 * Holds a pager page's image view as that page's tag, along with the adapter that created it.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.widget.ImageView;

final class GuideViewHolder {

    ImageView imageView;
    final GuidePagerAdapter owner;

    GuideViewHolder(GuidePagerAdapter owner) {
        this.owner = owner;
    }
}
