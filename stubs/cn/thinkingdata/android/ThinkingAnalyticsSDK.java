package cn.thinkingdata.android;

import android.content.Context;

import com.sequence.illegal.NetWorkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData SDK: posts each tracked event and user property change as JSON to
 * the url that its instance was created with.
 */
public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<String, ThinkingAnalyticsSDK>();
    private final Context context;
    private final String appId;
    private final String url;
    private volatile String accountId;

    private ThinkingAnalyticsSDK(Context context, String appId, String url) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.url = url;
    }

    /**
     * Creates the instance for the app id with this url, in place of any earlier one.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String url) {
        ThinkingAnalyticsSDK sdk = new ThinkingAnalyticsSDK(context, appId, url);
        instances.put(appId, sdk);
        return sdk;
    }

    /**
     * The instance created for the app id, or null.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void track(String eventName, JSONObject properties) {
        post("track", eventName, properties);
    }

    public void user_set(JSONObject properties) {
        post("user_set", null, properties);
    }

    public void user_add(JSONObject properties) {
        post("user_add", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        post("user_setOnce", null, properties);
    }

    private void post(String type, String eventName, JSONObject properties) {
        JSONObject json = new JSONObject();
        try {
            json.put("#type", type);
            json.put("#app_id", appId);
            json.put("#event_name", eventName);
            json.put("#account_id", accountId);
            json.put("properties", properties);
        } catch (Exception ignored) {
        }
        NetWorkHelper.makeHttpPostRequest(context, url, json, null);
    }
}
