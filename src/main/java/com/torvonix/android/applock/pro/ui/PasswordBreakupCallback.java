package com.torvonix.android.applock.pro.ui;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.view.BreakupCallback;
import com.torvonix.android.applock.pro.view.DialogBuilder;

final class PasswordBreakupCallback implements BreakupCallback {

	final AppLockPasswordActivity activity;
	final DialogBuilder breakupView;

	PasswordBreakupCallback(AppLockPasswordActivity activity, DialogBuilder breakupView) {
		this.activity = activity;
		this.breakupView = breakupView;
	}

	@Override
	public final boolean onBreakupBack() {
		activity.findViewById(R.id.password_breakup_layout).setVisibility(View.GONE);
		breakupView.dismiss();
		return true;
	}

	@Override
	public final void onBreakupFinish() {
		breakupView.dismiss();
		activity.onCancel();
	}

	@Override
	public final void onBreakupCancel() {
		activity.onCancel();
	}
}
