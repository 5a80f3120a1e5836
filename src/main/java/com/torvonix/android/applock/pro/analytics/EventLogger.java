package com.torvonix.android.applock.pro.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventLogger {
    /**
     * Flurry only: unlike Analytics, nothing here goes to StatAgent.
     */
    public static void logEvent(Context context, int eventResId) {
        FlurryAgent.logEvent(context.getString(eventResId));
    }
    public static void logEventWithRes(Context context, int eventResId, int keyResId, int valueResId) {
        logEventWithParam(context, eventResId, keyResId, context.getString(valueResId));
    }

    /**
     * eventResId and keyResId are string resource ids for the event name and the parameter name.
     * value is sent as given.
     */
    public static void logEventWithParam(Context context, int eventResId, int keyResId, String value) {
        String event = context.getString(eventResId);
        String paramKey = context.getString(keyResId);
        Map params = new HashMap();
        params.put(paramKey, value);
        FlurryAgent.logEvent(event, params);
    }
}
