package com.torvonix.android.applock.pro.ui.themestore;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeItemViewHolder {
    
    ImageView checkMark;
    ImageView icon;
    ImageView iconBg;
    TextView  title;    
    
    private ThemeItemViewHolder() {
        super();
    }

    /**
     * The argument is ignored. It only gives the adapter a constructor it can call, since the
     * no-arg one is private.
     */
    ThemeItemViewHolder(byte unused) {
        this();
    }
}
