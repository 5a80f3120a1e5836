/*
 * Turns a tap on a theme grid cell into an analytics event carrying the theme type, then starts
 * the preview for that cell's PushState.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.view.View;
import android.widget.AdapterView;

import com.torvonix.android.applock.pro.model.PushState;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeActivity activity;

    ThemeItemClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        PushState themeInfo = activity.adapter.getTheme(pos);
        activity.tracker.logThemeView(themeInfo.getCount());
        ThemeActivity.startThemePreview(activity, themeInfo);
    }
}
