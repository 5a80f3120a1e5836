/*
 * Writes the activity's chosen background bitmap to the ThemeManager's background file on a worker
 * thread. PreviewBackgroundTask later reads the image back from that same path.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.os.AsyncTask;

import com.torvonix.android.common.utils.BitmapUtils;

final class SaveBackgroundTask extends AsyncTask {

    final ThemePreviewActivity activity;

    SaveBackgroundTask(ThemePreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        BitmapUtils.saveBitmap(activity.background, activity.themeManager.getBackgroundPath());
        return null;
    }

}
