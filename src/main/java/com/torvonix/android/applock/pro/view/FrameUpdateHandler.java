/*
 * Receives the messages FrameTimerTask sends and ignores their contents, advancing the LoadingView
 * by one frame per message.
 */
package com.torvonix.android.applock.pro.view;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the next loading frame on the thread that created the LoadingView.
 */
final class FrameUpdateHandler extends Handler {
    private final LoadingView view;

    FrameUpdateHandler(LoadingView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        LoadingView.showNextFrame(view);
    }
}
