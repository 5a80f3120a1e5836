/*
 * Adds an optional integer style to the inherited PushMessage parsing. fromJson runs parse, which
 * calls the parent parse and then reads "style". On a JSONException it prints the trace and
 * returns a blank StylePushInfo rather than passing the exception on.
 */
package com.torvonix.android.applock.pro.model;

import android.content.Context;

import com.torvonix.android.common.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class StylePushInfo extends PushMessage {
    /**
     * Stays -1 when "style" is absent or null, and in the blank object fromJson returns after a
     * parse failure.
     */
    private int style = -1;

    public static PushMessage fromJson(Context context, JSONObject info) {
        PushMessage pushInfo = new StylePushInfo();
        try {
            pushInfo = pushInfo.parse(context, info);
        } catch (JSONException e) {
            e.printStackTrace();
            pushInfo = new StylePushInfo();
        }

        return pushInfo;
    }

    @Override
    public final PushMessage parse(Context context, JSONObject json) throws JSONException {
        // The cast below requires super.parse's result to be a StylePushInfo.
        PushMessage pushInfo = super.parse(context, json);

        if (!json.isNull("style")) {
            ((StylePushInfo)pushInfo).style = json.getInt("style");
        }

        return pushInfo;
    }
}
