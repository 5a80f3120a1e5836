/*
 * Handles the preview screen's done button. It shows a success toast and stores the chosen theme's
 * type both in settings and on the shared ThemeManager. It then applies any pending background
 * choice and finishes the preview with RESULT_OK.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.view.View;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;

final class DoneClickListener implements View.OnClickListener {

     final ThemePreviewActivity activity;

     DoneClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(activity, R.string.theme_settheme_success, Toast.LENGTH_SHORT).show();
        activity.settings.setThemeLocalType(activity.selectedTheme.getCount());
        activity.themeManager.setCurrentTheme(activity.selectedTheme);
        // -1 means no background source was chosen during this preview, so the saved background
        // type and the cached bitmap are left as they were.
        if (activity.pendingBgMode != -1) {
            activity.settings.setThemeLocalBgType(activity.pendingBgMode);
            activity.themeManager.setCustomBackground(activity.background);
            ThemePreviewActivity.saveBackgroundIfNeeded(activity);
        }
        // Runs last so that every setting is stored before the preview closes and ThemeActivity
        // receives the result.
        ThemePreviewActivity.finishWithResult(activity);
    }

}
