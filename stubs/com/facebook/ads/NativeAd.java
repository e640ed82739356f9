package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for Facebook Audience Network's native ad: the load answers on the main looper with a
 * plain placeholder ad's texts, and fails without a placement id; there is no network.
 */
public class NativeAd {
    private final String placementId;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdHeadline() {
        return "Sample ad " + placementId;
    }

    public String getAdBodyText() {
        return "A placeholder from the ad network stand-in.";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    /**
     * The whole view takes clicks.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIcon) {
        // Clicks reach no ad here; the real call tracks clicks and impressions.
        view.setClickable(true);
    }

    public void destroy() {
        loaded = false;
    }
}
