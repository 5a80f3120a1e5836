/*
 * Dialog button handler that asks for device admin rights through DeviceAdminHelper.requestAdmin
 * and then logs that choice as an analytics event. The parameter and value names come from string
 * resources, and the button index is not checked.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.DeviceAdminHelper;

final class DeviceAdminClickListener implements DialogInterface.OnClickListener {
    final AppLockActivity activity;

    DeviceAdminClickListener(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        DeviceAdminHelper.requestAdmin(activity);
        activity.stats.logOtherEvent(activity.getString(R.string.applock_flurry_param_device_admin_effect),
                activity.getString(R.string.applock_flurry_value_device_admin_set));
    }
}
