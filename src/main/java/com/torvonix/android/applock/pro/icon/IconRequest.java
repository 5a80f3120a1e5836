/*
 * Immutable pair of package and activity names that names one icon to load, with a combined string
 * key for caching it.
 */
package com.torvonix.android.applock.pro.icon;

/**
 * Icon to load: an activity's icon, or the application's icon when the activity name is "".
 */
public final class IconRequest {
    private final String packageName;
    private final String activityName;

    public IconRequest(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    /** Cache key, one per package and activity. */
    public String getKey() {
        // The slash always joins both names, so an application icon request keys as the package
        // name followed by a bare slash.
        return packageName + "/" + activityName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }
}
