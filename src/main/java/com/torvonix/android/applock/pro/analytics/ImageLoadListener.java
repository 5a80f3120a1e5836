/*
 * Callback that ImageLoadHandler invokes with the target ImageView and the bitmap a download
 * produced.
 */
package com.torvonix.android.applock.pro.analytics;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
    /**
     * 图片加载完毕
     * @param imageView
     * @param bitmap
     */
    void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
}
