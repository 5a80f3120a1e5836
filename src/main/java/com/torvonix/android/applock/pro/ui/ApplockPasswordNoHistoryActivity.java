/*
 * Adds no members, so it behaves exactly like AppLockPasswordActivity under a different class
 * name.
 */
package com.torvonix.android.applock.pro.ui;

public class ApplockPasswordNoHistoryActivity extends AppLockPasswordActivity {
}
