package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYAdmobActivity;

/**
 * Shows the AdMob screen's close button.
 */
public class lw implements Runnable {
    private final DIYAdmobActivity activity;

    public lw(DIYAdmobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DIYAdmobActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
    }
}
