/*
 * Routes clicks from the disguise course's two buttons by view id. The first hides the intro
 * layout and toolbar, shows a dialog with a finish button and sets the disguised flag. The second
 * only finishes the activity.
 */
package com.torvonix.android.applock.pro.ui.course;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.DialogBuilder;

final class DisguiseClickListener implements View.OnClickListener {

    final DisguiseCourseActivity activity;

    DisguiseClickListener(DisguiseCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if(v.getId() == R.id.disguise_course1_button) {
            activity.layout1.setVisibility(View.GONE);
            activity.findViewById(R.id.tbar).setVisibility(View.GONE);
            activity.dialog = DialogBuilder.create(activity);
            activity.dialog.setMessage(activity.getString(R.string.applock_break_up_disguised_dialog_message))
            .setButton(activity.getString(R.string.finish_text), new DisguiseDialogListener(activity))
            .build();

            // The back listener is attached once the dialog is shown. Setting disguised last means
            // the next loss of window focus makes onWindowFocusChanged place the overlays near
            // this dialog.
            activity.dialog.show();
            activity.dialog.setBackListener(new DisguiseBackListener(activity));
            activity.disguised = true;
        } else if(v.getId() == R.id.disguise_course2_button) {
            activity.finish();
        }
    }
}
