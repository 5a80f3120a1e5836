package com.torvonix.android.applock.pro.ui.guide;

/**
 * Guide Setting Alias Activity
 */
public class GuideSettingActivity extends GuideActivity {
}
