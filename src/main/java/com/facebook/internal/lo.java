package com.facebook.internal;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * The loaded native ads, cached for DIYFacebookActivity.
 */
public class lo {
    private final ArrayList<NativeAd> ads;

    public lo(ArrayList<NativeAd> ads) {
        this.ads = ads;
    }

    public ArrayList<NativeAd> b() {
        return ads;
    }
}
