/*
 * Mutable holder pairing an integer type, 0 until set, with a label that stays null until setLabel
 * is called.
 */
package com.torvonix.android.applock.pro.model;

public final class PushExtra {
    private int type;
    private String label;

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
