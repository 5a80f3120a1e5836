package com.torvonix.android.applock.pro.ui;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.BreakupCallback;
import com.torvonix.android.applock.pro.view.DialogBuilder;

final class PatternBreakupCallback implements BreakupCallback
{
	private final ApplockPatternActivity activity;
	private final DialogBuilder breakupDialog;
	
	PatternBreakupCallback(ApplockPatternActivity activity, DialogBuilder breakupDialog)
	{
		this.activity = activity;
		this.breakupDialog = breakupDialog;
	}
	
	/**
	 * A long press on the button hides the fake crash layout and dismisses its dialog, uncovering
	 * the pattern.
	 */
	@Override
	public boolean onBreakupBack()
	{
		activity.findViewById(R.id.pattern_breakup_layout).setVisibility(View.GONE);
		breakupDialog.dismiss();
		return true;
	}
	
	/**
	 * The button dismisses the dialog before leaving to home; cancel leaves without dismissing it.
	 */
	@Override
	public void onBreakupFinish()
	{
		breakupDialog.dismiss();
		activity.exitToHome();
	}
	
	@Override
	public void onBreakupCancel()
	{
		activity.exitToHome();
	}
}
