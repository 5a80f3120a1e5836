/*
 * Worker that ImageLoader runs on its own thread when neither the memory map nor the SD cache
 * holds an image. It downloads and decodes the URL, posts a decoded bitmap to ImageLoadHandler and
 * records it in the loader's shared cacheMap. It then keeps the SD cache directory within bounds
 * before writing the bitmap there, as a file named after the URL's last path segment.
 */
package com.torvonix.android.applock.pro.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.SdCardUtils;
import com.torvonix.core.common.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;

final class ImageLoadTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final Handler handler;

    ImageLoadTask(ImageLoader loader, String url, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            InputStream in = AppUtils.openUrlStream(this.url);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            IoUtils.closeQuietly(in);
            // Only a decoded bitmap is posted, so the listener is never called with null.
            if (null != bitmap) {
                Message msg = handler.obtainMessage(0, bitmap);
                this.handler.sendMessage(msg);
            }
            // The entry is stored even when decoding failed; its reference then yields null, and
            // ImageLoader's cache branch starts a new download.
            loader.cacheMap.put(this.url, new SoftReference(
                    bitmap));
            if (null != bitmap) {
                if (SdCardUtils.isAvailable()) {
                    // Counts whole days since the epoch in UTC. When this differs from the stored
                    // day, the whole cache directory is wiped, so cached files last only until the
                    // first download on a later day.
                    long currentDate = System.currentTimeMillis() / 86400000;
                    if (currentDate != loader.prefs.getLastStoreTime()) {
                        loader.prefs.setLastStoreTime(currentDate);
                        FileUtils.deleteDir(
                                SdCardUtils.getPath("/.zdbox/imageCache/"));
                    }
                    // 缓存超过2M或剩余空间不足2M时删除较旧的文件
                    String cacheIconPath = SdCardUtils.getPath(
                            "/.zdbox/imageCache/");
                    File cacheIconDir = new File(cacheIconPath);
                    File[] files = cacheIconDir.listFiles();
                    if (null != files) {
                        int usedSize = 0;
                        for (File file : files) {
                            usedSize += file.length();
                        }
                        String path = Environment.getExternalStorageDirectory().getPath();
                        // 剩余空间
                        StatFs statFs = new StatFs(path);
                        int availableSize = (int) ((double) statFs.getAvailableBlocks() * statFs.getBlockSize());
                        Log.i("test", "dirSize:" + (usedSize / 1024) + " free:" + (availableSize / 1024));
                        // Evicts when the directory holds more than 2048 KB or when free space is
                        // under 2048 KB.
                        if (2048 < (usedSize / 1024) || 2048 > (availableSize / 1024)) {
                            // Removes 40% of the files plus one, rounded down: 10 files give
                            // (int)(4.0 + 1) = 5, and 3 files give (int)(1.2 + 1) = 2.
                            int removeCount = (int) ((files.length * 0.4) + 1);
                            // Sorted oldest-modified first. ImageLoader refreshes the modified
                            // time on each SD hit, so recently read files survive eviction.
                            Arrays.sort(files, new FileAgeComparator(loader));
                            for (int i = 0; i < removeCount; i++) {
                                files[i].delete();
                            }
                        }
                    }
                    try {
                        // 存储图标文件
                        String iconCachePath = SdCardUtils.getPath(
                                "/.zdbox/imageCache/");
                        SdCardUtils.makeDirs(iconCachePath);
                        File iconCache = new File(iconCachePath.concat(url.substring(url.lastIndexOf("/") + 1)));
                        if (!iconCache.exists()) {
                            iconCache.createNewFile();
                        }
                        FileOutputStream out = new FileOutputStream(iconCache);
                        try {
                            // Stored as JPEG at quality 100 whatever the source format was, while
                            // the file keeps the URL's name.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ImageLoaderHelper", "loadBitmap <- err");
        }
    }
}
