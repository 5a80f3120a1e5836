/*
 * Delivers a downloaded bitmap from ImageLoadTask's worker thread to the ImageLoadListener on the
 * thread whose Looper created this Handler, together with the ImageView given at construction.
 */
package com.torvonix.android.applock.pro.analytics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageLoadHandler extends Handler {
    final ImageLoader loader;
    final ImageLoadListener listener;
    final ImageView imageView;

    ImageLoadHandler(ImageLoader loader, ImageLoadListener listener, ImageView imageView){
        this.loader = loader;
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public final void handleMessage(Message msg) {
        listener.onBitmapLoaded(imageView, (Bitmap)msg.obj);
    }
}
