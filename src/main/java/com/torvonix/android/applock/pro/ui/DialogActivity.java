/*
 * Shows a dialog over a transparent activity offering to lock the package named by the
 * "packageName" extra, with its icon, label and installed version. Cancel is always offered; with
 * disguise enabled the dialog has a disguise button plus a lock button, otherwise a single lock
 * button. All buttons share one DialogInstallListener, built with the disguise flag, the stats
 * tracker, the lock store and the package name, while cancelling the dialog goes to
 * DialogCancelListener. The static helpers are package-private and take everything as arguments,
 * so they can be called without an activity field.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.AndroidVersion;

public class DialogActivity extends Activity {
    /**
     * Applies one colour to the three dialog texts.
     */
    private static void setTextColors(int color, TextView newInstallTextView, TextView newInstallAppVersionTextView, TextView newInstallDialogLabelTextView) {
        newInstallTextView.setTextColor(color);
        newInstallAppVersionTextView.setTextColor(color);
        newInstallDialogLabelTextView.setTextColor(color);
    }

    /**
     * Disguised and plain locks are logged under separate parameter names, each with the chosen
     * button's value.
     */
    static void logNewInstall(Context context, FlurryStats flurryStats, String choice, boolean disguised) {
        if (disguised) {
            flurryStats.logOtherEvent(context.getString(R.string.applock_flurry_param_new_install_disguised), choice);
        } else {
            flurryStats.logOtherEvent(context.getString(R.string.applock_flurry_param_new_install_undisguised), choice);
        }
    }

    /**
     * An empty activity name makes this a whole-package entry, the same form
     * ApplockPatternActivity treats as "whole package". saveEntry is called before updateEntry
     * on the same entry.
     */
    static void addLockedApp(LockStore store, String packageName, boolean disguised) {
        FlaggedPushInfo entry = new FlaggedPushInfo();
        entry.getContent().setTitle(packageName);
        entry.getContent().setBody("");
        // Entry is marked shown, and the disguised flag is kept in its clicked field.
        entry.setShown(true);
        entry.setClicked(disguised);
        store.saveEntry(entry, true);
        store.updateEntry(entry);
    }

    static void sendRefreshBroadcast(DialogActivity activity) {
        // Sends the refresh action with no extras.
        activity.sendBroadcast(new Intent("action_refresh_applock_activity_list"));
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_layout);
        String packageName = getIntent().getStringExtra("packageName");
        
        // Store, tracker and disguise flag are handed to the shared button listener.
        LockStore lockStore = StoreProvider.getAppLockStore(DialogActivity.this);
        FlurryStats flurryStats = ComponentProvider.getFlurryStats(this);
        boolean disguiseEnabled = AppLockPreferences.getInstance(this).isDisguiseEnabled();
        DialogInstallListener dialogInstallListener = new DialogInstallListener(DialogActivity.this, disguiseEnabled, DialogActivity.this, flurryStats, lockStore, packageName);

        // Read again to choose the buttons; both reads come from the same preference.
        boolean currentDisguiseEnabled = AppLockPreferences.getInstance(this).isDisguiseEnabled();
        AlertDialog.Builder newPackageInstallDialog = ThemedDialogs.themedBuilder(DialogActivity.this, true).setTitle(getString(R.string.notification_setting_short_text));
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.new_install_dialog_layout, null);
        ImageView currentIcon = (ImageView) dialogView.findViewById(R.id.new_install_app_icon);
        // Icon, label and version all come from AppUtils for the same package name.
        currentIcon.setImageDrawable(AppUtils.loadAppIcon(this, packageName));

        TextView currentLabelText = (TextView) dialogView.findViewById(R.id.new_install_app_name);
        currentLabelText.setText(AppUtils.loadAppLabel(this, packageName));

        TextView versionText = (TextView) dialogView.findViewById(R.id.new_install_app_version);
        versionText.setText(getString(R.string.applock_prompt_lock_and_fake_dialog_version) + AppUtils.getInstalledVersionName(this, packageName));

        // Text colour depends on the platform level: black from API 14, white below it.
        if (AndroidVersion.getSdkVersion() >= 14) {
            setTextColors(getResources().getColor(R.color.black),
                          (TextView) dialogView.findViewById(R.id.new_install_app_name),
                         (TextView) dialogView.findViewById(R.id.new_install_app_version),
                         (TextView) dialogView.findViewById(R.id.new_install_dialog_text)
                         );
        } else {
            setTextColors(getResources().getColor(R.color.white),
                                      (TextView) dialogView.findViewById(R.id.new_install_app_name),
                                     (TextView) dialogView.findViewById(R.id.new_install_app_version),
                                     (TextView) dialogView.findViewById(R.id.new_install_dialog_text)
                                     );
        }
        
        // The listener gets the pressed button's identity, so one instance serves all buttons.
        AlertDialog.Builder builder = newPackageInstallDialog.setView(dialogView).setNegativeButton(getString(R.string.btn_cancel_name), dialogInstallListener);
        if (currentDisguiseEnabled) {
            builder.setPositiveButton(getString(R.string.applock_disguise_text),  dialogInstallListener);
            builder.setNeutralButton(getString(R.string.applock_prompt_lock_and_fake_dialog_positive_btn_name),  dialogInstallListener);
        } else {
            builder.setPositiveButton(getString(R.string.applock_prompt_lock_and_fake_dialog_positive_btn_name),  dialogInstallListener);
        }
        
        // Back or an outside touch cancels the dialog and goes to this listener, not to the button
        // listener.
        builder.setOnCancelListener(new DialogCancelListener(DialogActivity.this));
        AlertDialog dialogInstall = builder.create();
        
        dialogInstall.show();
    }
}
