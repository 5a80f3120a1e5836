/*
 * Draws a filled circle that always measures 48 dp square, whatever size its parent offers. show()
 * starts an endless fade and hide() stops it. onDraw fills the square with a circle whose radius
 * is half the width.
 */
package com.torvonix.android.applock.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Pulsing spot laid over the fake crash dialog's button in the disguise tutorial.
 */
public class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        super(context);
        paint.setColor(0xAAFFFFFF);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp converted to pixels: at density 2.0 this gives 96 px, and at 1.5 it gives 72 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
    }

    public void show() {
        // Fades from full to 20% opacity over 600 ms and back again. REVERSE with INFINITE keeps
        // alternating until hide() clears the animation.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.2f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        startAnimation(pulse);
    }

    public void hide() {
        clearAnimation();
    }
}
