/*
 * Shows one cached native express ad in a full-screen, immersive activity. The ad comes from a
 * static slot that must be filled through setCachedAd before onCreate, or the screen stays empty.
 * onCreate moves the ad's view into the container, and onDestroy removes it again. The back key is
 * swallowed, the close button starts hidden, and ShowAdmobClose is posted to the main thread two
 * seconds later. Static accessors expose the container and close button to other classes.
 */
package com.auto.inner.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.facebook.internal.CachedExpressAd;
import com.facebook.internal.CloseAdmobScreen;
import com.facebook.internal.ShowAdmobClose;
import com.facebook.internal.plugin.R;
import com.google.android.gms.ads.NativeExpressAdView;

public class DIYAdmobActivity extends Activity {

    private FrameLayout adContainer;
    private FrameLayout closeButton;
    private HorizontalScrollView scrollView;
    private static CachedExpressAd cachedAd;

    public static FrameLayout getAdContainer(DIYAdmobActivity activity){
        return activity.adContainer;
    }

    public static CachedExpressAd getCachedAd(){
        return cachedAd;
    }

    public static CachedExpressAd setCachedAd(CachedExpressAd ad){
        return cachedAd = ad;
    }

    public static FrameLayout getCloseButton(DIYAdmobActivity activity) {
        return activity.closeButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();

        // Portrait is requested on every version except API 26 (O), where the orientation is left
        // unchanged.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.diy_main_view);

        scrollView = findViewById(R.id.diy_scroll);
        // The shared layout's horizontal scroll strip has no use for a single ad, so it is hidden.
        scrollView.setVisibility(View.GONE);

        adContainer = findViewById(R.id.diy_container1);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseAdmobScreen(this));
        attachAd();
        // The button is hidden now, and ShowAdmobClose is posted for 2.0 s, which runDelayed turns
        // into 2000 ms.
        closeButton.setVisibility(View.GONE);
        runDelayed(new ShowAdmobClose(this), 2.0f);

    }

    /**
     * A view can have only one parent, so the ad view is detached from its previous parent before
     * it is added. With no cached ad the container stays empty, and any exception during the
     * attach is swallowed the same way.
     */
    private void attachAd() {
        CachedExpressAd ad = cachedAd;
        if (ad == null) {
            return;
        }

        try{
            NativeExpressAdView nad = ad.getAd();

            ViewGroup adPar = (ViewGroup) nad.getParent();
            if(adPar != null)adPar.removeView(nad);
            adContainer.addView(nad);

        } catch(Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The cached ad outlives this screen, so its view leaves the container here.
        adContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so pressing it does nothing; other keys get the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Immersive sticky full screen: the bars are hidden and come back only briefly on an edge
     * swipe.
     */
    private void hideSystemUi() {
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear these flags while focus is lost, so they are reapplied each time
        // focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Seconds are converted to milliseconds and truncated to int, so 2.0f becomes 2000. Each call
     * creates its own main-looper Handler.
     */
    public void runDelayed(Runnable runner, float time) {
        new Handler(Looper.getMainLooper()).postDelayed(runner, (int) (time * 1000));
    }

}
