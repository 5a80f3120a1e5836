package com.torvonix.android.applock.pro.ui.guide;

/**
 * Guide Browser Alias Activity
 * 
 */
public class GuideBrowserActivity extends GuideActivity {
}
