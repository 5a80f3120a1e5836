/*
 * Static helpers that check whether external storage is mounted, build paths under its root and
 * create folders there.
 */
package com.torvonix.android.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Paths and folders on external storage. */
public final class SdCardUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root followed by relative, kept as given (trailing slash too). */
    public static String getPath(String relative) {
        // No separator is added, so relative should begin with '/', e.g. getPath("/a/") gives the
        // root followed by /a/.
        return Environment.getExternalStorageDirectory().getPath() + relative;
    }

    public static void makeDirs(String path) throws IOException, StorageException {
        if (!isAvailable()) {
            throw new StorageException("external storage not mounted");
        }
        File dir = new File(path);
        // An existing folder passes. A file already at path makes mkdirs fail, which throws
        // IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
    }
}
