package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * Makes the Facebook screen's close button visible whenever it runs.
 */
public class ShowFacebookClose implements Runnable {
    private final DIYFacebookActivity activity;

    public ShowFacebookClose(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DIYFacebookActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
    }
}
