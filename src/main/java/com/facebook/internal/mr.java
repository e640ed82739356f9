package com.facebook.internal;

import android.app.Activity;

import com.sequence.illegal.NetWorkHelper;
import com.sequence.illegal.NetWorkListener;
import com.sequence.illegal.Tools;

import org.json.JSONObject;

/**
 * Asks the ad config endpoint (the test one after useTestServer) for the config constant.
 */
public class mr {

    public static void init(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", Tools.getDeviceId(activity));
            json.put("testDevice", h.testDevice);
            json.put("testCode", h.testCode);
        } catch (Exception ignored) {
        }
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(h.testServer ? "ad.config.test.url" : "ad.config.url"), json, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String response) {
                h.configConstant = response;
                if (h.configListener != null) {
                    h.configListener.onConfigConstantReceived();
                }
            }

            @Override
            public void onRequestFailed(int responseStatus, String exceptionMsg) {
            }
        });
    }
}
