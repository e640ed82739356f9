package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id: an id made once per install and kept in
 * preferences, in place of the one the device's Play services give.
 */
public class AdvertisingIdClient {

    /**
     * Any thread works here; Play services refuses a call on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            if (!sp.contains("id")) {
                sp.edit().putString("id", UUID.randomUUID().toString()).commit();
            }
        }
        return new Info(sp.getString("id", null));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
