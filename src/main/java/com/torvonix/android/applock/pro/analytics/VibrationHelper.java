/*
 * Vibrates the device for 30 ms through the system Vibrator; the app needs the VIBRATE permission
 * for this call.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.Context;
import android.os.Vibrator;

public final class VibrationHelper {
    /**
     * 震动
     * @param context
     */
    public static void vibrate(Context context){
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(30L);
    }
}
