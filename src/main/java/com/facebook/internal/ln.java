package com.facebook.internal;

import com.google.android.gms.ads.NativeExpressAdView;

/**
 * A loaded native express ad, cached for DIYAdmobActivity.
 */
public class ln {
    private final NativeExpressAdView ad;

    public ln(NativeExpressAdView ad) {
        this.ad = ad;
    }

    public NativeExpressAdView a() {
        return ad;
    }
}
