/*
 * Decodes in two passes. The first reads only the image size; the second decodes at the sample
 * size that keeps the pixel count within the screen's.
 */
package com.torvonix.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.torvonix.android.common.DeviceUtils;

/** Decodes image files no larger than the screen needs. */
public final class ImageUtils {

    /** Returns null when the file cannot be decoded. */
    public static Bitmap loadBitmap(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated; this call only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        options.inSampleSize = BitmapUtils.computeSampleSize(options, dm.widthPixels * dm.heightPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
