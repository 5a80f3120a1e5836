/*
 * Base holder whose single PushContent is created along with the object and has no setter.
 */
package com.torvonix.android.applock.pro.model;

public class PushInfo {
    private PushContent content = new PushContent();

    public final PushContent getContent() {
        return content;
    }
}
