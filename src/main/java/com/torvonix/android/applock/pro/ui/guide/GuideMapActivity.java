package com.torvonix.android.applock.pro.ui.guide;

/**
 * Guide Map Alias Activity
 */
public class GuideMapActivity extends GuideActivity {
}
