/*
 * Caches the four child views of a theme grid cell, so ThemeAdapter can rebind a recycled cell
 * without looking them up again.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeItemViewHolder {
    
    ImageView checkMark;
    ImageView icon;
    ImageView iconBg;
    TextView  title;    
    
    ThemeItemViewHolder() {
        super();
    }
}
