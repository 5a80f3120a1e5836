/*
 * Key hook that DialogBuilder consults for each key event; returning true consumes the event.
 */
package com.torvonix.android.applock.pro.view;

import android.view.KeyEvent;

public interface KeyEventCallback {
    boolean onBackKey(int keyCode, KeyEvent event);
}
