/*
 * Caches the three views of a menu row, so MenuAdapter.getView looks them up once per inflated row
 * instead of on every bind.
 */
package com.torvonix.android.applock.pro.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder {
    ImageView splitLine;
    TextView newMark;
    TextView title;
    final MenuAdapter owner;

    MenuItemHolder(final MenuAdapter owner) {
        this.owner = owner;
    }
}
