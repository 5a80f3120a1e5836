/*
 * Records events and page visits as one JSON object per line in the app's private stat_logs file.
 * On report or uploadLogs, it POSTs the whole file as a JSON array and removes what was sent. init
 * must run before other calls, because uploads and the online config fetch read deviceId and
 * channel from its static fields. The class lock guards file reads and writes, UPLOAD_LOCK keeps
 * flushes one at a time, and resumeTimes pairs each onResume with its onPause.
 */
package com.torvonix.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torvonix.android.common.FileUtils;
import com.torvonix.common.util.net.UrlUtils;
import com.torvonix.core.common.util.HttpUtils;
import com.torvonix.core.common.util.IoUtils;
import com.torvonix.stat.base.StatCallback;
import com.torvonix.stat.base.StatConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stats SDK: keeps events and page sessions in a local file and POSTs them to the URL a report names. */
public final class StatAgent {
    /**
     * Held for a whole flush, so two uploads never send the same records.
     */
    private static final Object UPLOAD_LOCK = new Object();
    /**
     * Maps an activity class name to the time onResume saw it. It is guarded by its own lock, not
     * the class lock.
     */
    private static final Map<String, Long> resumeTimes = new HashMap<String, Long>();
    private static Context appContext;
    private static String deviceId;
    private static String channel;
    /** Where logs go when the URL a report names fails. */
    private static String storeUrl;
    private static String onlineConfigUrl;

    /** Every report names its own URL, so reportUrl is not kept; storeUrl becomes the fallback. */
    public static void init(Context context, String deviceId, String channel, String reportUrl, String storeUrl) {
        // The application context is kept so that no Activity stays referenced.
        appContext = context.getApplicationContext();
        StatAgent.deviceId = deviceId;
        StatAgent.channel = channel;
        StatAgent.storeUrl = storeUrl;
        // Only fetches when setOnlineConfigUrl ran before init; a later setOnlineConfigUrl just
        // stores the URL.
        if (onlineConfigUrl != null) {
            updateOnlineConfig(context, onlineConfigUrl);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setOnlineConfigUrl(Context context, String url) {
        onlineConfigUrl = url;
    }

    public static void setReportUrl(Context context, String url) {
        storeUrl = url;
    }

    public static void logEvent(Context context, String event, Map<String, String> params, String url) {
        try {
            // The record holds type, name, params and time; a JSONException is logged and the
            // event is not stored.
            append(context, new JSONObject().put("type", "event").put("name", event)
                    .put("params", new JSONObject(params)).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            Log.w("StatAgent", e);
        }
    }

    public static void onResume(Context context) {
        synchronized (resumeTimes) {
            // Keyed by class name, so two live instances of one activity class share a slot and
            // the later resume wins.
            resumeTimes.put(context.getClass().getName(), System.currentTimeMillis());
        }
    }

    public static void onPause(Context context, String url) {
        Long start;
        synchronized (resumeTimes) {
            start = resumeTimes.remove(context.getClass().getName());
        }
        // A pause without a matching resume, or a second pause, records nothing.
        if (start == null) {
            return;
        }
        try {
            // E.g. resumed at 1000 and paused at 4000 gives start 1000 and duration 3000.
            append(context, new JSONObject().put("type", "page").put("name", context.getClass().getName())
                    .put("start", start).put("duration", System.currentTimeMillis() - start));
        } catch (JSONException e) {
            Log.w("StatAgent", e);
        }
    }

    public static void report(final Context context, final String url, final StatCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // storeUrl is read when the thread runs, and the callback runs on that same
                // thread.
                callback.onResult(flush(context, url, storeUrl));
            }
        }.start();
    }

    public static void uploadLogs(final Context context, final String reportUrl, final String storeUrl) {
        new Thread() {
            @Override
            public void run() {
                // Uses the storeUrl given here as the fallback, not the field set by init.
                flush(context, reportUrl, storeUrl);
            }
        }.start();
    }

    /** Fetches the online config in the background and keeps it in the "stat_online_config" preferences. */
    public static void updateOnlineConfig(final Context context, final String url) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> query = new HashMap<String, String>();
                query.put("device_id", deviceId);
                query.put("channel", channel);
                try {
                    // Reply: a JSON object of config names to string values.
                    JSONObject config = new JSONObject(HttpUtils.get(url, query));
                    // Keys missing from the reply keep their earlier values, since the editor
                    // clears nothing; apply writes in the background.
                    SharedPreferences.Editor editor = context.getSharedPreferences("stat_online_config", Context.MODE_PRIVATE).edit();
                    for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, config.getString(key));
                    }
                    editor.apply();
                } catch (IOException | JSONException e) {
                    // Any failure leaves the stored config unchanged.
                    Log.w("StatAgent", e);
                }
            }
        }.start();
    }

    /** POSTs params plus token, mode and version as a form to action (a URL); true on a 2xx reply. */
    public static boolean upload(Context sdkContext, Context context, String action, Map<String, String> params,
                                 int mode, String token, int version) {
        // token, mode and version are added last, so they replace keys of the same name in params.
        Map<String, String> form = new HashMap<String, String>(params);
        form.put("token", token);
        form.put("mode", String.valueOf(mode));
        form.put("version", String.valueOf(version));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(action).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(UrlUtils.encodeParams(form).getBytes("UTF-8"));
            } finally {
                IoUtils.closeQuietly(out);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (StatConfig.debug) {
                Log.d("StatAgent", action + " -> " + code);
            }
            // Integer division keeps only the hundreds digit, so 204 counts as success while 304
            // and 500 do not.
            return code / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sends all kept records to url, or to fallbackUrl if that fails, and drops them once sent. */
    private static boolean flush(Context context, String url, String fallbackUrl) {
        synchronized (UPLOAD_LOCK) {
            String sent = read(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("channel", channel);
            // Each kept line is one JSON object, so joining the lines with commas gives a JSON
            // array, e.g. lines {a} and {b} become [{a},{b}], and an empty file becomes [].
            params.put("logs", "[" + sent.trim().replace('\n', ',') + "]");
            // The fallback is only tried when the first upload fails.
            boolean ok = upload(appContext, context, url, params, 1, deviceId, 1)
                    || upload(appContext, context, fallbackUrl, params, 1, deviceId, 1);
            if (ok) {
                synchronized (StatAgent.class) {
                    String now = read(context);
                    // Records appended during the upload sit after the sent prefix and are kept,
                    // e.g. sent A,B and now A,B,C leaves C. If the file no longer starts with
                    // sent, it is rewritten unchanged.
                    write(context, now.startsWith(sent) ? now.substring(sent.length()) : now, false);
                }
            }
            // On failure nothing is removed, so the same records go out again with the next flush.
            return ok;
        }
    }

    /**
     * Synchronized on the class, like read and flush's trimming step, so a record cannot slip in
     * between flush's read and its write.
     */
    private static synchronized void append(Context context, JSONObject record) {
        write(context, record.toString() + "\n", true);
    }

    private static synchronized String read(Context context) {
        String logs = FileUtils.readString(logFile(context));
        return logs == null ? "" : logs; // null: no logs kept yet
    }

    /**
     * A failed write is logged and otherwise ignored; callers are not told.
     */
    private static void write(Context context, String text, boolean append) {
        try {
            FileUtils.writeString(logFile(context), text, append);
        } catch (IOException e) {
            Log.w("StatAgent", e);
        }
    }

    private static String logFile(Context context) {
        // Lives inside the app's private files folder, so the log survives restarts but not an
        // uninstall.
        return new File(context.getFilesDir(), "stat_logs").getPath();
    }
}
