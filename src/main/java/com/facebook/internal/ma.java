package com.facebook.internal;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * Runs the Facebook screen's first auto-scroll.
 */
public class ma implements Runnable {
    private final DIYFacebookActivity activity;

    public ma(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DIYFacebookActivity.runAutoScroll(activity);
    }
}
