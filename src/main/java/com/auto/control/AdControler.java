package com.auto.control;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.auto.adListener.BannerAdListener;
import com.auto.adListener.ConfigConstantListener;
import com.auto.adListener.RewardedVideoListener;
import com.facebook.internal.h;
import com.facebook.internal.mr;

import java.util.ArrayList;

/**
 * Static facade; every call forwards to h, so the caller must follow whatever order h expects.
 */
public class AdControler {

    /**
     * Position strings accepted by the show and ready-check methods.
     */
    public static final String ADPOS_NONE = "none";
    public static final String ADPOS_TOP = "top";
    public static final String ADPOS_BOTTOM = "bottom";
    public static final String ADPOS_TOP_LEFT = "top_left";
    public static final String ADPOS_TOP_RIGHT = "top_right";
    public static final String ADPOS_BOTTOM_LEFT = "bottom_left";
    public static final String ADPOS_BOTTOM_RIGHT = "bottom_right";

    /**
     * Same as the four-argument init with no banner listener.
     */
    public static void init(final Activity activity, RelativeLayout parentLayout, final boolean testMode) {
        init(activity, parentLayout, testMode, null);
    }

    /**
     * h receives the activity and layout before mr.init runs.
     */
    public static void init(final Activity activity, RelativeLayout parentLayout, final boolean testMode, final BannerAdListener adListener) {
        h.a(activity,parentLayout,testMode,adListener);
        mr.init(activity);

    }

    public static void start() {
        h.e();
    }

    public static void useTestServer() {
        h.g_3();
    }

    public static void setTestDevice(String deviceID, String testCode) {
        h.a(deviceID, testCode);
    }

    public static void setRewardedAdListener(RewardedVideoListener listener) {
        h.a(listener);
    }

    public static void setConfigConstantListener(ConfigConstantListener listener) { h.a(listener); }

    public static String getConfigConstant() { return h.g(); }

    public static ArrayList<Integer> checkRewardReadyAds() {
        return h.a_3();
    }

    public static void loadRewardVideo() {
        h.n();
    }

    public static boolean isAdReady(String position) {
        return h.a_4(position);
    }

    public static void hiddenAllAds() {
        h.o();
    }

    public static void showInterstitialAD() {
        h.p();
    }

    public static void showInterstitialAD(String stringPosition, int tmpWidth, int tmpHeight) {
        h.a(stringPosition, tmpWidth, tmpHeight);
    }

    public static boolean isInterstitialReady() {
        return h.c();
    }

    public static void showInGameAD(String stringPosition) {
        h.b(stringPosition);
    }

    public static void hiddenInGameAD() {
        h.q();
    }

    public static boolean isInGameReady() {
        return h.h_2();
    }

    /**
     * The boolean separates the plain banner (false) from the stacked variant (true). The hide
     * calls must use the same flag.
     */
    public static void showBottomADBannar(String type) {
        h.a(type, false);
    }

    public static void hiddenBottomADBannar() {
        h.a(false);
    }

    public static void showBannarWithStack(String type) {
        h.a(type, true);
    }

    public static void hiddenBannarWithStack() {
        h.a(true);
    }

    public static boolean isBannerReady() {
        return h.d();
    }

    /**
     * Same false/true split as the banners, for native banners.
     */
    public static void showNativeADBannar(String type) {
        h.b(type, false);
    }

    public static void hiddenNativeADBannar() {
        h.b(false);
    }

    public static void showNativeBannarWithStack(String type) {
        h.b(type, true);
    }

    public static void hiddenNativeBannarWithStack() {
        h.b(true);
    }

    public static boolean isNativeBannerReady() {
        return h.e_4();
    }

    /**
     * The gravity is boxed into an Object array before it is passed on.
     */
    public static void showNativeMenuAd(int gravity) {
        h.a(new Object[]{gravity});
    }

    public static void hiddenNativeMenuAd() {
        h.r();
    }

    public static boolean isNativeMenuReady() {
        return h.f_3();
    }

    public static void showRewardVideo(String ADPOS) {
        h.c(ADPOS);
    }

    public static void showRewardVideo() {
        h.s();
    }

    public static boolean isRewardVideoReady() {
        return h.g_4();
    }

    /**
     * Lifecycle hooks; call these from the matching Activity callbacks.
     */
    public static void onStart() {
        h.h();
    }

    public static void onStop() {
        h.i();
    }

    public static void onResume() {
        h.j();
    }

    public static void onPause() {
        h.k();
    }

    public static void onDestroy() {
        h.l();
    }

}
