/*
 * Shifts a view horizontally by a pixel amount through an Animation attached to it. The
 * constructor sets a zero duration with fill-after so the transform stays in effect. setProgress
 * stores the offset and invalidates the parent over the view's bounds, so the next draw applies
 * it.
 */
package com.torvonix.android.applock.pro.analytics;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 视图平移动画
 * 
 */
public final class ViewTranslateAnimation extends Animation {
	private View view;
	private float progress;
	private RectF viewBounds;
	private RectF unionBounds;
	/**
	 * Vertical offset; nothing in this class assigns it, so it stays 0.
	 */
	private float offsetY;

	private ViewTranslateAnimation(View parentView){
		view = parentView;
		setDuration(0);
		setFillAfter(true);
		
		view.setAnimation(this);
		
		this.viewBounds = new RectF();
		this.unionBounds = new RectF();
	}
	
	public static ViewTranslateAnimation create(View view){
		return new ViewTranslateAnimation(view);
	}

	private static void computeBounds(RectF bounds, View view) {
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		bounds.offset(view.getLeft(), view.getTop());
	}

	public final void setProgress(float progress) {
		if (view != null) {
			computeBounds(viewBounds, view);
		}
		this.progress = progress;
		if (view != null && view.getParent() != null) {
			RectF unionBounds = this.unionBounds;
			computeBounds(unionBounds, view);
			unionBounds.union(viewBounds);
			((View) view.getParent()).invalidate((int) Math.floor(unionBounds.left),
					(int) Math.floor(unionBounds.top), (int) Math.ceil(unionBounds.right),
					(int) Math.ceil(unionBounds.bottom));
		}
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		if (view != null) {
			Matrix m = t.getMatrix();
			// progress is used directly as the x translation in pixels.
			m.postTranslate(progress, offsetY);
		}
	}
}
