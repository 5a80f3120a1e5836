/*
 * Click listener that opens the activity's dialog for choosing a background source when the
 * attached view is tapped.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.view.View;

final class ThemePreviewClickListener implements View.OnClickListener {
    final ThemePreviewActivity activity;

    ThemePreviewClickListener(ThemePreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ThemePreviewActivity.showBackgroundSourceDialog(this.activity);
    }

}
