/*
 * Shows a looping frame animation while something loads, then fades out. start makes the view
 * visible and schedules a FrameTimerTask every 100 ms, starting at once, on a daemon Timer, with a
 * FrameUpdateHandler bound to the view. stop cancels the timer, shows the final frame and plays a
 * fade-out whose end is handled by FadeOutListener. Because stop drops the timer and start creates
 * a new one, the view can be started again after stopping.
 */
package com.torvonix.android.applock.pro.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvonix.android.applock.pro.R;

import java.util.Timer;

public class LoadingView extends RelativeLayout {
	int frameIndex;
	int frameCount;
	ImageView loadingImage;
	private Timer timer;
	Handler handler;
	
	int[] frameIds = { R.drawable.loading_icon_1, R.drawable.loading_icon_2,
			R.drawable.loading_icon_3, R.drawable.loading_icon_4,
			R.drawable.loading_icon_5, R.drawable.loading_icon_6,
			R.drawable.loading_icon_7 };

	public LoadingView(Context context) {
		super(context);
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	// Shows the current frame and advances; the loop wraps before the last frame,
	// which is only shown once loading stops.
	static void showNextFrame(LoadingView view) {
		view.loadingImage.setImageResource(view.frameIds[view.frameIndex]);
		view.frameIndex++;
		if (view.frameIndex == view.frameCount - 1) {
			view.frameIndex = 0;
		}
	}

	private void initView() {
		timer = new Timer(true);
		// With seven ids frameCount is 7, so the loop shows indices 0 to 5 and index 6 appears
		// only once stop is called.
		frameCount = frameIds.length;
		LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this);
		loadingImage = (ImageView) findViewById(R.id.loading_img);
		handler = new FrameUpdateHandler(this);
	}

	public final void start() {
		setVisibility(View.VISIBLE);
		if (timer == null) {
			timer = new Timer(true);
		}

		FrameTimerTask timerTask = new FrameTimerTask(this);
		timer.schedule(timerTask, 0L, 100L);
	}

	public final void stop() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so it is nulled here and start then builds
			// a fresh one.
			timer = null;
		}
		loadingImage.setImageResource(frameIds[(frameIds.length - 1)]);

		Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out_400);
		startAnimation(fadeOut);
		fadeOut.setAnimationListener(new FadeOutListener(this));
	}
}
