/*
 * PushService compares each push's "type" string with this handler's type and calls onPush on
 * every match. Handlers are Serializable so they can travel inside PushParams as an intent extra.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/** Supertype of the handlers PushService hands each push of their type to. */
public abstract class PushHandler implements Serializable {
    /** Value of the push's "type" field this handler takes. */
    final String type;

    /**
     * Package-private, so subclasses outside this package must extend one of the base handlers
     * here.
     */
    PushHandler(String type) {
        this.type = type;
    }

    public abstract void onPush(Context context, JSONObject info);
}
