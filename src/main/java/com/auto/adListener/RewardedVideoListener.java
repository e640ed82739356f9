/*
 * Callbacks for a rewarded video completing, becoming ready or failing.
 */
package com.auto.adListener;

public interface RewardedVideoListener {

    void rewaredVideoCompleted();

    void rewaredVideoReady();

    void rewardVideoFailed();

}
