/*
 * Dialog button handler that reloads the activity's app lists through loadApps for whichever
 * button was pressed, since the button index is ignored.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
    final AppLockActivity activity;

    CloseClickListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.loadApps();
    }
}
