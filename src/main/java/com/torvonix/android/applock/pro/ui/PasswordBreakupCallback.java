/*
 * Routes breakup view events to the password activity. Back hides the breakup layout and dismisses
 * the dialog. Finish dismisses the dialog, then calls onCancel. Cancel only calls onCancel and
 * leaves the dialog as it is.
 */
package com.torvonix.android.applock.pro.ui;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.BreakupCallback;
import com.torvonix.android.applock.pro.view.DialogBuilder;

final class PasswordBreakupCallback implements BreakupCallback {

	final AppLockPasswordActivity activity;
	final DialogBuilder breakupDialog;

	PasswordBreakupCallback(AppLockPasswordActivity activity, DialogBuilder breakupDialog) {
		this.activity = activity;
		this.breakupDialog = breakupDialog;
	}

	@Override
	public final boolean onBreakupBack() {
		activity.findViewById(R.id.password_breakup_layout).setVisibility(View.GONE);
		breakupDialog.dismiss();
		return true;
	}

	@Override
	public final void onBreakupFinish() {
		breakupDialog.dismiss();
		activity.onCancel();
	}

	@Override
	public final void onBreakupCancel() {
		activity.onCancel();
	}
}
