package com.google.analytics;

import android.app.Activity;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.sequence.illegal.SharedPreferencesUtils;
import com.sequence.illegal.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Static facade over the ThinkingData SDK. It caches device fields that DeviceInfoTask fills in on
 * a background thread and adds them to tracked events.
 */
@SuppressWarnings("StatementWithEmptyBody")
public final class ThinkingDataTracker {
    private static String appKey;
    private static volatile long pauseTimestamp;
    private static boolean firstResume = true;

    private static String userId = "";
    private static String deviceId = "";
    static String version = "";
    static String idfa = "";
    static int networkType;
    static String sysVersion = "";
    static String phoneMode = "";
    static String macAddress = "";
    static int screenHeight;
    static int screenWidth;
    static String language = "";
    static String packageName = "";

    /**
     * Weak, so holding the tracker does not keep the activity alive. Every use must handle a
     * cleared or null reference.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * The SDK instance must be created with the endpoint URL here before the later two-argument
     * sharedInstance lookups, which pass no URL.
     */
    public static void init(Activity activity, String key, String url) {
        appKey = key;
        ThinkingAnalyticsSDK.sharedInstance(activity, appKey, url);
        activityRef = new WeakReference<Activity>(activity);

        userId = Tools.getUserId(activity);
        deviceId = Tools.getDeviceId(activity);

        // Device fields are gathered off the calling thread, so events sent before the task
        // finishes carry the empty defaults.
        new Thread(new DeviceInfoTask(activity)).start();
    }

    public static void setUserId(Activity activity, String newUserId) {
        ThinkingAnalyticsSDK tda = ThinkingAnalyticsSDK.sharedInstance(activity, appKey);
        tda.login(newUserId);
        userId = newUserId;
    }

    /**
     * Failures, including a null activityRef after onDestroy, are swallowed. The same holds for
     * addUserProperties and setUserPropertiesOnce.
     */
    public static void setUserProperties(JSONObject jsonObject) {
        try {
            ThinkingAnalyticsSDK tda = ThinkingAnalyticsSDK.sharedInstance(activityRef.get(), appKey);
            if (tda != null) {
                tda.user_set(jsonObject);
            }
        } catch (Exception ignored) {
        }
    }

    public static void addUserProperties(JSONObject jsonObject) {
        try {
            ThinkingAnalyticsSDK tda = ThinkingAnalyticsSDK.sharedInstance(activityRef.get(), appKey);
            if (tda != null) {
                tda.user_add(jsonObject);
            }
        } catch (Exception ignored) {
        }
    }

    public static void setUserPropertiesOnce(JSONObject jsonObject) {
        try {
            ThinkingAnalyticsSDK tda = ThinkingAnalyticsSDK.sharedInstance(activityRef.get(), appKey);
            if (tda != null) {
                tda.user_setOnce(jsonObject);
            }
        } catch (Exception ignored) {
        }
    }

    public static void onPause() {
        pauseTimestamp = System.currentTimeMillis();
    }

    /**
     * A "new_session" event is sent when at least 30 minutes, that is 1,800,000 ms, passed since
     * the last pause. The first qualifying resume is skipped because DeviceInfoTask already sends
     * the opening session event. With no pause yet, pauseTimestamp is 0, so the gap always
     * qualifies.
     */
    public static void onResume() {
        if (System.currentTimeMillis() - pauseTimestamp >= 30 * 60 * 1000) {
            if (firstResume) {
                firstResume = false;
            } else {
                sendEvent("new_session", null);
            }
        }
    }

    /**
     * Resetting firstResume makes the next process-level start skip its first long-gap resume
     * again.
     */
    public static void onDestroy() {
        activityRef = null;
        firstResume = true;
    }

    /**
     * Sends nothing when the event id is empty or no live activity is held.
     */
    public static void sendEvent(String eventId, String props) {
        if (!TextUtils.isEmpty(eventId) && activityRef != null && activityRef.get() != null) {
            JSONObject eventJson;
            try {
                // Null or malformed props fall back to an empty object, so the event is still
                // tracked.
                eventJson = new JSONObject(props);
            } catch (Exception ignored) {
                eventJson = new JSONObject();
            }

            SharedPreferencesUtils installSp = new SharedPreferencesUtils(activityRef.get(), "w");
            // Session events carry language but not the user id. All other events carry the user
            // id instead.
            boolean isNewSession = "new_session".equals(eventId);

            try {
                if (isNewSession) {
                    eventJson.put("lan", language);
                    eventJson.put("idfa", idfa);

                    eventJson.put("pn", packageName);
                    // Values absent from storage are sent as the literal string "null".
                    eventJson.put("groupA", installSp.get("groupA", "null"));
                    eventJson.put("groupC", installSp.get("groupC", "null"));
                } else {
                    eventJson.put("pn", packageName);
                    eventJson.put("uId", userId);
                    eventJson.put("idfa", idfa);

                    eventJson.put("groupA", installSp.get("groupA", "null"));
                    eventJson.put("groupC", installSp.get("groupC", "null"));
                }
            } catch (Exception ignored) {
            }

            try {
                ThinkingAnalyticsSDK tda = ThinkingAnalyticsSDK.sharedInstance(activityRef.get(), appKey);
                if (tda != null) {
                    tda.track(eventId, eventJson);
                }
            } catch (Exception ignored) {
            }

        }
    }
}
