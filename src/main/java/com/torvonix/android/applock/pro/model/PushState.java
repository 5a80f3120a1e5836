/*
 * Serializable holder of push state: a priority, a count, a text and an enabled flag. Each has a
 * plain getter and setter with no validation, so the numbers read 0, the text null and the flag
 * false until set.
 */
package com.torvonix.android.applock.pro.model;

import java.io.Serializable;

public final class PushState implements Serializable {
    private int priority;
    private int count;
    private String text;
    private boolean enabled;

    public final String getText() {
        return text;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getCount() {
        return count;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getPriority() {
        return priority;
    }
}
