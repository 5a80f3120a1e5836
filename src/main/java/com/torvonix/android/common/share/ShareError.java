/*
 * Keeps an error message and an int code, both set only by the constructors; the one-argument form
 * uses code 0.
 */
package com.torvonix.android.common.share;

/**
 * An authorization error as the service reported it; errorCode is 0 when none was given.
 */
public class ShareError {

    private String error;
    private int errorCode;

    public ShareError(String error) {
        this(error, 0);
    }

    public ShareError(String error, int errorCode) {
        this.error = error;
        this.errorCode = errorCode;
    }
}
