/*
 * Constant tables: the full class names of six guide activities and an array of four interval
 * numbers. A public static final array keeps its reference fixed, but any caller can change its
 * elements.
 */
package com.torvonix.android.applock.pro.settings;

public final class GuideConfig {

	public static final String[] guideActivities = {
			"com.torvonix.android.applock.pro.ui.guide.DefaultGuideActivity",
			"com.torvonix.android.applock.pro.ui.guide.GuideSettingActivity",
			"com.torvonix.android.applock.pro.ui.guide.GuideMapActivity",
			"com.torvonix.android.applock.pro.ui.guide.GuideDownloadActivity",
			"com.torvonix.android.applock.pro.ui.guide.GuideBrowserActivity",
			"com.torvonix.android.applock.pro.ui.guide.GuideEqualizerActivity"
	};

	public static final int[] intervals = {4, 3, 5, 2};
}
