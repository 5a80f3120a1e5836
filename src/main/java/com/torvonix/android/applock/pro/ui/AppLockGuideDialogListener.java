/*
 * Guide dialog button handler that opens the store page, records the score state, logs the
 * guide-dialog effect event and then exits the app.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

import com.torvonix.android.applock.pro.R;

final class AppLockGuideDialogListener implements DialogInterface.OnClickListener
{
	private final AppLockActivity activity;
	
	AppLockGuideDialogListener(AppLockActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.openStorePage();
		activity.settings.markScoreState();
		activity.stats.logOtherEvent(activity.getString(R.string.applock_flurry_param_guide_dialog_effect),
				activity.getString(R.string.applock_flurry_value_effect_score));
		// Exiting runs last, so the store launch, state change and event log all happen first.
		activity.exitApp();
	}
}
