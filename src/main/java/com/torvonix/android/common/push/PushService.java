/*
 * On start, takes PushParams from the intent extra and schedules a daemon timer once, first
 * polling after one minute and then hourly. Each poll sends the params plus the highest push id
 * seen so far. Every returned push goes to all handlers whose type matches, and the new highest id
 * is saved. Later starts can replace the params but never reschedule the timer.
 */
package com.torvonix.android.common.push;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.torvonix.core.common.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** Polls the push server with the caller's parameters and hands each new push to the handlers of its type. */
public class PushService extends Service {
    private static final String PUSH_URL = "http://push.example/";
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long POLL_INTERVAL = 60 * 60 * 1000;

    private PushParams pushParams;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra keeps the params from an earlier start.
        if (intent != null && intent.hasExtra("extra_intent_push_params")) {
            pushParams = (PushParams) intent.getSerializableExtra("extra_intent_push_params");
        }
        if (timer == null && pushParams != null) {
            // A daemon thread, so the timer alone does not keep the process alive. Polls and
            // handler calls run on this thread, not the main thread.
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    poll();
                }
            }, 60 * 1000, POLL_INTERVAL);
        }
        // START_REDELIVER_INTENT has the system restart the service with the last intent if the
        // process dies, which restores pushParams.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    void poll() {
        SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
        long lastId = prefs.getLong("last_id", 0);
        // Copies the caller's map so that adding last_id does not change the shared params.
        Map<String, String> query = new HashMap<String, String>(pushParams.getParams());
        query.put("last_id", String.valueOf(lastId));
        JSONArray pushes;
        try {
            // Reply: {"pushes":[{"id":long,"type":"activity"|"notify"|"common","title","content","url","positive","negative",...}]}
            pushes = new JSONObject(HttpUtils.get(PUSH_URL, query)).getJSONArray("pushes");
        } catch (IOException | JSONException e) {
            // A network or parse failure skips this round; last_id is unchanged, so the next poll
            // asks again.
            return;
        }
        for (int i = 0; i < pushes.length(); i++) {
            JSONObject push = pushes.optJSONObject(i);
            // A push can reach several handlers, or none.
            for (Object handler : pushParams.getHandlers()) {
                if (((PushHandler) handler).type.equals(push.optString("type"))) {
                    ((PushHandler) handler).onPush(this, push);
                }
            }
            // Keeps the maximum rather than the last id, so out-of-order replies still advance:
            // ids 5, 9 and 7 leave lastId at 9.
            lastId = Math.max(lastId, push.optLong("id"));
        }
        // apply writes to disk asynchronously.
        prefs.edit().putLong("last_id", lastId).apply();
    }
}
