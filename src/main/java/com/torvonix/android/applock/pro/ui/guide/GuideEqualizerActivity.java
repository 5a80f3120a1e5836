package com.torvonix.android.applock.pro.ui.guide;

/**
 * Guide Equalizer Alias Activity
 * 
 */
public class GuideEqualizerActivity extends GuideActivity {
}
