package com.google.analytics;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.sequence.analytics.AnalyticsControl;
import com.sequence.illegal.OnCallBackListener;
import com.sequence.illegal.Tools;

import org.json.JSONObject;

/**
 * Receives the advertising id and attaches it, together with AppsFlyer and device identifiers, as
 * ThinkingData user properties.
 */
public final class AppsFlyerCallback implements OnCallBackListener {
    final Activity activity;

    public AppsFlyerCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String idfa) {
        // Any failure while building or sending the properties is swallowed, so this callback
        // never throws back to its caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
            jsonObject.put("af_d_id", Tools.getDeviceId(activity));
            jsonObject.put("idfa", idfa);
            jsonObject.put("af_i_id", AnalyticsControl.getImei());
            ThinkingDataTracker.setUserProperties(jsonObject);
        } catch (Exception ignored) {

        }
    }
}
