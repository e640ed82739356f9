package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's app events logger: writes each event to the Android log (tag
 * "AppEventsLogger") in place of sending it to Facebook.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + parameters);
    }
}
