package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's link resolver: reads the attribution data from an opened link's query
 * parameters and hands it to the callback, or an error when the link carries none.
 */
final class t {

    interface d {
        void ˋ(Map<String, String> attributionData);

        void ˊ(String error);
    }

    static void resolve(Uri link, d callback) {
        Map<String, String> data = new HashMap<String, String>();
        for (String name : link.getQueryParameterNames()) {
            data.put(name, link.getQueryParameter(name));
        }
        if (data.isEmpty()) {
            callback.ˊ("no attribution data in " + link);
        } else {
            callback.ˋ(data);
        }
    }
}
