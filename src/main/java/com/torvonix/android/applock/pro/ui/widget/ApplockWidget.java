/*
 * Home-screen widget that shows the lock switch state and toggles it on tap. onUpdate gives each
 * widget instance a layout whose icon fires a custom click broadcast, and LockSwitchWidget sets
 * the icon; onReceive catches that broadcast and toggles the switch. updateWidgets lets other code
 * force a refresh by sending the standard update broadcast with all of this provider's widget ids,
 * which the AppWidgetProvider base class routes to onUpdate. onEnabled logs a usage event when the
 * first instance is placed.
 */
package com.torvonix.android.applock.pro.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.core.LockSwitchWidget;

public class ApplockWidget extends AppWidgetProvider {
	public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName[] componentNames = { new ComponentName(context, ApplockWidget.class) };
        for (ComponentName componentName : componentNames) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            Intent intent = new Intent();
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Setting the component makes the broadcast explicit, so it is delivered to this
            // provider.
            intent.setComponent(componentName);
            context.sendBroadcast(intent);
        }
	}
    
    @Override
    public void onEnabled(Context context) {
        FlurryStats stats = ComponentProvider.getFlurryStats(context);
        stats.startSession();
        stats.logOtherEvent(context.getString(R.string.zdlock_flurry_param_put_switch_on_desktop),
                context.getString(R.string.zdlock_flurry_value_put_switch_on_desktop_open));
        stats.endSession();
        super.onEnabled(context);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so the standard widget actions still reach onUpdate and onEnabled
        // before the custom action is checked.
        super.onReceive(context, intent);
        if (intent.getAction().equals("com.torvonix.android.applock.click_widget")) {
            LockSwitchWidget switchWidget = LockSwitchWidget.getInstance(context);
            switchWidget.toggle(context);
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent("com.torvonix.android.applock.click_widget");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_applock);
            
            // Using the widget id as the request code keeps one PendingIntent per widget; extras
            // are not part of PendingIntent matching, so with a shared code FLAG_UPDATE_CURRENT
            // would make every widget reuse the same one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetIds[i], intent, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.widget_icon, pendingIntent);
            
            LockSwitchWidget switchWidget = LockSwitchWidget.getInstance(context);
            switchWidget.updateWidgetIcon(view);
            
            appWidgetManager.updateAppWidget(appWidgetId, view);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
