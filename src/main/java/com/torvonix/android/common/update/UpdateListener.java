/*
 * Both callbacks arrive on UpdateManager's worker threads, not on the caller's thread.
 */
package com.torvonix.android.common.update;

/** Receives UpdateManager's state changes and download progress. */
public interface UpdateListener {

    void onUpdateStateChanged(UpdateInfo updateInfo);

    void onDownloadProgress();
}
