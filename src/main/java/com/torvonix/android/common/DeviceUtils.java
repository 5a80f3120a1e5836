/*
 * Builds a fresh DisplayMetrics on each call from the WindowManager's default display, so the
 * caller may change it freely.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Display metrics of the device. */
public final class DeviceUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
