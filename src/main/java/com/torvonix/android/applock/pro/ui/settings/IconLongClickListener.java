/*
 * Long-press handler for the about icon that does nothing and returns false, so the press is not
 * consumed and normal long-click handling continues.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.view.View;

final class IconLongClickListener implements View.OnLongClickListener {
	
	private AboutActivity activity;
	
	IconLongClickListener(AboutActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		
		return false;
	}
}
