/*
 * Holds one update's state and details. UpdateChecker and UpdateManager write the package-private
 * fields directly, while listeners read them through the getters.
 */
package com.torvonix.android.common.update;

/** Update state: 3 not checked, 1 available, 0 latest, 2 downloaded, -1 network, -2 bad reply, -3 bad package, -4 no space. */
public class UpdateInfo {
    int state = 3;
    String versionName;
    int fileSize;
    /**
     * Reset to 0 and grown by each chunk during a download, then compared with fileSize to pick
     * state 2 or -3.
     */
    int downloadedSize;
    /** The reply's APK link, absolute or relative to the server URL. */
    String downloadUrl;

    public int getState() {
        return state;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }
}
