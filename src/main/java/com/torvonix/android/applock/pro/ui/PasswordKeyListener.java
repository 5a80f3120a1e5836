/*
 * Key callback that passes each pressed key value straight to the controller's activity as an
 * entered digit.
 */
package com.torvonix.android.applock.pro.ui;

final class PasswordKeyListener implements PasswordKeyCallback
{
	private final PasswordKeypadController controller;
	
	PasswordKeyListener(PasswordKeypadController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onKeyPressed(int keyValue)
	{
		controller.activity.enterDigit(keyValue);
	}
}
