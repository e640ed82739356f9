package com.facebook.internal;

import android.view.MotionEvent;
import android.view.View;

import com.auto.inner.view.DIYFacebookActivity;

/**
 * A touch on the strip stops the auto-scroll; the touch still goes through.
 */
public class StopAutoScroll implements View.OnTouchListener {
    private final DIYFacebookActivity activity;

    public StopAutoScroll(DIYFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch event turns auto-scroll off, not only a press.
        DIYFacebookActivity.setAutoScroll(activity, false);
        return false;
    }
}
