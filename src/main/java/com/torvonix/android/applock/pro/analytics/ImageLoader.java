/*
 * Returns a bitmap for a URL from a soft-reference map first, then from a file in the SD image
 * cache. Otherwise it starts an ImageLoadTask thread and returns null, and the bitmap arrives
 * later through the listener. The caller supplies the map, which is shared with ImageLoadTask; the
 * task fills it after downloads. prefs holds the day of the last cache wipe.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.utils.SdCardUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class ImageLoader {
    HashMap cacheMap = null;
    AppLockPreferences prefs;

    public ImageLoader(HashMap cacheMap, Context context) {
        this.cacheMap = cacheMap;
        this.prefs = AppLockPreferences.getInstance(context);
    }

    public final Bitmap loadBitmap(ImageView imageView, String url, ImageLoadListener listener) {
        Bitmap bitmap = null;
        // A key whose bitmap the collector has cleared skips the SD lookup and goes straight to a
        // new download.
        if (cacheMap.containsKey(url)) {
            SoftReference reference = (SoftReference) cacheMap
                    .get(url);
            bitmap = (Bitmap) reference.get();
            if (null != bitmap) {
                Log.i("ImageLoaderHelper", "loadBitmap <- Cache");
                return bitmap;
            }
        } else {
            // The cache file name is the text after the URL's last '/', so URLs that end in the
            // same name share one file.
            String fileName = url;
            int iStart = fileName.lastIndexOf("/");
            fileName = fileName.substring(iStart + 1);
            String fullPath = SdCardUtils.getPath(
                    "/.zdbox/imageCache/").concat(fileName);
            if (fullPath != null) {
                if (fullPath.equals("")) {
                    bitmap = null;
                } else {
                    File file = new File(fullPath);
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(fullPath);
                        // 修改文件更新时间
                        File iconCacheDir = new File(
                                SdCardUtils.getPath(
                                        "/.zdbox/imageCache/"));
                        File iconCacheFile = new File(fullPath);
                        final long nowTime = System
                                .currentTimeMillis();
                        // Touching the file marks it as recently used, so ImageLoadTask's
                        // oldest-first eviction removes it later.
                        iconCacheFile.setLastModified(nowTime);
                        iconCacheDir.setLastModified(nowTime);
                    } else {
                        bitmap = null;
                    }
                }
            } else {
                bitmap = null;
            }
            if (null != bitmap) {
                Log.i("ImageLoaderHelper", "loadBitmap <- SD");
                // Caches the SD result in memory so the next call returns without decoding.
                cacheMap.put(url, new SoftReference(
                        bitmap));
                return bitmap;
            }
        }
        ImageLoadHandler handler = new ImageLoadHandler(this, listener, imageView);
        new Thread(new ImageLoadTask(this, url, handler)).start();

        return null;
    }

}
