/*
 * Check-box preference row that inflates its own layout and fills it in on bind. onCreateView
 * picks the normal or disabled layout from the enabled state at creation time. onBindView lets the
 * framework bind first, then copies the title and summary into that layout and mirrors the checked
 * state onto its checkbox.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;

public class CustomCheckPreference extends CheckBoxPreference {

	/**
	 * Kept so onCreateView can fetch the layout inflater service.
	 */
	private Context context;

	public CustomCheckPreference(Context context) {

		super(context);
		this.context = context;
	}

	public CustomCheckPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		TextView summary = (TextView) view.findViewById(R.id.summary_text);

		if (title != null) {
			title.setText(getTitle());
		}

		if (summary != null) {

			// A summary that is null, empty or only whitespace is hidden with GONE, so it takes no
			// space in the row.
			summary.setVisibility(getSummary() == null || getSummary().toString().trim().equals("") ? View.GONE : View.VISIBLE);
			summary.setText(getSummary());
		}

		boolean checked = this.isChecked();
		// A non-persistent preference is shown unchecked even when isChecked returns true.
		if (checked && !this.isPersistent()) {
			checked = false;
		}

		CheckBox box = (CheckBox) view.findViewById(R.id.checkbox);
		box.setChecked(checked);
	}

	@Override
	protected void onClick() {
		super.onClick();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int resId = R.layout.preference_checkbox;
		if (!isEnabled()) {
			resId = R.layout.preference_checkbox_disable;
		}
		return inflater.inflate(resId, parent, false);
	}
}
