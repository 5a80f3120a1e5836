/*
 * Thrown by SdCardUtils.makeDirs when external storage is not mounted.
 */
package com.torvonix.android.common.utils;

/** External storage is missing, unmounted or not writable. */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
