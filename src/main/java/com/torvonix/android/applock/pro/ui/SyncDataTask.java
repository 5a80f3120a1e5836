/*
 * Runs BackupRestorer over the activity's lockStore in doInBackground and returns null. As with
 * any AsyncTask, it must be started on the UI thread.
 */
package com.torvonix.android.applock.pro.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.BackupRestorer;

/**
 * Restores locked apps off the UI thread, then reports the sync and reloads the app lists on it.
 */
final class SyncDataTask extends AsyncTask {
    final AppLockActivity activity;

    SyncDataTask(final AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        new BackupRestorer(this.activity.lockStore).restoreLockedApps();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is always null and is never checked, so reaching here always shows the
        // success toast and dialog.
        super.onPostExecute(result);
        // The app lists reload after the sync dialog is shown.
        Toast.makeText(this.activity, this.activity.getString(R.string.grade_synchronized_success_toast_message), Toast.LENGTH_SHORT).show();
        AppLockActivity.showSyncSuccessDialog(this.activity);
        this.activity.loadApps();
    }
}
