/*
 * Behaves exactly like AppLockPasswordActivity, under its own class name.
 */
package com.torvonix.android.applock.pro.ui;

public class AppLockPasswordSetActivity extends AppLockPasswordActivity {
}
