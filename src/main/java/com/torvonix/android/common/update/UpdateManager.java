/*
 * Keeps one process-wide UpdateInfo. The first start runs UpdateChecker on a new thread to fill
 * it. The second start either hands a market link to a market app or downloads the APK on another
 * thread, and install then opens the saved file. Every result goes to whichever listener is held
 * when the callback fires, on the worker thread.
 */
package com.torvonix.android.common.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.core.common.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Checks for a newer version, downloads and installs it, and reports to the listener bound last. */
public class UpdateManager {
    private static UpdateManager instance;

    private UpdateListener listener;
    private final UpdateInfo updateInfo = new UpdateInfo();
    private File apkFile;

    /**
     * Each call replaces the listener, so callbacks from threads already running go to the most
     * recent caller.
     */
    public static synchronized UpdateManager getInstance(UpdateListener listener) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.listener = listener;
        return instance;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /** Checks url in the background; the result arrives through onUpdateStateChanged. */
    public void start(Context context, final String url, final UpdateChecker checker) {
        new Thread() {
            @Override
            public void run() {
                checker.check(url, updateInfo);
                // Called on failure too; listeners tell outcomes apart by getState.
                listener.onUpdateStateChanged(updateInfo);
            }
        }.start();
    }

    /** Opens marketUri when a market app takes it, else downloads the checked APK, resolved against url. */
    public void start(final Context context, String marketUri, final String url) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityLauncher.isIntentAvailable(context, market)) {
            context.startActivity(market);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                setState(download(context, url));
            }
        }.start();
    }

    private int download(Context context, String url) {
        File dir = context.getExternalFilesDir(null);
        // fileSize comes from the earlier check. A download without a check therefore compares
        // against 0, and only a missing external files dir yields -4.
        if (dir == null || dir.getUsableSpace() < updateInfo.fileSize) {
            return -4;
        }
        apkFile = new File(dir, "update.apk");
        updateInfo.downloadedSize = 0;
        long lastProgress = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new URL(new URL(url), updateInfo.downloadUrl).openStream();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                updateInfo.downloadedSize += n;
                // Reports at most once a second. lastProgress starts at 0, so the first chunk
                // always triggers a callback.
                if (System.currentTimeMillis() - lastProgress > 1000) {
                    lastProgress = System.currentTimeMillis();
                    listener.onDownloadProgress();
                }
            }
        } catch (IOException e) {
            // Returned after finally closes both streams; the partial file stays on disk.
            return -1;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        // A byte count that differs from the checked size in either direction gives -3, e.g.
        // 5000000 expected and 4999000 read.
        return updateInfo.downloadedSize == updateInfo.fileSize ? 2 : -3;
    }

    private void setState(int state) {
        updateInfo.state = state;
        listener.onUpdateStateChanged(updateInfo);
    }

    /**
     * Needs a download in this process first, since apkFile is only set in download.
     */
    public void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
