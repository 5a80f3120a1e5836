/*
 * Holds recommendation download settings and URL helpers. startRecommendDownload starts
 * DownloadService with a key/value pair wrapped in a PushKeyValue under the recommendInfo extra.
 * getUriParamUrls is static and works without an instance.
 */
package com.torvonix.android.applock.pro.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.service.DownloadService;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

public final class RecommendManager
{
    /**
     * @deprecated never use this flag.
     */
    @Deprecated
    public static boolean enabled = false;
    private AppLockPreferences settings;

    /**
     * Computed once when the class loads, from the external storage path at that time.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/.zdbox/downlodApps";

    private final Context context;

    public RecommendManager(Context ctx)
    {
        this.context = ctx;
        settings = AppLockPreferences.getInstance(ctx);
    }

    public static String[] getUriParamUrls(Uri uri, String paramName)
    {
        String[] paramUrls = null;
        if (uri.getQueryParameter(paramName) != null)
        {
            paramUrls = uri.getQueryParameter(paramName).split("\\|");
            for (int i = 0; i < paramUrls.length; i++)
            {
                paramUrls[i] = "http://" + uri.getHost() + "/" + paramUrls[i];
            }
        }
        return paramUrls;
    }

    public final String listUrl = "http://wap.recommend.example/applist/applist0.html";
    public final String assetUrl = "file:///android_asset/app.htm";

    /**
     * KEY uid (string)用户id
     */
    public final String uidKey = "uid";

    /**
     * KEY app (string)
     */
    public final String appKey = "app";

    public void startRecommendDownload(final String key, final String value)
    {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("recommendInfo", new PushKeyValue(key, value));
        context.startService(intent);
    }
}
