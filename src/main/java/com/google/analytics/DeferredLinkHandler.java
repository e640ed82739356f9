package com.google.analytics;

import com.facebook.applinks.AppLinkData;
import com.sequence.illegal.OnCallBackListener;

/**
 * Turns a fetched Facebook deferred app link into a plain URL callback.
 */
public final class DeferredLinkHandler implements AppLinkData.CompletionHandler{
    final OnCallBackListener listener;

    public DeferredLinkHandler(OnCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // Null link data means no deferred link was found, and the listener is not called at all.
        if (appLinkData != null) {
            if (listener != null) {
                listener.onCallBack(appLinkData.getTargetUri().toString());
            }
        }
    }
}
