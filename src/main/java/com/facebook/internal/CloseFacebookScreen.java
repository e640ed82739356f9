package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * Closes the Facebook screen. Ads has already replaced the ads it showed.
 */
public class CloseFacebookScreen implements View.OnClickListener {
    private final DIYFacebookActivity activity;

    public CloseFacebookScreen(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
