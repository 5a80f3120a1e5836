/*
 * Handles pushes shown as notifications. onPush filters through PushFilter and logs a notify event
 * before deferring to the base handler. buildPendingIntent parses the JSON, stores it in pushInfo
 * and targets NotifyPushDealActivity. buildRemoteViews then fills the notification layout from
 * that stored object.
 */
package com.torvonix.android.applock.pro.push.rule;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.applock.pro.model.StylePushInfo;
import com.torvonix.android.applock.pro.ui.push.NotifyPushDealActivity;
import com.torvonix.android.common.push.BaseNotifyPushHandler;
import com.torvonix.android.common.push.PushMessage;

import org.json.JSONObject;

public final class NotifyPushHandler extends BaseNotifyPushHandler {

    /**
     * Written by buildPendingIntent and read by buildRemoteViews, so buildPendingIntent must run
     * first or the views code dereferences null; each new push overwrites it.
     */
    private PushMessage pushInfo = null;

    @Override
    public final RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notify_layout);
        remoteViews.setTextViewText(R.id.feeds_title_id, pushInfo.getTitle());
        remoteViews.setTextViewText(R.id.feeds_body_id, pushInfo.getContent());
        return remoteViews;
    }

    @Override
    public final void onPush(Context context, JSONObject info) {
        PushTarget target = PushTarget.fromJson(context, info);

        if (PushFilter.shouldShowPush(context, target)) {
            // The notify event is logged in its own stats session, and only for pushes the filter
            // let through.
            FlurryStats fs = ComponentProvider.getFlurryStats(context);
            fs.startSession();
            fs.logPushNotify();
            fs.endSession();
            super.onPush(context, info);
        }
    }

    /**
     * @param channel value passed to the deal activity as "target"
     */
    private static PendingIntent createPendingIntent(Context context, PushMessage pushInfo, int channel) {
        Intent intent = new Intent(context, NotifyPushDealActivity.class);
        // The deal activity gets the channel as "target" and the parsed message as "push_info";
        // the request code passed is 0 on every call.
        intent.putExtra("target", channel);
        intent.putExtra("push_info", pushInfo);
        return PendingIntent.getActivity(context, 0, intent, 403701760);
    }

    @Override
    public final PendingIntent buildPendingIntent(Context context, JSONObject info) {
        pushInfo = StylePushInfo.fromJson(context, info);
        pushInfo.setUrl(LinkHelper.appendTrackingParams(context, pushInfo.getUrl()));

        // Channel 0 when the device has a Google account, 1 otherwise.
        if (AppUtils.hasGoogleAccount(context)) {
            return createPendingIntent(context, pushInfo, 0);
        }

        return createPendingIntent(context, pushInfo, 1);
    }
}
