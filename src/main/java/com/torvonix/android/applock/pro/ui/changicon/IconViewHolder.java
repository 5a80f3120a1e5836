/*
 * Caches the icon, name, tick and tick background views of one grid cell, so
 * IconSelectAdapter.getView looks them up once per inflated cell.
 */
package com.torvonix.android.applock.pro.ui.changicon;

import android.widget.ImageView;
import android.widget.TextView;

final class IconViewHolder {
    ImageView icon;
    TextView name;
    ImageView tick;
    ImageView tickBg;
    final IconSelectAdapter owner;

    IconViewHolder(final IconSelectAdapter owner) {
        this.owner = owner;
    }
}
