/*
 * Handles the disguise dialog's finish button. It dismisses the dialog, brings back the toolbar
 * and shows the second layout. It then turns disguise on in preferences, flags the result, and
 * removes both overlay windows.
 */
package com.torvonix.android.applock.pro.ui.course;

import android.view.View;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.BreakupCallback;

final class DisguiseDialogListener implements BreakupCallback {

    final DisguiseCourseActivity activity;

    DisguiseDialogListener(DisguiseCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onBreakupBack() {
        activity.dialog.dismiss();
        activity.findViewById(R.id.tbar).setVisibility(View.VISIBLE);
        activity.layout2.setVisibility(View.VISIBLE);
        Toast.makeText(activity, activity.getString(R.string.disguise_course_toast_text), Toast.LENGTH_SHORT).show();
        // Both preference writes and the result extra happen here, so the activity's caller learns
        // from the extra that disguise is now on.
        activity.settings.setDisguiseEnabled(true);
        activity.settings.markDisguiseStateUsed();
        activity.resultIntent.putExtra("disguise", true);
        activity.windowManager.removeView(activity.overlayView);
        activity.windowManager.removeView(activity.hintView);
        // Nulling windowManager keeps onDestroy from removing the same views again.
        activity.windowManager = null;
        if(activity.overlayView != null) {
            activity.overlayView.hide();
        }
        // Returns true; the finish and cancel callbacks below do nothing.
        return true;
    }

    @Override
    public final void onBreakupFinish() {
    }

    @Override
    public final void onBreakupCancel() {
    }
}
