/*
 * Dialog cancel handler bound to an AppLockActivity; it acts only through that activity's settings
 * object and its loadApps method.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class DeviceAdminCancelListener implements DialogInterface.OnCancelListener {
    final AppLockActivity activity;

    DeviceAdminCancelListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling turns uninstall protection off, then reloads the app lists.
        activity.settings.setUninstallProtect(false);
        activity.loadApps();
    }
}
