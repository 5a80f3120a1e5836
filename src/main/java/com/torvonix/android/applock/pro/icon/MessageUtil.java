/*
 * Small static helpers: one reads the screen size in pixels from the display metrics, the other
 * shows a short toast for a string resource id.
 */
package com.torvonix.android.applock.pro.icon;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.torvonix.android.common.DeviceUtils;

public final class MessageUtil {

    /** Screen width and height in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(activity);
        // Index 0 is the width, index 1 the height.
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
