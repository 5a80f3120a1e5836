/*
 * Loads the saved custom background off the main thread and sets it as a view's background. The
 * decoded bitmap is cached in the ThemeManager's customBackground field. The file at
 * getBackgroundPath() is therefore read only while that field is null; otherwise the task wraps
 * the cached bitmap. Large images are decoded at a reduced sample size based on the screen's pixel
 * area.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.utils.BitmapUtils;

final class PreviewBackgroundTask extends AsyncTask {
    
    final ThemeManager manager;
    final View target;

    PreviewBackgroundTask(ThemeManager manager, View target) {
        super();
        this.manager = manager;
        this.target = target;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        if (manager.customBackground == null) {
            Bitmap bitmap = null;
            String targetFile = manager.getBackgroundPath();            
            DisplayMetrics screen = DeviceUtils.getDisplayMetrics(manager.context);
            int targetWidth = screen.widthPixels;
            int targetHeight = screen.heightPixels;

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(targetFile, bmpFactoryOptions);

            int srcWidth = bmpFactoryOptions.outWidth;
            int srcHeight = bmpFactoryOptions.outHeight;

            // Subsampling applies only when the image is larger than the screen in both
            // dimensions. For example, a 4000x3000 image on a 1080x1920 screen qualifies, but a
            // 1000x3000 image does not and is decoded at full size.
            if (srcWidth > targetWidth && srcHeight > targetHeight) {
                int targetScale = targetWidth * targetHeight;
                bmpFactoryOptions.inSampleSize = BitmapUtils.computeSampleSize(bmpFactoryOptions, targetScale);
            }

            // This flag must be cleared, or the second decode would again return bounds only and
            // no pixels.
            bmpFactoryOptions.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(targetFile, bmpFactoryOptions);
            manager.customBackground = bitmap;
        }
        return new BitmapDrawable(manager.customBackground);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        Drawable drawable = (Drawable) result;
        super.onPostExecute(drawable);
        if (drawable != null) {
            target.setBackgroundDrawable(drawable);
        }
    }    
}
