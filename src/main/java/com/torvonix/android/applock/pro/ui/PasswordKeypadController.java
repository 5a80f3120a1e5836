package com.torvonix.android.applock.pro.ui;

import com.torvonix.android.applock.pro.ui.themestore.ThemeManager;

final class PasswordKeypadController extends PasswordKeypadAdapter
{
	private boolean keyFeedback;
	private boolean shuffleKeys;
	PasswordBaseActivity activity;
	
	PasswordKeypadController(PasswordBaseActivity activity)
	{
		// Keys are always created shuffled; setShuffleKeys changes only this field, not the
		// adapter's flag. Feedback starts off.
		super(activity, true, ThemeManager.getInstance(activity).getCurrentThemeId());
		this.activity = activity;
		this.keyFeedback = false;
		this.shuffleKeys = true;
		this.setKeyListener(new PasswordKeyListener(this));
	}
	
	public void setKeyFeedback(boolean enabled)
	{
		this.keyFeedback = enabled;
	}
	
	public void setShuffleKeys(boolean enabled)
	{
		this.shuffleKeys = enabled;
	}
}
