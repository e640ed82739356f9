package com.facebook.internal;

import android.view.View;

import com.auto.inner.view.DIYAdmobActivity;

/**
 * Makes the AdMob screen's close button visible whenever it runs.
 */
public class ShowAdmobClose implements Runnable {
    private final DIYAdmobActivity activity;

    public ShowAdmobClose(DIYAdmobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DIYAdmobActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
    }
}
