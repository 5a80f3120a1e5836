/*
 * Handles the back key while the disguise dialog is up. On a back press it removes the overlay and
 * hint windows the activity added, if any, and then finishes the activity.
 */
package com.torvonix.android.applock.pro.ui.course;

import android.view.KeyEvent;

import com.torvonix.android.applock.pro.view.KeyEventCallback;

final class DisguiseBackListener implements KeyEventCallback {

    final DisguiseCourseActivity activity;

    DisguiseBackListener(DisguiseCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onBackKey(int keyCode, KeyEvent event) {
        // Only the key-down half of a back press acts, so one press runs the teardown once, and
        // other keys fall straight through.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(activity.windowManager != null) {
                if(activity.overlayView != null) {
                    activity.overlayView.hide();
                }
                activity.windowManager.removeView(activity.overlayView);
                activity.windowManager.removeView(activity.hintView);
                // Clearing windowManager marks the overlays as gone, so onDestroy does not try to
                // remove them a second time.
                activity.windowManager = null;
            }
            activity.finish();
        }
        return false;
    }
}
