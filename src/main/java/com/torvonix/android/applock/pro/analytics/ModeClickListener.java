/*
 * Handles a choice in launchLockSetup's mode dialog. The first item selects password mode (0) and
 * any other item selects pattern mode (1). It then starts the matching screen for a result with
 * request code 0, so the context must be an Activity.
 */
package com.torvonix.android.applock.pro.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ModeClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final int passwordIntent;
    final String packageName;

    ModeClickListener(Context context, int passwordIntent, String packageName) {
        this.context = context;
        this.passwordIntent = passwordIntent;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int lockMode = which == 0 ? 0 : 1;
        Intent intent = LockScreenLauncher.createLockIntent(context, lockMode, passwordIntent, packageName);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
