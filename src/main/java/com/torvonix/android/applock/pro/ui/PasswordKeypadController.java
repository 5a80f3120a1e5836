package com.torvonix.android.applock.pro.ui;

import com.torvonix.android.applock.pro.ui.themestore.ThemeManager;

final class PasswordKeypadController extends PasswordKeypadAdapter
{
	private boolean hidePwTrace;
	private boolean vibrateTraceless;
	PasswordBaseActivity activity;
	
	PasswordKeypadController(PasswordBaseActivity activity)
	{
		// Keys are always created enabled; the two setters change only these fields, not the
		// adapter's flag. Hiding the trace starts off.
		super(activity, true, ThemeManager.getInstance(activity).getCurrentThemeId());
		this.activity = activity;
		this.hidePwTrace = false;
		this.vibrateTraceless = true;
		this.setKeyListener(new PasswordKeyListener(this));
	}
	
	public void setHidePwTrace(boolean enabled)
	{
		this.hidePwTrace = enabled;
	}
	
	public void setVibrateTraceless(boolean enabled)
	{
		this.vibrateTraceless = enabled;
	}
}
