/*
 * Static time helpers: the current epoch milliseconds and the next local midnight after a given
 * time.
 */
package com.torvonix.android.common.utils;

import java.util.Calendar;

/** Wall-clock time and local calendar days. */
public final class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The local midnight that ends the day holding time. */
    public static long endOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding a day after truncating rolls over months and years, e.g. 31 Dec 15:00 gives 1 Jan
        // 00:00. A time exactly at midnight gives the next midnight.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
