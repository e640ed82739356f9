package com.facebook.internal;

import android.view.animation.Animation;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * At the end of a slide, slides again while auto-scroll is on.
 */
public class RepeatSlide implements Animation.AnimationListener {
    private final DIYFacebookActivity activity;

    public RepeatSlide(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is checked at the end of every slide, so turning auto-scroll off ends the loop
        // after the current slide.
        if (DIYFacebookActivity.isAutoScroll(activity)) {
            DIYFacebookActivity.runAutoScroll(activity);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
