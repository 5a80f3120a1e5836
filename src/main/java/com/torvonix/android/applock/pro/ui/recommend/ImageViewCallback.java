/*
 * Puts a loaded bitmap into the gallery ImageView it was requested for.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvonix.android.applock.pro.analytics.ImageLoadListener;

final class ImageViewCallback implements ImageLoadListener {

	final RecommendActivity activity;
	
	ImageViewCallback(RecommendActivity act) {
		this.activity = act;
	}

	@Override
	public final void onBitmapLoaded(ImageView imgView, Bitmap bmp) {
		imgView.setImageBitmap(bmp);
	}
}
