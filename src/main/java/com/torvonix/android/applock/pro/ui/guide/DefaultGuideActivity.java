package com.torvonix.android.applock.pro.ui.guide;

/**
 * Guide Default Alias Activity
 *
 */
public class DefaultGuideActivity extends GuideActivity {
}
