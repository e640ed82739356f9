package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer SDK: its install id, its preferences, the conversion listener and the
 * deep link handling of an opened link (resolved by t into DeepLinkAttributionCallback).
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    static AppsFlyerConversionListener ˏॱ;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
    }

    /**
     * Made once per install and kept in the SDK's preferences.
     */
    public String getAppsFlyerUID(Context context) {
        String uid = prefs(context).getString("AF_UID", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            prefs(context).edit().putString("AF_UID", uid).apply();
        }
        return uid;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        ˏॱ = listener;
    }

    /**
     * Resolves the link that opened the activity, if any; its data starts with the link itself.
     */
    public void sendDeepLinkData(Activity activity) {
        Uri link = activity.getIntent().getData();
        if (link != null) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("link", link.toString());
            t.resolve(link, new DeepLinkAttributionCallback(this, data, new WeakReference<Context>(activity)));
        }
    }

    static void access$4500(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    static void access$4800(Map<String, String> attributionData) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(attributionData);
        }
    }
}
