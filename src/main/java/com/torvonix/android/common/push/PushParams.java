/*
 * Read by PushService from its start intent: a raw list whose entries it casts to PushHandler, and
 * a map of query parameters sent with every poll. Both are held by reference.
 */
package com.torvonix.android.common.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The handlers and the request parameters given to PushService. */
public class PushParams implements Serializable {
    private final List handlers;
    private final Map<String, String> params;

    public PushParams(List handlers, Map<String, String> params) {
        this.handlers = handlers;
        this.params = params;
    }

    public List getHandlers() {
        return handlers;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
