package com.torvonix.android.applock.pro.ui.guide;

/**
 * Guide Download Alias Activity
 * 
 */
public class GuideDownloadActivity extends GuideActivity {
}
