/*
 * Registers under the type "activity". For each such push it starts whatever intent the subclass
 * builds from the push JSON, using the given context.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** Shows pushes of type "activity" by starting the activity the subclass builds. */
public abstract class BaseActivityPushHandler extends PushHandler {

    public BaseActivityPushHandler() {
        super("activity");
    }

    @Override
    public void onPush(Context context, JSONObject info) {
        // No new-task flag is added here, so when called from a service context the subclass's
        // intent must carry FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(buildActivityIntent(context, info));
    }

    protected abstract Intent buildActivityIntent(Context context, JSONObject info);
}
