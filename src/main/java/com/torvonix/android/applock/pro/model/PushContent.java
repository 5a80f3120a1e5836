/*
 * Holds a push's title and body plus an optional override title that takes precedence when the
 * title is displayed.
 */
package com.torvonix.android.applock.pro.model;

public final class PushContent {
    private String title;
    private String body;
    private boolean ready = false;

    private String overrideTitle;
    private boolean overridden = false;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * Only a non-null override wins, so passing null to setOverrideTitle makes this fall back to
     * the plain title again.
     */
    public final String getDisplayTitle() {
        return overrideTitle != null ? overrideTitle : title;
    }

    public final void setOverrideTitle(String overrideTitle) {
        this.overrideTitle = overrideTitle;
        this.overridden = true;
    }
}
