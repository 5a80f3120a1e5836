/*
 * Question picker handler that stores the chosen index, closes the picker and shows the chosen
 * question. The which value must be a valid index into the activity's questions array.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.DialogInterface;

final class SecurityQuestionSelectListener implements DialogInterface.OnClickListener
{
	private final SecurityQuestionActivity activity;
	
	SecurityQuestionSelectListener(SecurityQuestionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.selectedIndex = which;
		activity.questionDialog.dismiss();
		activity.questionTextView.setText(activity.questions[which]);
	}
}
