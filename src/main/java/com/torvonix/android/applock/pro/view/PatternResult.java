/*
 * The two outcomes of checking a drawn pattern against the stored one.
 */
package com.torvonix.android.applock.pro.view;

public enum PatternResult {
    Correct, Wrong
}
