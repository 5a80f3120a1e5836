/*
 * The launch and start overloads all funnel into startActivity(Context, Intent), except
 * startForResult, which needs an Activity. That method adds FLAG_ACTIVITY_NEW_TASK whenever the
 * context is not an Activity. isIntentAvailable checks ahead of time for a resolvable target, and
 * tryStartActivity turns ActivityNotFoundException into false.
 */
package com.torvonix.android.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Static helpers that start activities; a context that is not an Activity starts them in a new task. */
public final class ActivityLauncher {

    public static void launch(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    public static void launch(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void launch(Activity activity, Class<?> cls, int requestCode) {
        startForResult(activity, cls, requestCode);
    }

    public static void launch(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void launchWithFlags(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        // addFlags ORs onto the flags already set, and startActivity may still add the new-task
        // flag.
        intent.addFlags(flags);
        startActivity(context, intent);
    }

    public static void launchWithExtras(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void start(Context context, Class<?> cls) {
        launch(context, cls);
    }

    public static void start(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // putExtras copies the bundle's entries into the intent.
        intent.putExtras(extras);
        startActivity(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Without this flag, starting an activity from a service or application context
            // throws. The caller's intent is changed in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, as an
        // implicit startActivity requires.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean tryStartActivity(Context context, Intent intent) {
        try {
            startActivity(context, intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
