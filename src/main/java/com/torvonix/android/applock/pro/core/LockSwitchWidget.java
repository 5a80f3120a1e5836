/*
 * Tracks whether the lock switch widget shows the locked or unlocked icon, in a static state flag.
 * The flag is seeded from AppLockPreferences.isLockSet on the first getInstance call and later
 * re-read from AppLockMonitor.isLockEnabled by refreshWidgetState. toggle flips the monitor's
 * lock, and updateWidgetIcon draws the icon for the current flag.
 */
package com.torvonix.android.applock.pro.core;

import android.content.Context;
import android.widget.RemoteViews;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

public final class LockSwitchWidget
{
    private static LockSwitchWidget instance = null;

    /** Widget lock is off */
    private final static int WIDGET_STATE_OFF = 1;
    /** Widget lock is on */
    private final static int WIDGET_STATE_ON = 2;

    /**
     * Stays OFF until getInstance or refreshWidgetState assigns it, since the static methods do
     * not require an instance.
     */
    private static int widgetState = WIDGET_STATE_OFF;

    private LockSwitchWidget()
    {
    }

    public synchronized static LockSwitchWidget getInstance(final Context context)
    {
        if (instance == null)
        {
            instance = new LockSwitchWidget();
            widgetState = AppLockPreferences.getInstance(context).isLockSet() ? WIDGET_STATE_ON : WIDGET_STATE_OFF;
        }

        return instance;
    }

    public static void updateWidgetIcon(final RemoteViews views)
    {
        views.setImageViewResource(R.id.widget_icon,
                widgetState != WIDGET_STATE_OFF ? R.drawable.lock_switch_opened : R.drawable.lock_switch_closed);
    }

    public static void toggle(final Context context)
    {
        final AppLockMonitor lockMonitor = ComponentProvider.getLockManager(context);
        lockMonitor.toggleLock(!lockMonitor.isLockEnabled());
    }

    public static boolean refreshWidgetState(final Context context)
    {
        final int old = widgetState;
        widgetState = ComponentProvider.getLockManager(context).isLockEnabled() ? WIDGET_STATE_ON : WIDGET_STATE_OFF;
        // True only when the state changed, for example from OFF to ON, so callers can skip
        // redrawing when nothing moved.
        return old != widgetState;
    }
}
