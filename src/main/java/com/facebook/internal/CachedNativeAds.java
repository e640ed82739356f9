package com.facebook.internal;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * Carries the loaded native ads to the Facebook screen as one list.
 */
public class CachedNativeAds {
    private final ArrayList<NativeAd> ads;

    public CachedNativeAds(ArrayList<NativeAd> ads) {
        this.ads = ads;
    }

    public ArrayList<NativeAd> getAds() {
        return ads;
    }
}
