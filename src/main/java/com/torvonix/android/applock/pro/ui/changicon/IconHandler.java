/*
 * Applies an icon change posted by IconClickListener, where arg1 is the new position and arg2 the
 * previous one. It moves the tick marks from the old grid cell to the new one and passes the
 * matching guide activity components to AppUtils. It then stores the new index and finishes the
 * activity with RESULT_OK. In some cases the result intent also carries the previous index.
 */
package com.torvonix.android.applock.pro.ui.changicon;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.settings.GuideConfig;
import com.torvonix.android.common.AndroidVersion;

final class IconHandler extends Handler {
    final ChangeApplockIconActivity activity;

    IconHandler(final ChangeApplockIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        final int selected = message.arg1;
        final int unselected = message.arg2;
        // getChildAt indexes the grid's current child views, not adapter positions. A position
        // with no child returns null, and its ticks are left alone.
        final View unselectedView = this.activity.iconGrid.getChildAt(unselected);
        if (unselectedView != null) {
            unselectedView.findViewById(R.id.tick_bg).setVisibility(View.GONE);
            unselectedView.findViewById(R.id.tick_icon).setVisibility(View.GONE);
        }

        final View selectedView = this.activity.iconGrid.getChildAt(selected);
        if (selectedView != null) {
            selectedView.findViewById(R.id.tick_bg).setVisibility(View.VISIBLE);
            selectedView.findViewById(R.id.tick_icon).setVisibility(View.VISIBLE);
        }

        if (selectedView != null) {
            selectedView.findViewById(R.id.clicked_bg).setVisibility(View.GONE);
        }

        // Passes the guide activities at the new and the previous index to
        // AppUtils.setComponentsEnabled, so both indices must lie within
        // GuideConfig.guideActivities.
        AppUtils.setComponentsEnabled(this.activity.getApplicationContext(),
                GuideConfig.guideActivities[selected], GuideConfig.guideActivities[unselected]);
        Intent intent = new Intent();
        try {
            // The previous index is added to the result only when the stored shortcut name counts
            // as a favorite shortcut or the SDK level is 17 to 19. If that check throws, the index
            // is added anyway.
            if (AppUtils.isFavoriteShortcut(this.activity, this.activity.settings.getShortcutName(this.activity.getApplicationContext()))
                    || (AndroidVersion.getSdkVersion() >= 17 && AndroidVersion.getSdkVersion() <= 19)) {
                intent.putExtra("previous_selected_zdlock_icon_index", unselected);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("previous_selected_zdlock_icon_index", unselected);
        }

        // Stored before finishing, so the adapter's tick and any later click see the new
        // selection.
        this.activity.settings.setIconSelectedNum(selected);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        super.handleMessage(message);
    }
}
