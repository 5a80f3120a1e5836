/*
 * Long-pressing the version text replaces it with the channel string and returns true to consume
 * the press. The replaced text stays until AboutActivity sets the version again in onCreate.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.view.View;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;

final class VersionLongClickListener implements View.OnLongClickListener {
	
	private AboutActivity activity;
	private TextView versionView;
	
	VersionLongClickListener(AboutActivity activity, TextView versionView) {
		
		this.activity = activity;
		this.versionView = versionView;
	}

	@Override
	public final boolean onLongClick(View view) {
		
		versionView.setText(activity.getString(R.string.channel));
		
		return true;
	}
}
