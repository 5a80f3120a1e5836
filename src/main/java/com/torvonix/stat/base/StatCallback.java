/*
 * Gets flush's result on StatAgent.report's background thread, not on the main thread.
 */
package com.torvonix.stat.base;

/** Told whether a StatAgent report reached the server. */
public interface StatCallback {

    void onResult(boolean success);
}
