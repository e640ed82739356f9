package com.google.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Static holder for the Facebook events logger, which is assigned from outside this class.
 */
public final class FacebookEventLogger {
    public static AppEventsLogger appEventsLogger;

    public static void logEvent(String eventName, Bundle bundle) {
        // Events are silently dropped while the logger is unset.
        if (appEventsLogger != null) {
            appEventsLogger.logEvent(eventName, bundle);
        }
    }

}
