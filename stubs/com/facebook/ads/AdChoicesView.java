package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's AdChoices mark: a small labelled view.
 */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(8);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }
}
