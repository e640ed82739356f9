/*
 * Merges attribution data delivered through the t.d callback ˋ into the map given at construction,
 * saves the merged map as a JSON string under "deeplinkAttribution" through
 * AppsFlyerLib.access$4500, and then passes it to AppsFlyerLib.access$4800. On error, ˊ saves the
 * map unmerged and calls onAttributionFailure on AppsFlyerLib.ˏॱ.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class DeepLinkAttributionCallback implements t.d {
    private AppsFlyerLib afInstance;
    private Map attributionData;
    private WeakReference<Context> contextRef;

    DeepLinkAttributionCallback(AppsFlyerLib afInstance, Map attributionData, WeakReference<Context> contextRef) {
        this.afInstance = afInstance;
        this.attributionData = attributionData;
        this.contextRef = contextRef;
    }

    @Override
    public final void ˋ(Map<String, String> attributionData) {
        // Incoming entries overwrite existing ones with the same key, and the held map is changed
        // in place, so anything else holding that map sees the merge.
        for (String key : attributionData.keySet()) {
            this.attributionData.put(key, attributionData.get(key));
        }
        saveDeeplinkAttribution(this.attributionData);
        AppsFlyerLib.access$4800(this.attributionData);
    }

    @Override
    public final void ˊ(String error) {
        // With no listener in AppsFlyerLib.ˏॱ, nothing is saved either; the map is saved only when
        // the failure can be reported.
        if (AppsFlyerLib.ˏॱ != null) {
            saveDeeplinkAttribution(this.attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(error);
        }
    }

    private void saveDeeplinkAttribution(Map<String, String> attributionData) {
        // The context is held weakly, so once it has been collected the save is skipped without
        // notice.
        if (this.contextRef.get() != null) {
            AppsFlyerLib.access$4500(this.contextRef.get(), "deeplinkAttribution", new JSONObject(attributionData).toString());
        }
    }
}
