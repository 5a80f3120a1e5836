/*
 * Turns each push of type "notify" into an auto-cancelling notification with the application's
 * icon. The custom layout and the tap intent come from the subclass.
 */
package com.torvonix.android.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import org.json.JSONObject;

/** Shows pushes of type "notify" as a status-bar notification with the subclass's views and intent. */
public abstract class BaseNotifyPushHandler extends PushHandler {

    public BaseNotifyPushHandler() {
        super("notify");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPush(Context context, JSONObject info) {
        Notification notification = new Notification();
        // The pending intent is built first: subclasses fill the views from what it parsed.
        notification.contentIntent = buildPendingIntent(context, info);
        notification.contentView = buildRemoteViews(context);
        notification.icon = context.getApplicationInfo().icon;
        // Assignment replaces any other flags; auto-cancel removes the notification when it is
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push id, cast to int, becomes the notification id, so a push with a repeated id
        // replaces the earlier notification. Ids beyond the int range wrap, and a missing id gives
        // 0.
        manager.notify((int) info.optLong("id"), notification);
    }

    public abstract RemoteViews buildRemoteViews(Context context);

    public abstract PendingIntent buildPendingIntent(Context context, JSONObject info);
}
