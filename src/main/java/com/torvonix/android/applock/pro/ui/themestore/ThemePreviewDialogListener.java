/*
 * Dialog click listener that forwards the index of the chosen item, as given in which, to the
 * activity's background-source handler.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.content.DialogInterface;

final class ThemePreviewDialogListener implements DialogInterface.OnClickListener {
    final ThemePreviewActivity activity;

    ThemePreviewDialogListener(ThemePreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThemePreviewActivity.onBackgroundSourceSelected(this.activity, which);
    }

}
