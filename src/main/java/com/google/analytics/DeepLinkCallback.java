package com.google.analytics;

import android.content.Context;

import com.sequence.analytics.AnalyticsControl;
import com.sequence.illegal.OnCallBackListener;
import com.sequence.illegal.SharedPreferencesUtils;

/**
 * Relays a deep link URL: stores it in AnalyticsControl, persists it, then forwards it to the
 * wrapped listener.
 */
public final class DeepLinkCallback implements OnCallBackListener {
    final OnCallBackListener listener;
    final Context context;

    public DeepLinkCallback(Context context, OnCallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onCallBack(String url) {

        AnalyticsControl.setDeepLinkUrl(url);
        // Persists the value read back from AnalyticsControl rather than the raw argument, so the
        // stored and forwarded values match whatever the setter kept.
        new SharedPreferencesUtils(context, "user").put("DeepLinkUrl", AnalyticsControl.getDeepLinkUrl()).apply();

        // The wrapped listener may be null. Storage still happens, and only the forwarding is
        // skipped.
        if (listener != null) {
            listener.onCallBack(AnalyticsControl.getDeepLinkUrl());
        }
    }
}
