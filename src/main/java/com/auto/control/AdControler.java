/*
 * Gives the game a set of static entry points into the ad system, and holds no state of its own.
 * Setup goes through init, which hands the activity, layout, test flag and optional banner
 * listener to Ads and then initializes AdConfig. Listeners for rewarded video and the config
 * constant are registered separately. The paired banner and native banner methods differ only in
 * the boolean passed to Ads, and the lifecycle methods relay the host activity's callbacks.
 */
package com.auto.control;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.auto.adListener.BannerAdListener;
import com.auto.adListener.ConfigConstantListener;
import com.auto.adListener.RewardedVideoListener;
import com.facebook.internal.AdConfig;
import com.facebook.internal.Ads;

import java.util.ArrayList;

/**
 * Static facade; every call forwards to Ads, so the caller must follow whatever order Ads expects.
 */
public class AdControler {

    /**
     * These are public position strings for callers. Nothing in this class reads them, and any
     * position passed in goes to Ads exactly as given.
     */
    public static final String ADPOS_NONE = "none";
    public static final String ADPOS_TOP = "top";
    public static final String ADPOS_BOTTOM = "bottom";
    public static final String ADPOS_TOP_LEFT = "top_left";
    public static final String ADPOS_TOP_RIGHT = "top_right";
    public static final String ADPOS_BOTTOM_LEFT = "bottom_left";
    public static final String ADPOS_BOTTOM_RIGHT = "bottom_right";

    /**
     * Shorthand for init with no banner listener; null is passed on to Ads as is.
     */
    public static void init(final Activity activity, RelativeLayout parentLayout, final boolean testMode) {
        init(activity, parentLayout, testMode, null);
    }

    /**
     * Ads receives the activity and layout before AdConfig.init runs.
     */
    public static void init(final Activity activity, RelativeLayout parentLayout, final boolean testMode, final BannerAdListener adListener) {
        Ads.init(activity,parentLayout,testMode,adListener);
        AdConfig.init(activity);

    }

    public static void start() {
        Ads.start();
    }

    public static void useTestServer() {
        Ads.useTestServer();
    }

    public static void setTestDevice(String deviceID, String testCode) {
        Ads.setTestDevice(deviceID, testCode);
    }

    public static void setRewardedAdListener(RewardedVideoListener listener) {
        Ads.setRewardListener(listener);
    }

    public static void setConfigConstantListener(ConfigConstantListener listener) { Ads.setConfigListener(listener); }

    public static String getConfigConstant() { return Ads.getConfigConstant(); }

    /**
     * Returns the list that Ads hands back, without wrapping it.
     */
    public static ArrayList<Integer> checkRewardReadyAds() {
        return Ads.readyRewards();
    }

    public static void loadRewardVideo() {
        Ads.loadRewards();
    }

    public static boolean isAdReady(String position) {
        return Ads.isAdReady(position);
    }

    public static void hiddenAllAds() {
        Ads.hideAll();
    }

    public static void showInterstitialAD() {
        Ads.showInterstitial();
    }

    /**
     * Unlike the bare overload, this one passes a position and a width and height through
     * unchanged.
     */
    public static void showInterstitialAD(String position, int width, int height) {
        Ads.showInterstitial(position, width, height);
    }

    public static boolean isInterstitialReady() {
        return Ads.isInterstitialReady();
    }

    public static void showInGameAD(String position) {
        Ads.showInGame(position);
    }

    public static void hiddenInGameAD() {
        Ads.hideInGame();
    }

    public static boolean isInGameReady() {
        return Ads.isInGameReady();
    }

    /**
     * The bottom banner pair passes false to showBanner and hideBanner, while the stack pair below
     * passes true; that flag is the only difference.
     */
    public static void showBottomADBannar(String position) {
        Ads.showBanner(position, false);
    }

    public static void hiddenBottomADBannar() {
        Ads.hideBanner(false);
    }

    public static void showBannarWithStack(String position) {
        Ads.showBanner(position, true);
    }

    public static void hiddenBannarWithStack() {
        Ads.hideBanner(true);
    }

    public static boolean isBannerReady() {
        return Ads.isBannerReady();
    }

    /**
     * Same split as the banners: false here and in hiddenNativeADBannar, true in the stack
     * variants.
     */
    public static void showNativeADBannar(String position) {
        Ads.showNativeBanner(position, false);
    }

    public static void hiddenNativeADBannar() {
        Ads.hideNativeBanner(false);
    }

    public static void showNativeBannarWithStack(String position) {
        Ads.showNativeBanner(position, true);
    }

    public static void hiddenNativeBannarWithStack() {
        Ads.hideNativeBanner(true);
    }

    public static boolean isNativeBannerReady() {
        return Ads.isNativeBannerReady();
    }

    public static void showNativeMenuAd(int gravity) {
        // The gravity int is autoboxed into a one-element Object array, the form
        // Ads.showNativeMenu takes.
        Ads.showNativeMenu(new Object[]{gravity});
    }

    public static void hiddenNativeMenuAd() {
        Ads.hideNativeMenu();
    }

    public static boolean isNativeMenuReady() {
        return Ads.isNativeMenuReady();
    }

    public static void showRewardVideo(String position) {
        Ads.showReward(position);
    }

    /**
     * With no position, the no-argument Ads.showReward is called rather than a default position
     * string.
     */
    public static void showRewardVideo() {
        Ads.showReward();
    }

    public static boolean isRewardVideoReady() {
        return Ads.isRewardReady();
    }

    /**
     * Each of these five passes straight to the Ads method of the same name; nothing here checks
     * that init has run.
     */
    public static void onStart() {
        Ads.onStart();
    }

    public static void onStop() {
        Ads.onStop();
    }

    public static void onResume() {
        Ads.onResume();
    }

    public static void onPause() {
        Ads.onPause();
    }

    public static void onDestroy() {
        Ads.onDestroy();
    }

}
