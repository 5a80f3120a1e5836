/*
 * Hands out process-wide AppLockMonitor, RecommendManager and NotificationHelper instances. Each
 * is created lazily on its first request, using double-checked locking over one shared lock
 * object, while FlurryStats is built fresh on every call. The Context passed on the first request
 * for a component is the one that instance keeps, and later arguments are ignored.
 */
package com.torvonix.android.applock.pro.core;

import android.content.Context;

/**
 * This class is responsible for building and returning singleton components.
 * 
 */
public final class ComponentProvider
{
    private static final Object lock = new Object();

    /**
     * Volatile, so a thread that skips the synchronized block still sees a fully constructed
     * instance once the field is non-null.
     */
    private static volatile AppLockMonitor lockManager;
    private static volatile RecommendManager recommendManager;
    private static volatile NotificationHelper notificationHelper;

    public static AppLockMonitor getLockManager(Context ctx)
    {
        if (lockManager == null)
        {
            synchronized (lock)
            {
                if (lockManager == null)
                {
                    lockManager = new AppLockMonitor(ctx);
                }
            }
        }
        return lockManager;
    }

    public static RecommendManager getRecommendManager(Context ctx)
    {
        if (recommendManager == null)
        {
            synchronized (lock)
            {
                if (recommendManager == null)
                {
                    recommendManager = new RecommendManager(ctx);
                }
            }
        }

        return recommendManager;
    }

    public static NotificationHelper getNotificationHelper(final Context context)
    {
        if (notificationHelper == null)
        {
            synchronized (lock)
            {
                if (notificationHelper == null)
                {
                    notificationHelper = new NotificationHelper(context);
                }
            }
        }

        return notificationHelper;
    }

    /**
     * Not cached: each call creates a new FlurryStats around the given context.
     */
    public static FlurryStats getFlurryStats(final Context context)
    {
        return new FlurryStats(context);
    }
}
