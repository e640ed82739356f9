package com.facebook.internal;

import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Carries the express view to the AdMob screen. It holds the same view that Ads keeps.
 */
public class CachedExpressAd {
    private final NativeExpressAdView ad;

    public CachedExpressAd(NativeExpressAdView ad) {
        this.ad = ad;
    }

    public NativeExpressAdView getAd() {
        return ad;
    }
}
