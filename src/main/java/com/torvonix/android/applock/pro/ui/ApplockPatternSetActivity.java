/*
 * Reuses ApplockPatternActivity unchanged under a separate activity class.
 */
package com.torvonix.android.applock.pro.ui;

public class ApplockPatternSetActivity extends ApplockPatternActivity {
}
