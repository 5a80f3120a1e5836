// Stand-in for the Flurry analytics agent: every call is accepted and nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    public static void setContinueSessionMillis(long millis) {}

    public static void setLogEnabled(boolean enabled) {}

    public static void onStartSession(Context context, String apiKey) {}

    public static void onEndSession(Context context) {}

    public static void logEvent(String event) {}

    public static void logEvent(String event, Map<String, String> params) {}
}
