package com.facebook.internal;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * Starts the first slide, and RepeatSlide keeps the slides going.
 */
public class StartAutoScroll implements Runnable {
    private final DIYFacebookActivity activity;

    public StartAutoScroll(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DIYFacebookActivity.runAutoScroll(activity);
    }
}
