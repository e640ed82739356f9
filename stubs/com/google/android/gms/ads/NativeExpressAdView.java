package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for AdMob's native express ad view: a FrameLayout that, once loaded, draws a plain
 * placeholder ad of its size ("Test Ad" for a test request). The load answers on the main looper
 * and fails without an ad unit id or size; there is no network.
 */
public class NativeExpressAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || adSize == null) {
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText(request.test ? "Test Ad" : "Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(21, 101, 192));
                float density = getResources().getDisplayMetrics().density;
                addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    /**
     * Resume and pause do nothing here, unlike AdMob's view, which pauses and resumes the ad's
     * extra processing.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
