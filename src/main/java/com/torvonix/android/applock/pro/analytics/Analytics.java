/*
 * Sends app events to a statistics service and, for one method, also to Flurry. init configures
 * StatAgent with the device id, the channel string resource and the report, store and
 * online-config endpoints, then keeps the application context in appContext. startReporting and
 * every logging method pass that context, so init must run first. Each logged event carries
 * exactly one key/value parameter.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.torvonix.android.applock.pro.R;
import com.torvonix.android.common.DeviceUuid;
import com.torvonix.stat.StatAgent;
import com.torvonix.stat.base.StatConfig;

import java.util.HashMap;

public final class Analytics {
    private static final String URL_REPORT = "http://stat.example/";
    private static final String URL_SETTING = "http://stat.example/get_online_config";
    private static final String URL_STORE = "http://report.example/";

    /**
     * Application context rather than the caller's Activity, so holding it statically does not
     * keep a screen alive. AnalyticsCallback reads it too.
     */
    static Context appContext;

    public static void startReporting() {
        StatAgent.report(appContext, URL_REPORT, new AnalyticsCallback());
    }

    public static void init(Context context) {
        StatConfig.debug = false;
        StatAgent.setOnlineConfigUrl(context, URL_SETTING);
        StatAgent.init(context,
                         DeviceUuid.get(context),
                         context.getString(R.string.channel),
                         URL_REPORT,
                         URL_STORE);
        StatAgent.setReportUrl(context, URL_STORE);

        appContext = context.getApplicationContext();
    }

    /**
     * event, key and value are string resource ids, resolved with the caller's context before
     * sending.
     */
    public static void logEventByRes(final Context context, final int event, final int key, final int value) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put(context.getString(key), context.getString(value));
        StatAgent.logEvent(appContext, context.getString(event), params, URL_REPORT);
    }

    public static void logEvent(String event, String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put(key, value);
        StatAgent.logEvent(appContext, event, params, URL_REPORT);
    }

    public static void logFlurryEvent(String event, String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put(key, value);
        StatAgent.logEvent(Analytics.appContext, event, params, URL_REPORT);
        // Flurry
        FlurryAgent.logEvent(event, params);
    }
}
