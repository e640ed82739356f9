package com.sequence.illegal;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device and user identifiers and details.
 */
public class Tools {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Made once per install and kept in the "tools" preferences.
     */
    public static String getUserId(Context context) {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context, "tools");
        String userId = sp.get("userId", (String) null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            sp.put("userId", userId).apply();
        }
        return userId;
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_*), or -1 without one.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneMode() {
        return Build.MODEL;
    }

    /**
     * The wlan0 hardware address, or "" when it can't be read.
     */
    public static String getMacAddress() {
        try {
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                sb.append(i == 0 ? "" : ":").append(String.format("%02X", mac[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Size getWindowSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Size size = new Size();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }
}
