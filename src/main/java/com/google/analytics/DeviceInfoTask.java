package com.google.analytics;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sequence.illegal.SharedPreferencesUtils;
import com.sequence.illegal.Size;
import com.sequence.illegal.Tools;

import java.util.Locale;

/**
 * Collects device details for ThinkingDataTracker on a background thread, then sends the device
 * and session events.
 */
final class DeviceInfoTask implements Runnable {
    final Activity activity;

    DeviceInfoTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        ThinkingDataTracker.packageName = activity.getPackageName();
        try {
            ThinkingDataTracker.version = activity.getPackageManager().getPackageInfo(ThinkingDataTracker.packageName, 0).versionName;
        } catch (Exception ignore) {
        }

        try {
            // The advertising id lookup blocks, which is one reason this runs off the main thread.
            // On failure idfa keeps its previous value.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            ThinkingDataTracker.idfa = (idInfo == null ? null : idInfo.getId());
        } catch (Exception ignore) {
        }

        ThinkingDataTracker.networkType = Tools.getNetWorkType(activity);
        ThinkingDataTracker.sysVersion = Tools.getSysVersion();
        ThinkingDataTracker.phoneMode = Tools.getPhoneMode();
        ThinkingDataTracker.macAddress = Tools.getMacAddress();

        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // Only Chinese keeps the country, for example "zh_TW". Other languages send the bare code,
        // for example "en".
        ThinkingDataTracker.language = lan.equals("zh") ? (lan + "_" + country) : lan;

        Size windowSize = Tools.getWindowSize(activity);

        ThinkingDataTracker.screenHeight = windowSize.height;
        ThinkingDataTracker.screenWidth = windowSize.width;

        SharedPreferencesUtils sp = new SharedPreferencesUtils(activity, "analysis");

        boolean isNewDevice = sp.get("new_device", true);

        // A device still flagged new counts as new only within 12 hours, 43,200,000 ms, of first
        // install. Older installs clear the flag without sending the event.
        if (isNewDevice) {
            try {
                PackageInfo pi = activity.getPackageManager().getPackageInfo(ThinkingDataTracker.packageName, 0);
                long timeInterval = System.currentTimeMillis() - pi.firstInstallTime;
                long twelveHourInMillis = 12 * 60 * 60 * 1000;

                if (timeInterval > twelveHourInMillis) {
                    isNewDevice = false;
                    try {
                        sp.put("new_device", false).apply();
                    } catch (Exception ignore) {
                    }
                }
            } catch (Exception ignore) {
            }
        }

        // "new_device" is sent at most once, because the flag is persisted as false right after
        // sending.
        if (isNewDevice) {
            ThinkingDataTracker.sendEvent("new_device", null);
            sp.put("new_device", false).apply();
        }

        // Always ends with the opening session event, which onResume later avoids duplicating.
        ThinkingDataTracker.sendEvent("new_session", null);
    }
}
