package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.auto.adListener.BannerAdListener;
import com.auto.adListener.ConfigConstantListener;
import com.auto.adListener.RewardedVideoListener;
import com.auto.control.AdControler;
import com.auto.inner.view.DIYAdmobActivity;
import com.auto.inner.view.DIYFacebookActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.internal.plugin.R;
import com.google.analytics.ThinkingDataTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The ads behind AdControler. View ads sit in the game's RelativeLayout; the interstitial and the
 * reward videos are full-screen.
 */
public class Ads {
    static Activity activity;
    static RelativeLayout layout;
    static boolean testMode;
    static BannerAdListener bannerListener;
    static RewardedVideoListener rewardListener;
    static ConfigConstantListener configListener;
    static boolean testServer;
    static String testDevice;
    static String testCode;
    /**
     * This stays null until a config reply has arrived.
     */
    static volatile String configConstant;

    // Index 0 is the plain slot, 1 the stacked one.
    private static final NativeExpressAdView[] banners = new NativeExpressAdView[2];
    private static final NativeAd[] nativeBanners = new NativeAd[2];
    private static final View[] nativeBannerViews = new View[2];
    private static NativeExpressAdView interstitial;
    private static NativeExpressAdView inGame;
    private static final ArrayList<NativeAd> interstitialAds = new ArrayList<NativeAd>();
    private static NativeAd menuAd;
    private static View menuView;
    private static final ArrayList<RewardedVideoAd> rewards = new ArrayList<RewardedVideoAd>();
    /**
     * Holds the express views whose ad has loaded. View does not override equals, so a view counts
     * only as itself, and each new view from start begins as not loaded.
     */
    private static final HashSet<View> loaded = new HashSet<View>();

    /**
     * This must run before start, because every ad is built against this activity and shown in
     * this layout.
     */
    public static void init(Activity activity, RelativeLayout layout, boolean testMode, BannerAdListener listener) {
        Ads.activity = activity;
        Ads.layout = layout;
        Ads.testMode = testMode;
        bannerListener = listener;
    }

    /**
     * Loads every ad, in place of any that an earlier start loaded.
     */
    public static void start() {
        // Clearing first stops loads of the old views from counting for the new ones. The reward
        // list is refilled below and would double without this.
        loaded.clear();
        rewards.clear();
        // Rendered views belong to the old native ads, so they are dropped and rendered again from
        // the new ones.
        nativeBannerViews[0] = nativeBannerViews[1] = menuView = null;
        for (int i = 0; i < 2; i++) {
            banners[i] = express(R.string.admob_banner_id, 320, 50, true);
            nativeBanners[i] = nativeAd(activity.getString(R.string.fb_native_banner_id));
        }
        interstitial = express(R.string.admob_interstitial_id, 320, 480, false);
        inGame = express(R.string.admob_ingame_id, 300, 250, false);
        loadInterstitials();
        menuAd = nativeAd(activity.getString(R.string.fb_native_menu_id));
        for (String id : activity.getResources().getStringArray(R.array.fb_reward_ids)) {
            final RewardedVideoAd ad = new RewardedVideoAd(activity, id);
            ad.setAdListener(new RewardedVideoAdListener() {
                public void onAdLoaded() {
                    if (rewardListener != null) rewardListener.rewaredVideoReady();
                }

                public void onError(String error) {
                    if (rewardListener != null) rewardListener.rewardVideoFailed();
                }

                public void onRewardedVideoCompleted() {
                    if (rewardListener != null) rewardListener.rewaredVideoCompleted();
                    // A finished video loads again at once, so it can be ready for the next show.
                    ad.loadAd();
                }
            });
            rewards.add(ad);
        }
        loadRewards();
    }

    /**
     * Builds an express view and starts its load. Only banner views tell the banner listener. A
     * failed load never takes a view out of loaded.
     */
    private static NativeExpressAdView express(int id, int width, int height, final boolean banner) {
        final NativeExpressAdView view = new NativeExpressAdView(activity);
        view.setAdUnitId(activity.getString(id));
        view.setAdSize(new AdSize(width, height));
        view.setAdListener(new AdListener() {
            public void onAdLoaded() {
                loaded.add(view);
                if (banner && bannerListener != null) bannerListener.adLoadSuccess();
            }

            public void onAdFailedToLoad(int errorCode) {
                if (banner && bannerListener != null) bannerListener.adLoadFailed();
            }
        });
        AdRequest.Builder request = new AdRequest.Builder();
        if (testMode) request.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        view.loadAd(request.build());
        return view;
    }

    private static NativeAd nativeAd(String id) {
        NativeAd ad = new NativeAd(activity, id);
        ad.loadAd();
        return ad;
    }

