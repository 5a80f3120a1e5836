package com.torvonix.android.applock.pro.view;

/**
 * Buttons of the fake crash dialog built by DialogBuilder.
 */
public interface BreakupCallback {
    /**
     * Long press on the button: the hidden way past the fake crash. Returns true when consumed.
     */
    boolean onBreakupBack();

    /** Click on the button. */
    void onBreakupFinish();

    /** The dialog was cancelled. */
    void onBreakupCancel();
}
