/*
 * Immutable bundle of the package name, version name, channel, device UUID and language. create
 * gathers it once, and UpdateChecker sends it as its query values.
 */
package com.torvonix.android.common.utils;

import android.content.Context;

import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.DeviceUuid;
import com.torvonix.android.common.language.LanguageHelper;

/** App and device data that an update request sends. */
public class UpdateParams {

    public final String packageName;
    public final String versionName;
    public final String channel;
    public final String uuid;
    public final String language;

    /**
     * Private so every instance comes from create.
     */
    private UpdateParams(String packageName, String versionName, String channel, String uuid, String language) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.channel = channel;
        this.uuid = uuid;
        this.language = language;
    }

    /**
     * Each value is read at call time, so a later language change needs a new instance.
     */
    public static UpdateParams create(Context context) {
        return new UpdateParams(context.getPackageName(), AndroidVersion.getVersionName(context),
                AppUtils.getChannel(context), DeviceUuid.get(context), LanguageHelper.getLanguage());
    }
}
