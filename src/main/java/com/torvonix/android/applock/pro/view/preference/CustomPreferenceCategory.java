/*
 * Category header that inflates either a big or a small header layout and fills in its title on
 * bind.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;

public class CustomPreferenceCategory extends PreferenceCategory {

	private Context context;
	/**
	 * Defaults to the big header; only the constructor taking a boolean can select the small one,
	 * so categories declared in XML are always big.
	 */
	private boolean big = true;

	public CustomPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomPreferenceCategory(Context context, boolean big) {
		super(context);
		this.context = context;
		this.big = big;
	}

	@Override
	protected void onBindView(View view) {
		TextView title = (TextView) view.findViewById(R.id.title_text);
		if (title != null) {
			// Layouts without a title text view are tolerated; the title is simply not set.
			title.setText(getTitle());
		}
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resId = big ? R.layout.preference_big_category : R.layout.preference_small_category;
		return inflater.inflate(resId, parent, false);
	}
}
