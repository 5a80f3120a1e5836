/*
 * Checks an activity-style push with PushFilter before the base handler sees it, and builds the
 * intent that opens PushActivity. buildActivityIntent parses the JSON as a StylePushInfo and
 * appends tracking parameters to its URL. It then passes the object as "push_info" with "type" set
 * to 1.
 */
package com.torvonix.android.applock.pro.push.rule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.applock.pro.model.StylePushInfo;
import com.torvonix.android.applock.pro.ui.push.PushActivity;
import com.torvonix.android.common.push.BaseActivityPushHandler;
import com.torvonix.android.common.push.PushMessage;

import org.json.JSONObject;

public final class ActivityPushHandler extends BaseActivityPushHandler {

    @Override
    public final void onPush(Context context, JSONObject info) {
        PushTarget target = PushTarget.fromJson(context, info);

        // A push whose id was seen before, or whose package is installed at a version not older
        // than the advertised one, stops here.
        if (PushFilter.shouldShowPush(context, target)) {
            super.onPush(context, info);
        }
    }

    @Override
    protected final Intent buildActivityIntent(Context context, JSONObject info) {
        PushMessage pushInfo = StylePushInfo.fromJson(context, info);
        pushInfo.setUrl(LinkHelper.appendTrackingParams(context, pushInfo.getUrl()));
        Bundle b = new Bundle();
        b.putSerializable("push_info", pushInfo);
        b.putInt("type", 1);

        Intent intent = new Intent();
        intent.setClass(context, PushActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Context that is not
        // itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);

        return intent;
    }


}
