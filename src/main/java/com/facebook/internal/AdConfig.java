package com.facebook.internal;

import android.app.Activity;

import com.sequence.illegal.NetWorkHelper;
import com.sequence.illegal.NetWorkListener;
import com.sequence.illegal.Tools;

import org.json.JSONObject;

/**
 * Asks the ad config endpoint (the test one after useTestServer) for the config constant.
 */
public class AdConfig {

    /**
     * The request is sent even if building the JSON fails. It then carries only the fields put
     * before the failure.
     */
    public static void init(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", Tools.getDeviceId(activity));
            json.put("testDevice", Ads.testDevice);
            json.put("testCode", Ads.testCode);
        } catch (Exception ignored) {
        }
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(Ads.testServer ? "ad.config.test.url" : "ad.config.url"), json, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String response) {
                // The listener is read when the reply arrives, so one set after init still hears
                // it.
                Ads.configConstant = response;
                if (Ads.configListener != null) {
                    Ads.configListener.onConfigConstantReceived();
                }
            }

            // A failed request leaves configConstant as it was and tells no listener.
            @Override
            public void onRequestFailed(int responseStatus, String exceptionMsg) {
            }
        });
    }
}
