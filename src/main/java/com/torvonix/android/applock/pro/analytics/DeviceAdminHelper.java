/*
 * Wraps the device-admin flow for the app's RequireDeviceAdminReceiver. init caches the
 * DevicePolicyManager and the admin ComponentName, and requestAdmin launches the system add-admin
 * screen with request code 1009. handleResult, called from the Activity's result callback, shows a
 * success dialog or a failure toast for that code. isAdminActive, removeAdmin and requestAdmin use
 * the cached fields, so init must run before them. The dialogs share one themed builder and the
 * same text sizing.
 */
package com.torvonix.android.applock.pro.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.receiver.RequireDeviceAdminReceiver;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

public final class DeviceAdminHelper {
    /**
     * Both fields are shared statically by every method and stay null until init runs.
     */
    private static DevicePolicyManager policyManager;
    private static ComponentName adminComponent;

    private static AlertDialog.Builder buildDialog(final Activity act,
            final int titleResId, final int msgResId, final int buttonResId,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = ThemedDialogs.themedBuilder(act, true);
        builder.setTitle(titleResId);
        builder.setMessage(msgResId);
        builder.setPositiveButton(buttonResId, listener);
        return builder;
    }

    public static void init(Activity act) {
        // Each field is set only on the first call; later calls keep the values taken from the
        // first Activity.
        if (policyManager == null) {
            policyManager = (DevicePolicyManager) act.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }

        if (adminComponent == null) {
            adminComponent = new ComponentName(act, RequireDeviceAdminReceiver.class);

        }
    }

    public static void showAdminDialog(final Activity act, final int titleResId, final int msgResId, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = buildDialog(act, titleResId, msgResId,
                R.string.device_admin_dialog_btn_text, listener);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Styled after show(), when the dialog's message view and positive button exist.
        styleDialog(dialog);
    }

    private static void styleDialog(AlertDialog dialog) {
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15.5f);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void removeAdmin(final Context context) {
        // Removes the admin only when the uninstall-protection preference is on; otherwise the
        // admin stays active.
        if (AppLockPreferences.getInstance(context).isUninstallProtect()) {
            policyManager.removeActiveAdmin(adminComponent);
        }
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean isAdminActive() {
        return policyManager.isAdminActive(adminComponent);
    }

    public static boolean handleResult(final Activity act, final int requestCode, final int resultCode) {
        boolean handled = false;
        // 1009 matches the request code used in requestAdmin; any other code returns false so the
        // caller can handle it.
        if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                AlertDialog dialog = buildDialog(act, R.string.dialog_title_tips, R.string.device_admin_success_dialog_msg, (R.string.dialog_btn_text_i_knew), null).create();

                dialog.show();
                styleDialog(dialog);
            } else {
                // Any result other than RESULT_OK, including a cancelled screen, counts as a
                // failure.
                Toast.makeText(act, act.getString(R.string.device_admin_failed), Toast.LENGTH_SHORT).show();
            }
            handled = true;
        }
        return handled;
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void requestAdmin(final Activity act) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        // Explanation text that the system screen shows beside the admin request.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, act.getString(R.string.device_admin_dialog_intent_msg));
        act.startActivityForResult(intent, 1009);
    }
}
