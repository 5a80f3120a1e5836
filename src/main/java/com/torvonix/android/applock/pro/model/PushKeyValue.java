/*
 * Serializable pair of strings fixed at construction; with no setters, key and value keep their
 * constructor values.
 */
package com.torvonix.android.applock.pro.model;

import java.io.Serializable;

public final class PushKeyValue implements Serializable {
    private String key;
    private String value;

    public PushKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
