package com.auto.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.auto.adListener.BannerAdListener;
import com.auto.adListener.ConfigConstantListener;
import com.auto.adListener.RewardedVideoListener;
import com.auto.inner.view.DIYAdmobActivity;
import com.auto.inner.view.DIYFacebookActivity;
import com.facebook.ads.NativeAd;
import com.facebook.internal.CachedNativeAds;
import com.facebook.internal.RepeatSlide;
import com.facebook.internal.plugin.R;
import com.sequence.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdControlerTest {
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
    private Activity activity;
    private RelativeLayout layout;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        AdControler.setRewardedAdListener(new RewardedVideoListener() {
            public void rewaredVideoCompleted() { heard.add("completed"); }
            public void rewaredVideoReady() { heard.add("ready"); }
            public void rewardVideoFailed() { heard.add("failed"); }
        });
        AdControler.init(activity, layout, true, new BannerAdListener() {
            public void adLoadSuccess() { heard.add("banner"); }
            public void adLoadFailed() { heard.add("banner failed"); }
        });
    }

    private void start() {
        AdControler.start();
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int[] rules(int child) {
        return ((RelativeLayout.LayoutParams) layout.getChildAt(child).getLayoutParams()).getRules();
    }

    @Test
    public void theTestServerAnswersTheConfigForTheTestDevice() throws Exception {
        Backend backend = Backend.start();
        try {
            backend.answer("/ad-test", 200, "{\"interval\":30}");
            System.setProperty("ad.config.test.url", backend.url("/ad-test"));
            AdControler.setConfigConstantListener(new ConfigConstantListener() {
                public void onConfigConstantReceived() { heard.add("config"); }
            });
            AdControler.useTestServer();
            AdControler.setTestDevice("device-1", "code-9");
            AdControler.init(activity, layout, true);
            String asked = backend.next("/ad-test", 10000);
            assertTrue(asked, asked.contains("\"testDevice\":\"device-1\"") && asked.contains("\"testCode\":\"code-9\""));
            assertEquals("config", heard.poll(10, TimeUnit.SECONDS));
            assertEquals("{\"interval\":30}", AdControler.getConfigConstant());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void bannersTakeEachPositionAndAStackedOneSitsBesideThePlainOne() {
        start();
        assertEquals(2, Collections.frequency(heard, "banner"));
        assertTrue(AdControler.isBannerReady() && AdControler.isNativeBannerReady());
        String[] positions = {AdControler.ADPOS_NONE, AdControler.ADPOS_TOP, AdControler.ADPOS_BOTTOM_LEFT, AdControler.ADPOS_TOP_RIGHT};
        int[][] expected = {{RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_HORIZONTAL}, {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL},
                {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT}, {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT}};
        for (int i = 0; i < positions.length; i++) {
            AdControler.showBottomADBannar(positions[i]);
            assertTrue(positions[i], layout.getChildCount() == 1 && rules(0)[expected[i][0]] != 0 && rules(0)[expected[i][1]] != 0);
        }

        AdControler.showBottomADBannar(AdControler.ADPOS_BOTTOM);
        AdControler.showBannarWithStack(AdControler.ADPOS_BOTTOM);
        assertTrue(rules(1)[RelativeLayout.ABOVE] == layout.getChildAt(0).getId() && rules(1)[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0);
        AdControler.hiddenBottomADBannar();
        AdControler.hiddenBannarWithStack();

        AdControler.showNativeADBannar(AdControler.ADPOS_TOP);
        AdControler.showNativeBannarWithStack(AdControler.ADPOS_BOTTOM);
        assertTrue(rules(1)[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        AdControler.showNativeBannarWithStack(AdControler.ADPOS_TOP);
        assertEquals(layout.getChildAt(0).getId(), rules(1)[RelativeLayout.BELOW]);
        AdControler.hiddenNativeADBannar();
        assertEquals(1, layout.getChildCount());
        AdControler.hiddenNativeBannarWithStack();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void inGameMenuAndSizedInterstitialShowAndAllHide() {
        start();
        assertTrue(AdControler.isInGameReady() && AdControler.isNativeMenuReady());
        assertTrue(AdControler.isAdReady(AdControler.ADPOS_NONE) && AdControler.isAdReady(AdControler.ADPOS_TOP));
        AdControler.showInGameAD(AdControler.ADPOS_BOTTOM_RIGHT);
        AdControler.showNativeMenuAd(Gravity.TOP | Gravity.LEFT);
        assertTrue(rules(1)[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules(1)[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
        AdControler.hiddenInGameAD();
        AdControler.hiddenNativeMenuAd();
        assertEquals(0, layout.getChildCount());

        AdControler.showInGameAD(AdControler.ADPOS_BOTTOM_RIGHT);
        AdControler.showInterstitialAD(AdControler.ADPOS_TOP, 200, 300);
        assertEquals(300, layout.getChildAt(1).getLayoutParams().height);
        AdControler.showBottomADBannar(AdControler.ADPOS_BOTTOM);
        AdControler.hiddenAllAds();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void theInterstitialShowsTheFacebookStripThenTheAdmobAd() {
        start();
        assertTrue(AdControler.isInterstitialReady());
        AdControler.showInterstitialAD();
        // The shown native ads load anew; until they have, the AdMob ad stands in.
        AdControler.showInterstitialAD(AdControler.ADPOS_TOP, 200, 300);
        AdControler.showInterstitialAD();
        Intent admobStarted = shadowOf(activity).getNextStartedActivity();
        Intent facebookStarted = shadowOf(activity).getNextStartedActivity();

        // Paused frames keep a slide from ending on the test's clock; the test ends it.
        ShadowChoreographer.setPaused(true);
        DIYFacebookActivity facebook = Robolectric.buildActivity(DIYFacebookActivity.class, facebookStarted).setup().get();
        assertEquals(2, DIYFacebookActivity.getAdList(facebook).getChildCount());
        assertTrue(facebook.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, DIYFacebookActivity.getCloseButton(facebook).getVisibility());
        idle(150);
        Animation slide = DIYFacebookActivity.getAdList(facebook).getAnimation();
        new RepeatSlide(facebook).onAnimationEnd(slide);
        assertNotSame(slide, slide = DIYFacebookActivity.getAdList(facebook).getAnimation());
        DIYFacebookActivity.getScrollView(facebook).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        new RepeatSlide(facebook).onAnimationEnd(slide);
        assertSame(slide, DIYFacebookActivity.getAdList(facebook).getAnimation());
        idle(2000);
        DIYFacebookActivity.getCloseButton(facebook).performClick();
        assertTrue(facebook.isFinishing());
        // A single ad sits in the middle, out of the strip.
        DIYFacebookActivity.setCachedAd(new CachedNativeAds(new ArrayList<NativeAd>(DIYFacebookActivity.getCachedAd().getAds().subList(0, 1))));
        DIYFacebookActivity one = Robolectric.buildActivity(DIYFacebookActivity.class).setup().get();
        assertEquals(0, DIYFacebookActivity.getAdList(one).getChildCount());
        assertEquals(1, ((ViewGroup) one.findViewById(R.id.diy_container1)).getChildCount());

        DIYAdmobActivity admob = Robolectric.buildActivity(DIYAdmobActivity.class, admobStarted).setup().get();
        assertEquals(0, layout.getChildCount());
        assertSame(DIYAdmobActivity.getCachedAd().getAd(), DIYAdmobActivity.getAdContainer(admob).getChildAt(0));
        idle(2000);
        assertEquals(View.VISIBLE, DIYAdmobActivity.getCloseButton(admob).getVisibility());
        DIYAdmobActivity.getCloseButton(admob).performClick();
        assertTrue(admob.isFinishing() && DIYAdmobActivity.getAdContainer(admob).getChildCount() == 0);
    }

    @Test
    public void rewardVideosListTheLoadedOnesCompleteReloadAndFailWhenNoneIs() {
        start();
        assertEquals(Arrays.asList(0, 1), AdControler.checkRewardReadyAds());
        heard.clear();
        AdControler.showRewardVideo();
        assertEquals(Arrays.asList(1), AdControler.checkRewardReadyAds());
        AdControler.showRewardVideo(AdControler.ADPOS_TOP);
        assertFalse(AdControler.isRewardVideoReady());
        idle(0);
        assertEquals(Arrays.asList("completed", "completed", "ready", "ready"), Arrays.asList(heard.toArray()));
        assertTrue(AdControler.isRewardVideoReady());

        heard.clear();
        AdControler.onDestroy();
        AdControler.loadRewardVideo();
        AdControler.showRewardVideo();
        assertEquals(Arrays.asList("failed"), Arrays.asList(heard.toArray()));
    }
}
