package com.torvonix.android.applock.pro.ui.changicon;

import android.widget.ImageView;
import android.widget.TextView;

final class IconViewHolder {
    ImageView icon;
    TextView name;
    ImageView tick;
    ImageView tickBg;
    final IconSelectAdapter owner;

    private IconViewHolder(final IconSelectAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only selects the private constructor.
     */
    IconViewHolder(final IconSelectAdapter owner, final byte marker) {
        this(owner);
    }
}