    /**
     * Only the prefix counts, so a corner gets its edge. Any position that starts with neither
     * gets none.
     */
    private static String edge(String position) {
        if (position.startsWith(AdControler.ADPOS_TOP)) return AdControler.ADPOS_TOP;
        if (position.startsWith(AdControler.ADPOS_BOTTOM)) return AdControler.ADPOS_BOTTOM;
        return AdControler.ADPOS_NONE;
    }

    /**
     * A position's rules: its edge (none is the centre), then a corner's side or the centre.
     */
    private static RelativeLayout.LayoutParams rules(String position, int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        String edge = edge(position);
        lp.addRule(edge.equals(AdControler.ADPOS_TOP) ? RelativeLayout.ALIGN_PARENT_TOP
                : edge.equals(AdControler.ADPOS_BOTTOM) ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
        // A position with neither an edge prefix nor a side suffix is centred both ways.
        lp.addRule(position.endsWith("_left") ? RelativeLayout.ALIGN_PARENT_LEFT
                : position.endsWith("_right") ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        return lp;
    }

    private static void show(View view, String position, RelativeLayout.LayoutParams lp) {
        if (view == null) return;
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is taken out of its current parent first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        // ABOVE and BELOW rules refer to ids, so the plain view needs an id before a stacked ad
        // can anchor to it.
        if (view.getId() == View.NO_ID) view.setId(View.generateViewId());
        // The tag keeps the position so that a later stacked ad can compare edges with this one.
        view.setTag(position);
        layout.addView(view, lp);
    }

    private static void hide(View view) {
        // Only a view inside the game layout is removed. A view shown anywhere else stays where it
        // is.
        if (view != null && view.getParent() == layout) layout.removeView(view);
    }

    /**
     * A stacked ad sits next to the plain one when that is shown at the same edge.
     */
    private static void showSlot(View[] slots, String position, boolean stack) {
        RelativeLayout.LayoutParams lp = rules(position, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String edge = edge(position);
        // Stacking applies only while the plain slot is in the layout at the same edge. Otherwise
        // the stacked ad takes its own position like the plain one.
        if (stack && slots[0] != null && slots[0].getParent() == layout && edge.equals(edge((String) slots[0].getTag()))) {
            boolean bottom = edge.equals(AdControler.ADPOS_BOTTOM);
            // The edge rule is dropped so it cannot fight the anchor. At the bottom the ad goes
            // above the plain one; at the top or centre it goes below.
            lp.removeRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM
                    : edge.equals(AdControler.ADPOS_TOP) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_VERTICAL);
            lp.addRule(bottom ? RelativeLayout.ABOVE : RelativeLayout.BELOW, slots[0].getId());
        }
        // An empty slot shows nothing, because show returns on null.
        show(slots[stack ? 1 : 0], position, lp);
    }

    public static void showBanner(String position, boolean stack) {
        showSlot(banners, position, stack);
    }

    public static void hideBanner(boolean stack) {
        hide(banners[stack ? 1 : 0]);
    }

    public static boolean isBannerReady() {
        // Only the plain slot is checked.
        return loaded.contains(banners[0]);
    }

    public static void showNativeBanner(String position, boolean stack) {
        int slot = stack ? 1 : 0;
        // A slot is rendered once per start and reused after that. While the ad is still loading
        // nothing is rendered and showSlot finds null.
        if (nativeBannerViews[slot] == null && isLoaded(nativeBanners[slot])) {
            nativeBannerViews[slot] = NativeAdView.render(activity, nativeBanners[slot]);
        }
        showSlot(nativeBannerViews, position, stack);
    }

    public static void hideNativeBanner(boolean stack) {
        hide(nativeBannerViews[stack ? 1 : 0]);
    }

    private static boolean isLoaded(NativeAd ad) {
        return ad != null && ad.isAdLoaded();
    }

    public static boolean isNativeBannerReady() {
        return isLoaded(nativeBanners[0]);
    }

    private static void loadInterstitials() {
        interstitialAds.clear();
        for (String id : activity.getResources().getStringArray(R.array.fb_interstitial_ids)) {
            interstitialAds.add(nativeAd(id));
        }
    }

    /**
     * Builds a fresh list on each call, in the order of the configured ids.
     */
    private static ArrayList<NativeAd> loadedInterstitials() {
        ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
        for (NativeAd ad : interstitialAds) {
            if (isLoaded(ad)) ads.add(ad);
        }
        return ads;
    }

    /**
     * The Facebook screen with the loaded native ads, which are then loaded anew, else the AdMob
     * one with the express ad.
     */
    public static void showInterstitial() {
        ArrayList<NativeAd> ads = loadedInterstitials();
        if (!ads.isEmpty()) {
            // The loaded ads go to the screen, then the list is rebuilt with new loads so the same
            // ads are not handed over twice.
            DIYFacebookActivity.setCachedAd(new CachedNativeAds(ads));
            loadInterstitials();
            activity.startActivity(new Intent(activity, DIYFacebookActivity.class));
        } else if (loaded.contains(interstitial)) {
            DIYAdmobActivity.setCachedAd(new CachedExpressAd(interstitial));
            activity.startActivity(new Intent(activity, DIYAdmobActivity.class));
        }
    }

    public static boolean isInterstitialReady() {
        return !loadedInterstitials().isEmpty() || loaded.contains(interstitial);
    }

    /**
     * This shows the interstitial view inside the game layout at the given size, not on the full
     * screen.
     */
    public static void showInterstitial(String position, int width, int height) {
        show(interstitial, position, rules(position, width, height));
    }

    public static void showInGame(String position) {
        show(inGame, position, rules(position, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void hideInGame() {
        hide(inGame);
    }

    public static boolean isInGameReady() {
        return loaded.contains(inGame);
    }

    /**
     * The gravity (args[0]) becomes a position.
     */
    public static void showNativeMenu(Object[] args) {
        if (!isNativeMenuReady()) return;
        if (menuView == null) menuView = NativeAdView.render(activity, menuAd);
        // args[0] must be an Integer. Any other type throws ClassCastException, and null throws on
        // unboxing.
        int gravity = (Integer) args[0];
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // For example, TOP|LEFT gives ADPOS_TOP + "_left", and CENTER gives "", which rules
        // centres both ways.
        String position = (vertical == Gravity.TOP ? AdControler.ADPOS_TOP : vertical == Gravity.BOTTOM ? AdControler.ADPOS_BOTTOM : "")
                + (horizontal == Gravity.LEFT ? "_left" : horizontal == Gravity.RIGHT ? "_right" : "");
        show(menuView, position, rules(position, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void hideNativeMenu() {
        hide(menuView);
    }

    public static boolean isNativeMenuReady() {
        return isLoaded(menuAd);
    }

    public static void loadRewards() {
        // Only videos that are not loaded are asked to load again.
        for (RewardedVideoAd ad : rewards) {
            if (!ad.isAdLoaded()) ad.loadAd();
        }
    }

    public static boolean isRewardReady() {
        return !readyRewards().isEmpty();
    }

    /**
     * The indices point into the reward list that start built, in resource order.
     */
    public static ArrayList<Integer> readyRewards() {
        ArrayList<Integer> ready = new ArrayList<Integer>();
        for (int i = 0; i < rewards.size(); i++) {
            if (rewards.get(i).isAdLoaded()) ready.add(i);
        }
        return ready;
    }

    /**
     * The position only tags a full-screen ad.
     */
    public static void showReward(String position) {
        showReward();
    }

    public static void showReward() {
        // Shows the first loaded video in list order. If none is loaded, the listener hears a
        // failure.
        for (RewardedVideoAd ad : rewards) {
            if (ad.isAdLoaded()) {
                ad.show();
                return;
            }
        }
        if (rewardListener != null) rewardListener.rewardVideoFailed();
    }

    public static boolean isAdReady(String position) {
        // ADPOS_NONE means the interstitial. Every other position means the in-game ad.
        return AdControler.ADPOS_NONE.equals(position) ? isInterstitialReady() : isInGameReady();
    }

    public static void hideAll() {
        // Hiding only removes views. Their ads stay loaded and can be shown again.
        for (View view : new View[]{banners[0], banners[1], nativeBannerViews[0], nativeBannerViews[1], interstitial, inGame, menuView}) {
            hide(view);
        }
    }

    public static void useTestServer() {
        testServer = true;
    }

    public static void setTestDevice(String deviceId, String code) {
        testDevice = deviceId;
        testCode = code;
    }

    public static void setRewardListener(RewardedVideoListener listener) {
        rewardListener = listener;
    }

    public static void setConfigListener(ConfigConstantListener listener) {
        configListener = listener;
    }

    public static String getConfigConstant() {
        return configConstant;
    }

    private static NativeExpressAdView[] expressViews() {
        // The entries are null before the first start, so callers check each one.
        return new NativeExpressAdView[]{banners[0], banners[1], interstitial, inGame};
    }

    public static void onStart() {
        for (NativeExpressAdView view : expressViews()) {
            if (view != null) view.resume();
        }
    }

    public static void onStop() {
        for (NativeExpressAdView view : expressViews()) {
            if (view != null) view.pause();
        }
    }

    public static void onResume() {
        ThinkingDataTracker.onResume();
    }

    public static void onPause() {
        ThinkingDataTracker.onPause();
    }

    /**
     * Express views and reward videos are destroyed here. Only a new start builds them again.
     */
    public static void onDestroy() {
        for (NativeExpressAdView view : expressViews()) {
            if (view != null) view.destroy();
        }
        for (RewardedVideoAd ad : rewards) {
            ad.destroy();
        }
        ThinkingDataTracker.onDestroy();
    }
}
