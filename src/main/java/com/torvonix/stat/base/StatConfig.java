package com.torvonix.stat.base;

/** StatAgent settings. */
public class StatConfig {
    /** Logs each upload's URL and HTTP status. */
    public static boolean debug;
}
