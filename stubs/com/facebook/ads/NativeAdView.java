package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's native ad template: a plain card with the headline
 * and the call to action.
 */
public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        TextView card = new TextView(context);
        card.setText(nativeAd.getAdHeadline() + "  [" + nativeAd.getAdCallToAction() + "]");
        card.setTextColor(Color.BLACK);
        card.setBackgroundColor(Color.WHITE);
        nativeAd.registerViewForInteraction(card, null, null);
        return card;
    }
}
