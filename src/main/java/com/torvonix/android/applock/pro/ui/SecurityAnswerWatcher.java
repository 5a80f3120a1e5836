/*
 * Text watcher that turns a typed newline in the answer field into a submit: the text from before
 * the change is restored and the submit layout is clicked.
 */
package com.torvonix.android.applock.pro.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

final class SecurityAnswerWatcher implements TextWatcher
{
	private final SecurityQuestionActivity activity;
	private final LinearLayout submitLayout;
	private final EditText answerField;
	
	private String previousText;
	
	SecurityAnswerWatcher(SecurityQuestionActivity activity, EditText answer, LinearLayout submit)
	{
		this.activity = activity;
		this.answerField = answer;
		this.submitLayout = submit;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Snapshot taken before every edit, used to undo the edit that added the newline.
		previousText = s.toString();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String text = answerField.getText().toString();
		if(text.contains("\n"))
		{
			// setText fires this watcher again. The restored text has no newline as long as the
			// earlier text had none, so the loop stops after one pass.
			answerField.setText(previousText);
			submitLayout.performClick();
		}
	}
}
