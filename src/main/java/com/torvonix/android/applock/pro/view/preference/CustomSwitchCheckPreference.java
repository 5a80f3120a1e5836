/*
 * Toggle preference that shows a platform Switch on Ice Cream Sandwich and later, and on older
 * versions slides an image across the row to show its state. onClick sets a pending flag, so the
 * next bind after a tap animates the slide over 80 ms. Any other bind snaps the image into place
 * with a zero-length animation, and the flag is cleared after each older-version bind.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.common.AndroidVersion;

public class CustomSwitchCheckPreference extends CheckBoxPreference {

	private Context context;
	/**
	 * Set by onClick and consumed by the next pre-ICS bind, so only taps animate.
	 */
	private boolean animatePending = false;

	public CustomSwitchCheckPreference(Context context) {

		super(context);
		this.context = context;
	}

	public CustomSwitchCheckPreference(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
	}

	/**
	 * Builds a horizontal translation that ends at width when selected and at 0 otherwise, held
	 * there by fill-after. With width 74 and duration 80, selecting moves from 0 to 74; with
	 * duration 0 it starts at 74, so the image just appears at its end position.
	 */
	private static Animation createSlideAnimation(boolean selected, int width, long duration) {
		int fromX, endX;
		// Start position depends on whether the slide is animated.
		if (selected) {
			if (duration != 0) {
				fromX = 0;
			} else {
				fromX = width;
			}
		} else {
			if (duration != 0) {
				fromX = width;
			} else {
				fromX = 0;
			}
		}
		if (!selected)
			endX = 0;
		else
			endX = width;

		TranslateAnimation slideAnim = new TranslateAnimation(fromX, endX, 0.0f, 0.0f);
		slideAnim.setFillAfter(true);
		slideAnim.setDuration(duration);
		return slideAnim;
	}

	private static boolean isIceCreamOrLater() {

		return AndroidVersion.getSdkInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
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

			summary.setVisibility(getSummary() == null || getSummary().toString().trim().equals("") ? View.GONE : View.VISIBLE);
			summary.setText(getSummary());
		}

		if (isIceCreamOrLater()) {
			Switch switchCheck = (Switch) view.findViewById(R.id.total_switch);
			switchCheck.setChecked(isChecked());
		} else {

			ImageView statusCheck = (ImageView) view.findViewById(R.id.status_check);
			// 37 density-independent pixels converted to pixels; at density 2.0 the slide distance
			// is 74.
			int width = (int) (AppUtils.getDensity(context) * 37.0f);
			if (statusCheck != null) {
				// Non-persistent preferences get no animation, so the image stays where it is.
				if (this.isPersistent()) {
					if (animatePending) {
						statusCheck.startAnimation(createSlideAnimation(isChecked(), width, 80));
					} else {
						statusCheck.startAnimation(createSlideAnimation(isChecked(), width, 0));
					}
				}
			}
			// Cleared even when no image view is found, so a later ordinary bind does not animate.
			animatePending = false;
		}
	}

	@Override
	protected void onClick() {

		animatePending = true;
		super.onClick();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int resId;
		if (isEnabled()) {
			resId = isIceCreamOrLater() ? R.layout.preference_switch_checkbox_icecream
					: R.layout.preference_switch_checkbox;
		} else {
			resId = isIceCreamOrLater() ? R.layout.preference_switch_checkbox_disable_icecream
					: R.layout.preference_switch_checkbox_disable;
		}

		return inflater.inflate(resId, parent, false);
	}
}
