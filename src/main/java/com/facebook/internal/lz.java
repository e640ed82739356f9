package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * Shows the Facebook screen's close button.
 */
public class lz implements Runnable {
    private final DIYFacebookActivity activity;

    public lz(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DIYFacebookActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
    }
}
