package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's rewarded video listener.
 */
public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onError(String error);

    void onRewardedVideoCompleted();

}
