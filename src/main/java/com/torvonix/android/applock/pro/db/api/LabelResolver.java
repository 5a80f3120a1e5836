/*
 * Gives a display label for a package and activity class.
 */
package com.torvonix.android.applock.pro.db.api;

public interface LabelResolver {
    String getActivityLabel(String packageName, String className);
}
