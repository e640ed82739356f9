package com.sequence.analytics;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.analytics.AppsFlyerCallback;
import com.google.analytics.DeepLinkCallback;
import com.google.analytics.DeferredLinkHandler;
import com.google.analytics.FacebookEventLogger;
import com.google.analytics.FirebaseHolder;
import com.google.analytics.ThinkingDataTracker;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sequence.illegal.OnCallBackListener;
import com.sequence.illegal.SharedPreferencesUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Starts the analytics SDKs and keeps the deep link that the game hears about.
 */
public class AnalyticsControl {
    /**
     * Starts as "" and stays "" when reading fails. getDeviceId may also return null, which
     * getImei turns into "".
     */
    private static String imei = "";
    private static String deepLinkUrl;

    /**
     * The deep link listener hears a deferred app link, when the install has one.
     */
    public static void init(final Activity activity, String thinkingKey, String thinkingUrl, OnCallBackListener deepLinkListener) {
        ThinkingDataTracker.init(activity, thinkingKey, thinkingUrl);
        FacebookEventLogger.appEventsLogger = AppEventsLogger.newLogger(activity);
        FirebaseHolder.analytics = FirebaseAnalytics.getInstance(activity);
        // A link kept from an earlier run is read back from the "user" preferences. It is null
        // when none was kept.
        deepLinkUrl = new SharedPreferencesUtils(activity, "user").get("DeepLinkUrl", (String) null);
        try {
            // Only apps with the phone state permission may read it.
            imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ignored) {
        }

        AppLinkData.fetchDeferredAppLinkData(activity, new DeferredLinkHandler(new DeepLinkCallback(activity, deepLinkListener)));

        // The advertising id lookup blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, such as missing Play services, skips the callback without a
                    // retry.
                    new AppsFlyerCallback(activity).onCallBack(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId());
                } catch (Exception ignored) {
                }
            }
        }).start();

        // An opened link's attribution becomes user properties.
        AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                ThinkingDataTracker.setUserProperties(new JSONObject(attributionData));
            }

            @Override
            public void onAttributionFailure(String error) {
                Log.w("AnalyticsControl", "attribution failed: " + error);
            }
        });
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
    }

    /**
     * "" where the device id can't be read.
     */
    public static String getImei() {
        return imei == null ? "" : imei;
    }

    /**
     * This sets only the value held in memory. Nothing here writes it back to the preferences.
     */
    public static void setDeepLinkUrl(String url) {
        deepLinkUrl = url;
    }

    public static String getDeepLinkUrl() {
        return deepLinkUrl;
    }
}
