package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for Facebook's deferred app links. In place of Facebook's server, the link that the
 * install carries is given by setDeferredLink; the fetch hands it on once, from a background
 * thread, or null when there is none.
 */
public class AppLinkData {
    private static Uri deferredLink;
    private final Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static synchronized void setDeferredLink(Uri link) {
        deferredLink = link;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final Uri link;
        synchronized (AppLinkData.class) {
            link = deferredLink;
            deferredLink = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
            }
        }).start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
