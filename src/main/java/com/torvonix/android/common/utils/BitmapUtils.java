/*
 * Static helpers for the decoding sample size and for JPEG output; ImageUtils uses
 * computeSampleSize.
 */
package com.torvonix.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/** Sample sizes for decoding and JPEG saving of bitmaps. */
public final class BitmapUtils {

    /** Smallest power of two that brings the decoded pixel count within maxNumOfPixels. */
    public static int computeSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        int sampleSize = 1;
        // The long casts keep width times height from overflowing int. E.g. 4000x3000 against
        // 2073600 tries 1 (12000000), then 2 (3000000), and stops at 4 (750000).
        while ((long) options.outWidth * options.outHeight / ((long) sampleSize * sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // A close failure here replaces compress's return value and ends in the catch as
                // false.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
