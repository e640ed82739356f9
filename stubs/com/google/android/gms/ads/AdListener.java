package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener: the outcome of a load.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
