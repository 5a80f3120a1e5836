/*
 * Sends the app's analytics events. Each log method resolves its event and parameter names from
 * string resources through the held Context and forwards them to Analytics, EventLogger or both,
 * while startSession and endSession call FlurryAgent directly. Theme ids are turned into theme
 * names before logging. logNotifyAccess only reports launches whose intent carries the
 * flurry_notify extra that NotificationHelper.showUpdateNotification sets. Instances hold no state
 * besides the Context, so a fresh one from ComponentProvider.getFlurryStats behaves like any
 * other.
 */
package com.torvonix.android.applock.pro.core;

import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.Analytics;
import com.torvonix.android.applock.pro.analytics.EventLogger;

public final class FlurryStats
{
    private final Context context;

    /**
     * Package-private, so callers outside this package get instances through
     * ComponentProvider.getFlurryStats.
     */
    FlurryStats(final Context context)
    {
        this.context = context;
    }

    private String getString(final int id)
    {
        return context.getString(id);
    }

    /**
     * Ids 0 to 3 and any id outside 0 to 8 all map to the default theme name; for example, 6 gives
     * the green name and 42 gives the default one.
     */
    private String getThemeName(final int themeId)
    {
        switch (themeId)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                return getString(R.string.theme_use_value_name_default);
            case 4:
                return getString(R.string.theme_use_value_name_red);
            case 5:
                return getString(R.string.theme_use_value_name_tech);
            case 6:
                return getString(R.string.theme_use_value_name_green);
            case 7:
                return getString(R.string.theme_use_value_name_bluewhite);
            case 8:
                return getString(R.string.theme_use_value_name_metal);
        }

        return getString(R.string.theme_use_value_name_default);
    }

    public void startSession()
    {
        // Flurry treats a session restarted within 120000 ms (two minutes) of its end as the same
        // session.
        FlurryAgent.setContinueSessionMillis(120000L);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }

    public void logMenuClick(final String value)
    {
        // The parameter name is fixed to the action string, so callers only supply the value.
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_event_menu_click), context.getString(R.string.applock_flurry_param_action), value);
    }

    public void endSession()
    {
        FlurryAgent.onEndSession(context);
    }

    /**
     * The event name is fixed, while the caller supplies both the parameter name and the value;
     * logOtherEvent, logUnlock and logAppLockState follow the same shape with their own event
     * names.
     */
    public void logSettingEvent(final String param, final String value)
    {
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_event_setting), param, value);
    }

    public void logOtherEvent(final String paramId, final String value)
    {
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_other_event), paramId, value);
    }

    public void logUnlock(final String paramId, final String value)
    {
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_event_unlock), paramId, value);
    }

    public void logMainAction(final String value)
    {
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_event_main), context.getString(R.string.applock_flurry_param_action), value);
    }

    public void logDisguiseState(final String value)
    {
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_event_disguise_use_state), context.getString(R.string.applock_flurry_param_disguise_action), value);
    }

    public void logAppLockState(final String paramId, final String value)
    {
        Analytics.logFlurryEvent(context.getString(R.string.applock_flurry_event_applock_use_state), paramId, value);
    }

    /**
     * logThemeView and logThemeState share one event and differ only in the parameter name, view
     * or state.
     */
    public void logThemeView(final int themeId)
    {
        Analytics.logFlurryEvent(getString(R.string.theme_use_event), getString(R.string.theme_use_param_view), getThemeName(themeId));
    }

    public void logThemeState(final int themeId)
    {
        Analytics.logFlurryEvent(getString(R.string.theme_use_event), getString(R.string.theme_use_param_state), getThemeName(themeId));
    }

    public void logPushChangeReason(int resId)
    {
        // Passes resource ids, not strings: resId names the value to log.
        EventLogger.logEventWithRes(context, R.string.flurry_push_change_value_event, R.string.flurry_push_no_show_reason_param, resId);
    }

    public void logInnerPopup(int resId)
    {
        EventLogger.logEventWithRes(context, R.string.flurry_push_inner_popup_event, R.string.flurry_push_inner_popup_param, resId);
        // The same event is sent again through Analytics, so it reaches both loggers.
        Analytics.logEventByRes(context, R.string.flurry_push_inner_popup_event, R.string.flurry_push_inner_popup_param, resId);
    }

    public void logDesktopPopup(int resId)
    {
        EventLogger.logEventWithRes(context, R.string.flurry_push_desktop_popup_event, R.string.flurry_push_desktop_popup_param, resId);
        Analytics.logEventByRes(context, R.string.flurry_push_desktop_popup_event, R.string.flurry_push_desktop_popup_param, resId);
    }

    public void logPushNotify()
    {
        EventLogger.logEvent(context, R.string.flurry_push_notify_event);

        // Analytics.logEvent gets an empty parameter name and value because this event has no
        // parameter.
        Analytics.logEvent(context.getString(R.string.flurry_push_notify_event), "", "");
    }

    public void logNotifyDownload()
    {
        EventLogger.logEvent(context, R.string.flurry_push_notify_download_event);
        Analytics.logEvent(context.getString(R.string.flurry_push_notify_download_event), "", "");
    }

    public void logNotifyAccess(final Intent intent, final int type)
    {
        // Intents without a true flurry_notify extra are ignored and nothing is logged.
        if (intent.getBooleanExtra("flurry_notify", false))
        {
            final String value;
            switch (type)
            {
                // Only type 11 is mapped; with the extra set, any other type throws
                // RuntimeException, so callers must pass 11.
                case 11: /* update */
                    value = context.getString(R.string.flurry_access_param_notify_update);
                    break;

                default:
                    throw new RuntimeException();
            }

            EventLogger.logEventWithParam(context, R.string.flurry_access_event, R.string.flurry_access_param, value);
            Analytics.logEvent(context.getString(R.string.flurry_access_event), context.getString(R.string.flurry_access_param), value);
        }
    }
}
