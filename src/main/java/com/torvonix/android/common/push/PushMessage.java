/*
 * parse fills the inherited PushInfo fields from JSON and returns this, so calls can be chained.
 * setUrl can replace the link afterwards.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** A push read from the server's JSON; subclasses add their own fields in parse. */
public class PushMessage extends PushInfo {

    /** Fills this object from the push JSON ("title", "content", "url", "positive", "negative") and returns it. */
    public PushMessage parse(Context context, JSONObject json) throws JSONException {
        // getString throws JSONException for any missing key, so all five keys are required.
        // Fields set before the failure keep their new values.
        title = json.getString("title");
        content = json.getString("content");
        url = json.getString("url");
        positiveText = json.getString("positive");
        negativeText = json.getString("negative");
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
