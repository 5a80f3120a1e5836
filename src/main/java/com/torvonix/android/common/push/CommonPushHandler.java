/*
 * For pushes of type "common", opens the push's url with ACTION_VIEW in a new task, so it can
 * start from the polling service.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** Handles pushes of type "common" by opening their "url". */
public class CommonPushHandler extends PushHandler {

    public CommonPushHandler() {
        super("common");
    }

    @Override
    public void onPush(Context context, JSONObject info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.optString("url")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When nothing handles the URL, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intent);
    }
}
