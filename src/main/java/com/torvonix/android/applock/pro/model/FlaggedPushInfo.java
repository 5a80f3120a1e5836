/*
 * Extends PushInfo with two independent flags, shown and clicked, both false until a setter
 * changes them; nothing in this class links them to each other or to the content.
 */
package com.torvonix.android.applock.pro.model;

public final class FlaggedPushInfo extends PushInfo {
    private boolean shown = false;
    private boolean clicked = false;

    public final void setShown(boolean shown) {
        this.shown = shown;
    }

    public final boolean isShown() {
        return shown;
    }

    public final void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public final boolean isClicked() {
        return clicked;
    }
}
