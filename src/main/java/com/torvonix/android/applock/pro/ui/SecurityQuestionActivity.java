/*
 * Sets, confirms or changes the security question and answer, with the behaviour chosen by the
 * target_key mode read in onStart. onCreate binds the views, shows the stored question and builds
 * a single-choice dialog of questions; onClick handles skip, save, confirm and opening that
 * dialog. Modes 0, 1 and 4 save a question and answer, modes 2 and 3 check the typed answer
 * against the stored one, and mode 1 returns to AppLockActivity on leaving.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.icon.MessageUtil;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.ActivityLauncher;

public class SecurityQuestionActivity extends Activity implements View.OnClickListener {
	private TextView questionText;
	private EditText inputAnswerEdit;
	private LinearLayout skipButton;
	private LinearLayout finishButton;
	private LinearLayout resetPasswordLayout;
	private LinearLayout securityQuestionLayout;
	private LinearLayout securityBarLayout;
	TextView questionTextView;
	private EditText answerEdit;
	private LinearLayout okButton;
	String[] questions;
	Dialog questionDialog;
	/**
	 * The index of the chosen question, saved on OK. It starts at 0, matching the item the dialog
	 * checks first, and is package-private like the selection listener's other fields.
	 */
	int selectedIndex = 0;
	private AppLockPreferences settings;
	// Mode read from the "target_key" extra in onStart
	private int targetMode;

	private TextWatcher createAnswerWatcher(EditText input, LinearLayout ok) {
		return new SecurityAnswerWatcher(this, input, ok);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSkip:
			if (1 == targetMode) {
				ActivityLauncher.launch(this, AppLockActivity.class);
			}
			finish();
			break;
		// An empty answer only shows a hint and keeps the screen open. Otherwise the answer and
		// selectedIndex are saved together, and a toast appears only in modes 0 and 4. Mode 1
		// opens AppLockActivity before finishing.
		case R.id.btnOk:
			String answer = answerEdit.getText().toString();
			if ("".equals(answer)) {
				MessageUtil.show(this, R.string.input_security_answer_hint);
			} else {
				settings.setSecurityAnswer(answer);
				settings.setSecurityQuestion(selectedIndex);
				if(0 == targetMode) {
					MessageUtil.show(this, R.string.set_security_question_success);
				}else if(4 == targetMode) {
					MessageUtil.show(this, R.string.modify_security_question_success);
				}
				
				if (1 == targetMode) {
					ActivityLauncher.launch(this, AppLockActivity.class);
				}
				finish();
			}
			break;
		// A wrong answer clears the field for another try. A correct one finishes this screen.
		// Mode 2 then opens the lock screen for the package in the "package name" extra, and mode
		// 3 reopens this activity with target_key 4 so the question can be edited.
		case R.id.btnFinish:
			String inputAnswer = inputAnswerEdit.getText().toString();
			if ("".equals(inputAnswer)) {
				MessageUtil.show(this, R.string.input_security_answer_hint);
			} else {
				if (!settings.getSecurityAnswer().equals(inputAnswer)) {
					MessageUtil.show(this,  R.string.wrong_security_answer_hint);
					inputAnswerEdit.setText("");
				} else {
					finish();
					if (2 == targetMode) {
						String pkg = getIntent().getStringExtra("package name");
						LockScreenLauncher.launchForResult(this, pkg,4,false);
					} else if (3 == targetMode) {
						Bundle extras = new Bundle();
						extras.putInt("target_key", 4);
						ActivityLauncher.launch(this, SecurityQuestionActivity.class, extras);
					}
				}
			}
			break;
		case R.id.questionTextView:
			questionDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_question);
		settings = AppLockPreferences.getInstance(this);
		questions = getResources().getStringArray(
				R.array.applock_security_questions);
		ActivityBarHelper.setTitleRes(this, R.string.applock_security_title);
		securityQuestionLayout = (LinearLayout) findViewById(R.id.securityQuestionLL);
		resetPasswordLayout = (LinearLayout) findViewById(R.id.resetPasswordLL);
		securityBarLayout = (LinearLayout) findViewById(R.id.securityBar);
		questionTextView = (TextView) findViewById(R.id.questionTextView);
		answerEdit = (EditText) findViewById(R.id.answer);
		questionText = (TextView) findViewById(R.id.questionText);
		inputAnswerEdit = (EditText) findViewById(R.id.inputAnswer);
		okButton = (LinearLayout) findViewById(R.id.btnOk);
		skipButton = (LinearLayout) findViewById(R.id.btnSkip);
		finishButton = (LinearLayout) findViewById(R.id.btnFinish);
		// 更新安全问题
		int index = settings.getSecurityQuestion();
		String question = "";
		// An index outside 0 to 6, such as the -1 that the settings listener treats as no question
		// set, leaves the text empty instead of indexing the array.
		if (index >= 0 && 6 >= index) {
			question = questions[index];
		}
		questionText.setText(question);

		// On API 11 and above the dialog uses the Holo light dialog theme; older devices fall back
		// to the app's own style.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				Build.VERSION.SDK_INT >= 11 ? android.R.style.Theme_Holo_Light_Dialog
						: R.style.dialog_content_text_style1));
		builder.setTitle(getString(R.string.security_question_list_title));
		questionDialog = builder
				.setSingleChoiceItems(R.array.applock_security_questions, 0,
						new SecurityQuestionSelectListener(this)).create();

		// Each answer field gets its own watcher, paired with the button it controls: the setup
		// field with OK, the confirm field with Finish.
		answerEdit.addTextChangedListener(createAnswerWatcher(answerEdit,
				okButton));
		inputAnswerEdit.addTextChangedListener(createAnswerWatcher(
				inputAnswerEdit, finishButton));
		questionTextView.setOnClickListener(this);
		okButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In mode 1, Back opens AppLockActivity first, then the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (1 == targetMode) {
				ActivityLauncher.launch(this, AppLockActivity.class);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Read here, before super.onStart, each time the activity starts; a missing extra gives
		// mode 0. Modes 2 and 3 swap the setup layout for the confirm layout, and mode 4 hides
		// Skip and the hint.
		targetMode = getIntent().getIntExtra("target_key", 0);
		if (targetMode == 2 || targetMode == 3) {
			securityQuestionLayout.setVisibility(View.GONE);
			securityBarLayout.setVisibility(View.GONE);
			resetPasswordLayout.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			ActivityBarHelper.setTitleRes(this, R.string.confirm_security_question_text);
			
		}else if (targetMode == 1 || targetMode == 0) {
			ActivityBarHelper.setTitleRes(this, R.string.applock_security_question_title);
		}
		else if (4 == targetMode) {
			ActivityBarHelper
					.setTitleRes(
							this,
							R.string.applock_security_question_modify_text);
			skipButton.setVisibility(View.GONE);
			TextView hintTextView = (TextView)findViewById(R.id.hintText);
			hintTextView.setVisibility(View.GONE);
			
		} 
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
