/*
 * Shows cached Facebook native ads in a full-screen, immersive activity. A single ad is centred in
 * a fixed container, while two or more are laid side by side in a horizontal scroller that can
 * slide. The ads come from a static CachedNativeAds slot that must be filled before onCreate, and
 * their list is captured once into nativeAds. Each card is inflated from diy_ad, filled with
 * headline, body and call to action, marked with AdChoices and an "AD" label, and registered for
 * interaction. The back key is swallowed. Static accessors and runAutoScroll let other classes
 * reach the private views, the autoScroll flag and the slide.
 */
package com.auto.inner.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.internal.CachedNativeAds;
import com.facebook.internal.CloseFacebookScreen;
import com.facebook.internal.RepeatSlide;
import com.facebook.internal.ShowFacebookClose;
import com.facebook.internal.StartAutoScroll;
import com.facebook.internal.StopAutoScroll;
import com.facebook.internal.plugin.R;

import java.util.ArrayList;

public class DIYFacebookActivity extends Activity {

    private FrameLayout adContainer;
    private FrameLayout closeButton;
    private LinearLayout adList; // list of ads
    private HorizontalScrollView scrollView;
    private static CachedNativeAds cachedAd;
    /**
     * Read and written from outside only through isAutoScroll and setAutoScroll.
     */
    private boolean autoScroll = true;
    private boolean firstRun = true;
    private ArrayList<NativeAd> nativeAds;

    public static FrameLayout getCloseButton(DIYFacebookActivity activity) {
        return activity.closeButton;
    }

    public static HorizontalScrollView getScrollView(DIYFacebookActivity activity) {
        return activity.scrollView;
    }

    public static LinearLayout getAdList(DIYFacebookActivity activity) {
        return activity.adList;
    }

    public static CachedNativeAds getCachedAd(){
        return cachedAd;
    }

    public static CachedNativeAds setCachedAd(CachedNativeAds ad){
        return cachedAd = ad;
    }

    public static void runAutoScroll(DIYFacebookActivity activity) {
        activity.scrollAds();
    }

    public static boolean isAutoScroll(DIYFacebookActivity activity){
        return activity.autoScroll;
    }

    public static boolean setAutoScroll(DIYFacebookActivity activity , boolean autoScroll){
        return activity.autoScroll = autoScroll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();

        // Portrait is requested on every version except API 26 (O).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.diy_main_view);

        scrollView = findViewById(R.id.diy_scroll);
        adList = findViewById(R.id.diy_container);

        adContainer = findViewById(R.id.diy_container1);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseFacebookScreen(this));
        populateAds();
        // Touch events on the scroller are handled by StopAutoScroll; the list has already been
        // filled at this point.
        scrollView.setOnTouchListener(new StopAutoScroll(this));

        if (firstRun) {
            firstRun = false;
            // The close button starts hidden. ShowFacebookClose is posted for 2000 ms and
            // StartAutoScroll for 100 ms, both on the main looper.
            closeButton.setVisibility(View.GONE);
            runDelayed(new ShowFacebookClose(this), 2.0f);
            runDelayed(new StartAutoScroll(this), 0.1f);
        } else {
            autoScroll = false;
        }

    }

    /**
     * Slides the list left by the amount it overflows the scroller. For example, a 1500 px
     * measured list in a 600 px scroller moves from 0 to -900 over 1000 ms. Nothing happens with
     * zero or one ad, which is consistent with a single ad never going into adList. RepeatSlide
     * receives the animation callbacks.
     */
    private void scrollAds() {
        if ((nativeAds != null) && (this.nativeAds.size() > 1)) {
            // Any slide still running is cancelled before the new one starts.
            adList.clearAnimation();
            TranslateAnimation tA = new TranslateAnimation(0, -adList.getMeasuredWidth() + scrollView.getWidth(), 0, 0);
            tA.setDuration(1000);// Adjust duration here.
            tA.setAnimationListener(new RepeatSlide(this));
            adList.startAnimation(tA);
        }
    }

    private void populateAds() {
        // With no cached source nothing is shown, and the method returns before nativeAds is read.
        if (cachedAd == null) return;
        // The list is fetched only once per activity instance; after that, this field is used
        // instead of asking cachedAd again.
        if (this.nativeAds == null) {
            this.nativeAds = cachedAd.getAds();
        }
        int count = this.nativeAds.size();

        if (count == 0) return;

        // A single ad is centred in the fixed container instead of the scroller. Its layout params
        // are set after addView, replacing the params it was inflated with for adList.
        if (count == 1) {
            View appView = createAdView( nativeAds.get(0));
            adContainer.addView(appView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            appView.setLayoutParams(lp);
        } else {
            // Two or more ads go into the horizontal list in cache order, and the scroller is
            // reset to its left edge.
            for (int i = 0; i < count; i++) {
                adList.addView(createAdView(nativeAds.get(i)));
            }
            scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        }
    }

    private View createAdView(NativeAd nativeAd) {
        // Inflated against adList with attachToRoot false, so the card gets LinearLayout params
        // without being added; the caller decides where it goes.
        View appView = getLayoutInflater().inflate(R.layout.diy_ad, adList, false);
        ImageView adIcon = appView.findViewById(R.id.diy_native_ad_icon);
        TextView adTitle = appView.findViewById(R.id.diy_native_ad_title);
        TextView adBody = appView.findViewById(R.id.diy_native_ad_body);
        MediaView adMedia = appView.findViewById(R.id.diy_native_ad_media);
        TextView adButtonTitle = appView.findViewById(R.id.diy_native_btn_title);

        adTitle.setText(nativeAd.getAdHeadline());
        adBody.setText(nativeAd.getAdBodyText());
        adButtonTitle.setText(nativeAd.getAdCallToAction());


        // AdChoicesView is added at child index 0, and bringToFront then moves it to the end of
        // the child order so it draws above the media content.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adMedia.addView(adChoicesView, 0);
        adChoicesView.bringToFront();

        // A small white "AD" label is added to the media view and pinned with RelativeLayout rules
        // to the bottom-left corner, then raised above the other children.
        TextView ad = new TextView(this);
        ad.setText("AD");
        ad.setTextSize(10);
        ad.setTextColor(Color.WHITE);
        adMedia.addView(ad);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 0;
        ad.setLayoutParams(lp);
        ad.bringToFront();

        // Registration comes last, after every child view has been filled, and hands the whole
        // card, the media view and the icon to the SDK.
        nativeAd.registerViewForInteraction(appView, adMedia, adIcon);

        return appView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void hideSystemUi() {
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * System UI flags are reapplied each time focus returns, because the system can clear them
     * while focus is away.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Seconds are converted to milliseconds and truncated to int: 0.1f becomes 100 and 2.0f
     * becomes 2000. Each call creates its own main-looper Handler.
     */
    public void runDelayed(Runnable runner, float time) {
        new Handler(Looper.getMainLooper()).postDelayed(runner, (int) (time * 1000));
    }

}
