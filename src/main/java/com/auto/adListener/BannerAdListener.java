/*
 * Callback pair that reports whether a banner ad load succeeded or failed.
 */
package com.auto.adListener;

public interface BannerAdListener {

    void adLoadSuccess();

    void adLoadFailed();

}
