/*
 * Preference row that inflates a normal or disabled layout depending on the enabled state at
 * creation. On bind it fills in the title, summary and arrow visibility before the base binding
 * runs. The arrow flag is read once from the first styled attribute in the XML constructor, so
 * rows built with the single-argument constructor keep the default and show the arrow.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.StyleableIds;

/**
 * Plain preference row with a trailing arrow, shown unless the showArrow attribute turns it off.
 */
public class CustomPreference extends Preference {

	private Context context;

	private boolean showArrow = true;

	public CustomPreference(Context context) {

		super(context);
		this.context = context;
	}

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ShowArrowAttrs);
		showArrow = typedArray.getBoolean(0, true);
		typedArray.recycle();
	}

	@Override
	protected void onBindView(View view) {
		TextView title = (TextView) view.findViewById(R.id.title_text);
		if (title != null) {
			title.setText(getTitle());
		}

		TextView summary = (TextView) view.findViewById(R.id.summary_text);
		if (summary != null) {
			// Blank or whitespace-only summaries are hidden with GONE rather than shown as an
			// empty line.
			summary.setVisibility(getSummary() == null || getSummary().toString().trim().equals("") ? View.GONE : View.VISIBLE);
			summary.setText(getSummary());
		}

		// The arrow view is optional in the layout; when it is absent, showArrow has no effect.
		if (view.findViewById(R.id.preference_arrow) != null) {
			view.findViewById(R.id.preference_arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
		}

		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int resId = R.layout.preference;
		if (!isEnabled()) {
			resId = R.layout.preference_disable;
		}
		return inflater.inflate(resId, parent, false);
	}
}
