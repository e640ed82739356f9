package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Facebook Audience Network's rewarded video: the load answers on the main looper
 * and fails without a placement id; show() plays nothing and reports the video completed.
 */
public class RewardedVideoAd {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onError("no placement id");
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
