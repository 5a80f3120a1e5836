/*
 * Builds and posts the app's update and recommendation notifications through the system
 * NotificationManager. Both public methods split on API level. Below 16 they fill a custom
 * RemoteViews layout whose text colors setTextStyle picks from the notification color setting.
 * From 16 on they use Notification.Builder with BigPictureStyle and then drop the expanded view.
 * The icon, auto-cancel flag, ticker and tap intent are set afterwards on whichever Notification
 * was produced.
 */
package com.torvonix.android.applock.pro.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.style.TextAppearanceSpan;
import android.widget.RemoteViews;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.settings.UpdateActivity;
import com.torvonix.android.common.AndroidVersion;

/**
 * Suppresses lint's API-level warnings; the newer calls are guarded by the runtime SDK checks
 * below.
 */
@SuppressLint("NewApi")
public final class NotificationHelper
{
    private static final int MIN_API_LEVEL_FOR_STYLE_NOTIFICATION = 16;
    private final Context context;
    private final AppLockPreferences settings;
    private NotificationManager notificationManager;

    /**
     * Read once in the constructor, so a later change to the notification color setting does not
     * reach an existing instance.
     */
    private int themeMode;

    protected NotificationHelper(Context context)
    {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        settings = AppLockPreferences.getInstance(context);
        themeMode = settings.getNotificationColor();
    }

    private void setTextStyle(final RemoteViews remoteViews, int layoutResId, final String content)
    {
        // Mode 0 follows the system status bar text color, mode 1 forces black and any other value
        // forces white; for example, mode 2 gives white.
        switch (themeMode)
        {
            case 0:
                // Before Gingerbread the system title appearance is not read, and black is applied
                // instead.
                if (AndroidVersion.getSdkVersion() < Build.VERSION_CODES.GINGERBREAD)
                {
                    remoteViews.setTextColor(layoutResId, context.getResources().getColor(R.color.black));
                }
                else
                {
                    // Reads the default color of the platform status bar title text appearance, so
                    // the text matches the system notification look.
                    TextAppearanceSpan tas = new TextAppearanceSpan(context,
                            android.R.style.TextAppearance_StatusBar_EventContent_Title);
                    ColorStateList csl = tas.getTextColor();
                    // Without a color the view keeps its layout color; the text is still set.
                    if (csl == null)
                    {
                        break;
                    }

                    int color = csl.getDefaultColor();
                    remoteViews.setTextColor(layoutResId, color);
                }
                break;
            default:
                remoteViews.setTextColor(layoutResId,
                        context.getResources().getColor(themeMode == 1 ? R.color.black : R.color.white));
                break;
        }
        remoteViews.setTextViewText(layoutResId, content);
    }

    @SuppressWarnings("deprecation")
    public void showUpdateNotification(final String title, final String detail)
    {
        Notification notification = new Notification();
        if (AndroidVersion.getSdkVersion() < MIN_API_LEVEL_FOR_STYLE_NOTIFICATION)
        {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.update_notify_bar);
            setTextStyle(remoteViews, R.id.update_notify_title, title);
            setTextStyle(remoteViews, R.id.update_notify_info, detail);
            notification.contentView = remoteViews;
        }
        else
        {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setContentTitle(title)
                    .setContentText(detail)
                    .setSmallIcon(R.drawable.applock_icon);
            notification = new Notification.BigPictureStyle(notificationBuilder).build();
            // Clearing the big content view leaves only the normal collapsed layout built from
            // title and detail.
            notification.bigContentView = null;
        }
        notification.icon = R.drawable.applock_icon;
        // The assignment replaces any flags the builder set, leaving only auto-cancel, so a tap
        // removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = context.getString(R.string.update_notifiy);

        Intent intent = new Intent();
        // FlurryStats.logNotifyAccess logs the launch only when this extra is true.
        intent.putExtra("flurry_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, UpdateActivity.class);
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // R.string.update_notifiy doubles as the notification id, so an earlier update
        // notification is removed before the new one is posted.
        notificationManager.cancel(R.string.update_notifiy);
        notificationManager.notify(R.string.update_notifiy, notification);
    }

    @SuppressWarnings("deprecation")
    public void showRecommendNotification(final int id, final Intent intent, final String tickerText, final String title, final String detail)
    {
        Notification notification = new Notification();
        if (AndroidVersion.getSdkVersion() < MIN_API_LEVEL_FOR_STYLE_NOTIFICATION)
        {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.normal_notify);
            setTextStyle(remoteViews, R.id.title, title);
            setTextStyle(remoteViews, R.id.details, detail);
            remoteViews.setImageViewResource(R.id.icon, R.drawable.recommend_icon_download); 
            notification.contentView = remoteViews;
        }
        else
        {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setContentTitle(title)
                    .setContentText(detail)
                    .setSmallIcon(R.drawable.recommend_icon_download);
            notification = new Notification.BigPictureStyle(notificationBuilder).build();
            notification.bigContentView = null;
        }
        notification.icon = R.drawable.recommend_icon_download;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = tickerText;
        // id serves as both the request code and the notification id, so each id gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same
        // id.
        notification.contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Nothing is cancelled first: posting with an id that is already shown replaces that
        // notification.
        notificationManager.notify(id, notification);
    }
}
