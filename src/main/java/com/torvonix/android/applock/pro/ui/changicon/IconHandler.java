package com.torvonix.android.applock.pro.ui.changicon;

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
        // arg1 is the newly chosen grid position and arg2 the previously stored one; both also
        // index guideActivities.
        final int selected = message.arg1;
        final int unselected = message.arg2;
        // getChildAt returns null for an index without a child view, hence the null checks.
        final View unselectedView = this.activity.iconGrid.getChildAt(unselected);
        if (unselectedView != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            unselectedView.findViewById(R.id.tick_bg).setVisibility(8);
            unselectedView.findViewById(R.id.tick_icon).setVisibility(8);
        }

        final View selectedView = this.activity.iconGrid.getChildAt(selected);
        if (selectedView != null) {
            selectedView.findViewById(R.id.tick_bg).setVisibility(0);
            selectedView.findViewById(R.id.tick_icon).setVisibility(0);
        }

        if (selectedView != null) {
            selectedView.findViewById(R.id.clicked_bg).setVisibility(8);
        }

        AppUtils.setComponentsEnabled(this.activity.getApplicationContext(),
                GuideConfig.guideActivities[selected], GuideConfig.guideActivities[unselected]);
        Intent intent = new Intent();
        // The previous index is passed back when the shortcut test matches, on SDK 17 to 19, or
        // when the test throws.
        try {
            if (AppUtils.isFavoriteShortcut(this.activity, this.activity.settings.getShortcutName(this.activity.getApplicationContext()))
                    || (AndroidVersion.getSdkVersion() >= 17 && AndroidVersion.getSdkVersion() <= 19)) {
                intent.putExtra("previous_selected_zdlock_icon_index", unselected);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("previous_selected_zdlock_icon_index", unselected);
        }

        this.activity.settings.setIconSelectedNum(selected);
        // -1 is RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
        super.handleMessage(message);
    }
}
