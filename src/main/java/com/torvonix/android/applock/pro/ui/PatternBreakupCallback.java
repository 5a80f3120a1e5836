package com.torvonix.android.applock.pro.ui;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.DialogBuilder;
import com.torvonix.android.applock.pro.view.PasswordBreakupCallback;

final class PatternBreakupCallback implements PasswordBreakupCallback
{
	private final ApplockPatternActivity activity;
	private final DialogBuilder patternView;
	
	PatternBreakupCallback(ApplockPatternActivity activity, DialogBuilder patternView)
	{
		this.activity = activity;
		this.patternView = patternView;
	}
	
	/**
	 * When the breakup is shown, hides its layout and dismisses the pattern dialog.
	 */
	@Override
	public boolean onBreakupShown()
	{
		activity.findViewById(R.id.pattern_breakup_layout).setVisibility(View.GONE);
		patternView.dismiss();
		return true;
	}
	
	/**
	 * Retry dismisses the dialog before leaving to home; cancel leaves without dismissing it.
	 */
	@Override
	public void onBreakupRetry()
	{
		patternView.dismiss();
		activity.exitToHome();
	}
	
	@Override
	public void onBreakupCancel()
	{
		activity.exitToHome();
	}
}
