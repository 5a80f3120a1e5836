/*
 * Animation listener for LoadingView's fade-out; the view goes GONE when the animation ends, so it
 * also stops taking layout space, while start and repeat do nothing.
 */
package com.torvonix.android.applock.pro.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the LoadingView once its fade-out ends.
 */
final class FadeOutListener implements Animation.AnimationListener {
    private final LoadingView view;

    FadeOutListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
