/*
 * Long-press handler for the about text that does nothing and returns true, so the press counts as
 * consumed.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.view.View;

final class AboutTextLongClickListener implements View.OnLongClickListener {
	
	private AboutActivity activity;
	
	AboutTextLongClickListener(AboutActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		
		return true;
	}
}
