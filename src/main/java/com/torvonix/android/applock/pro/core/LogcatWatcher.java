/*
 * A thread that runs logcat for ActivityManager info lines and turns its output into lock checks
 * for the monitor. It first drains lines for about two seconds, then starts the monitor's timer
 * and keeps reading. Lines with "Starting" or "Displayed" go to checkLogLine. Once readLine
 * returns null it sleeps 512 ms per round and calls checkTopTask while the screen is on. Both
 * loops stop when AppLockMonitor.running turns false, and the logcat process is destroyed
 * whichever way the thread exits.
 */
package com.torvonix.android.applock.pro.core;

import com.torvonix.android.applock.pro.receiver.ScreenLockReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class LogcatWatcher extends Thread {

    final AppLockMonitor monitor;

    LogcatWatcher(AppLockMonitor monitor) {
        this.monitor = monitor;
    }

    @Override public final void run() {
        try {
            monitor.logcatProcess = new ProcessBuilder("logcat", "ActivityManager:I *:S").start();
            if (monitor.logcatProcess == null) {
                return;
            }
            String line = null;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(monitor.logcatProcess.getInputStream()), 256);
            long startTime = System.currentTimeMillis();
            // 开始读取超过2秒后，跳出循环并启动定时检查
            while (AppLockMonitor.running) {
                line = bufferedReader.readLine();
                if (System.currentTimeMillis() - startTime > 2 * 1000) {
                    break;
                }
            }

            monitor.startTimer();
            while (AppLockMonitor.running) {
                // With screen mode on and allowLock false, the line is skipped, but reading goes
                // on so the stream keeps moving.
                if (!monitor.lockOnScreenOn || AppLockMonitor.allowLock) {
                    // Null means the logcat stream has ended, so later reads keep returning null
                    // and the loop polls every 512 ms.
                    if (line == null) {
                        try {
                            sleep(512);
                        } catch (InterruptedException e) {
                        }

                        if (ScreenLockReceiver.isScreenOn()) {
                            monitor.checkTopTask();
                        }

                    } else if (line.contains("Starting") || line.contains("Displayed")) {
                        monitor.checkLogLine(line);
                    }
                }
                line = bufferedReader.readLine();
            }

            monitor.logcatProcess.destroy();
            return;

        } catch (Exception e) {
            return;
        } finally {
            if (monitor.logcatProcess != null) {
                monitor.logcatProcess.destroy();
            }
        }
    }
}
