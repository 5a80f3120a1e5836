/*
 * Preference that only supplies a fixed layout, inflated in onCreateView through the context
 * stored by either constructor; binding is left to the base class.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.android.applock.pro.R;

public class CustomDiverPreference extends Preference {

	private Context context;

	public CustomDiverPreference(Context context) {

		super(context);
		this.context = context;
	}

	public CustomDiverPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same layout is used whether or not the preference is enabled.
		return inflater.inflate(R.layout.preference_divier, parent, false);
	}
}
