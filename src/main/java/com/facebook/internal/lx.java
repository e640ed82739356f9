package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * Closes the Facebook screen.
 */
public class lx implements View.OnClickListener {
    private final DIYFacebookActivity activity;

    public lx(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
