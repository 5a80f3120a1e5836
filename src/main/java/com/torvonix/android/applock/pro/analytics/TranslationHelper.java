/*
 * Moves a view horizontally to a clamped negative offset, using an animation-based path on
 * releases before API 11.
 */
package com.torvonix.android.applock.pro.analytics;

import android.annotation.SuppressLint;
import android.view.View;

import com.torvonix.android.common.AndroidVersion;

public final class TranslationHelper {
	/**
	 * Fixed at class load; View.setTranslationX only exists from API 11, so older devices take the
	 * ViewTranslateAnimation path.
	 */
	public static final boolean LEGACY_ANIMATION = (AndroidVersion.getSdkVersion() < 11);

	@SuppressLint("NewApi")
	public static void setTranslationClamped(View view, float min, float value) {
		// w is the larger of min and value, so min acts as a lower bound; the move happens only
		// for a non-null view and a negative w. Example: min -100 with value -150 gives -100,
		// which is applied; value 20 gives 20, which is ignored and leaves the view where it was.
		float w = min <= value ? value : min;
		if (view != null && w < 0) {
			if (LEGACY_ANIMATION) {
				ViewTranslateAnimation.create(view).setProgress(w);
			} else {
				view.setTranslationX(w);
			}
		}
	}
}
