/*
 * Loads a theme preview image off the UI thread and shows it on the preview activity. The source
 * is either a String handed to ImageUtils.loadBitmap or a ready Bitmap, optionally stretched to
 * the screen size. The result is kept as the activity's background and, back on the UI thread, set
 * on every preview image before the progress dialog is dismissed.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.torvonix.android.common.utils.ImageUtils;

final class ThemeImageLoadTask extends AsyncTask<Object, Void, Object> {
    final Object data;
    final boolean scaleToScreen;
    final ThemePreviewActivity activity;

    ThemeImageLoadTask(ThemePreviewActivity activity, Object data, boolean scaleToScreen) {
        super();
        this.activity = activity;
        this.data = data;
        this.scaleToScreen = scaleToScreen;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Bitmap bitmap;
        if (data instanceof String) {
            bitmap = ImageUtils.loadBitmap((String) data, activity);
        } else if (data instanceof Bitmap) {
            bitmap = (Bitmap) data;
        } else {
            // Any type of data other than String or Bitmap leaves the bitmap null.
            bitmap = null;
        }
        if (scaleToScreen) {
            DisplayMetrics dm = com.torvonix.android.common.DeviceUtils.getDisplayMetrics(activity);
            // createScaledBitmap stretches to exactly the display width and height, so the aspect
            // ratio is not kept: on a 1080x1920 display a 500x500 image becomes 1080x1920.
            bitmap = Bitmap.createScaledBitmap(bitmap, dm.widthPixels, dm.heightPixels, true);
        }
        activity.background = null;
        activity.background = bitmap;
        return new BitmapDrawable(bitmap);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Drawable drawable = (Drawable) result;
        super.onPostExecute(drawable);
        for (ImageView view : activity.previewImages) {
            view.setImageDrawable(drawable);
        }
        ThemePreviewActivity.dismissProgressDialog(activity);
    }

}
