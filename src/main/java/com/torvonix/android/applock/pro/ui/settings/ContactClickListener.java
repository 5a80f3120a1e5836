/*
 * Click handler for the business contact text. It calls AppUtils.sendEmail with the
 * contact_address and businiss string resources.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;

final class ContactClickListener implements View.OnClickListener {
	
	private BusinessActivity activity;
	
	ContactClickListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
        AppUtils.sendEmail(activity, activity.getString(R.string.contact_address), activity.getString(R.string.businiss));
	}
}
