/*
 * Timer task that sends empty message 0 to the view's handler on each run, moving frame work from
 * the timer thread to the handler's thread.
 */
package com.torvonix.android.applock.pro.view;

import java.util.TimerTask;

final class FrameTimerTask extends TimerTask {
    private final LoadingView view;

    FrameTimerTask(LoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.sendEmptyMessage(0);
    }
}
