/*
 * Shows a push message as a CustomDialog whose title, body and button labels all come from the
 * PushInfo in the launching intent. The fields are package-private so that the positive, negative
 * and cancel listeners can read pushType, pushInfo, installFlag and tracker. Every dialog outcome
 * finishes the activity. onStart and onStop bracket an analytics session.
 */
package com.torvonix.android.applock.pro.ui.push;

import android.app.Activity;
import android.os.Bundle;

import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.view.CustomDialog;
import com.torvonix.android.common.push.PushInfo;

public class PushActivity extends Activity {
	FlurryStats tracker;
	int pushType;
	PushInfo pushInfo;
	boolean installFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = ComponentProvider.getFlurryStats(this);
		// The intent must carry extras that include push_info, because getExtras() and the
		// PushInfo are both dereferenced without checks.
		Bundle params = getIntent().getExtras();
		pushInfo = (PushInfo)params.getSerializable("push_info");
		// A missing boolean reads as false, so the confirm button downloads instead of opening
		// settings.
		installFlag = params.getBoolean("push_dlg_flag_is_install_special");
		// A missing type reads as 0, which the listeners log as an inner popup.
		pushType = params.getInt("type");
		
		CustomDialog customDlg = new CustomDialog(this);
		customDlg.getHeader().setText(pushInfo.getTitle());
		customDlg.setMessage(pushInfo.getContent());
		
		String txt = pushInfo.getPositiveText();
		customDlg.setPositiveButton(txt, new PositiveClickListener(this));
		
		txt = pushInfo.getNegativeText();
		customDlg.setNegativeButton(txt,  new NegativeClickListener(this));
		
		customDlg.setOnCancelListener(new CancelListener(this));
		
		customDlg.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tracker.startSession();
	}
	
	@Override
	protected void onStop() {
		// The session ends before super.onStop(), which is the reverse of the order used in
		// onStart.
		tracker.endSession();
		super.onStop();
	}
}
