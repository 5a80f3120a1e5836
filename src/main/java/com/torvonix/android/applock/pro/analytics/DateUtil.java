package com.torvonix.android.applock.pro.analytics;

import java.util.Calendar;

public final class DateUtil {
   private final static int zoneOffset;
    static {
        final Calendar calendar = Calendar.getInstance();
        zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
    }

    /**
     * 是否为当天
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(long date1, long date2) {
        // Divides by 86,400,000 ms per day after adding the zone offset, so days are local ones.
        return (date1 + zoneOffset) / 86400000L
                == (date2 + zoneOffset) / 86400000L;
    }
}
