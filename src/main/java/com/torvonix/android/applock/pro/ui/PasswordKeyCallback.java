/*
 * Receives each pressed key's value, either a digit or one of the -1 and -2 special keys.
 */
package com.torvonix.android.applock.pro.ui;

public interface PasswordKeyCallback
{
	public void onKeyPressed(int value);
}
