/*
 * Shows the business contact screen. The contact text is underlined and wired to
 * ContactClickListener, which opens an email.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;

public class BusinessActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_business_layout);
		ActivityBarHelper.setTitleRes(this, R.string.businiss);
		
		TextView contactTextView = (TextView) findViewById(R.id.contact);
        // The underline only changes the look. Where the email goes depends on the click listener,
        // not on the displayed text.
        contactTextView.setText(Html.fromHtml("<u>" + contactTextView.getText() + "</u>"));
        contactTextView.setOnClickListener(new ContactClickListener(this));
	}
}
