package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYAdmobActivity;

/**
 * Closes the AdMob screen, taking the ad out of its container first.
 */
public class CloseAdmobScreen implements View.OnClickListener {
    private final DIYAdmobActivity activity;

    public CloseAdmobScreen(DIYAdmobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ads keeps this view for reuse, so it must leave this screen's container before the
        // screen goes.
        DIYAdmobActivity.getAdContainer(activity).removeAllViews();
        activity.finish();
    }
}
