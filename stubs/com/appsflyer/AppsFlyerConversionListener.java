package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion listener: the two calls this plug-in's code makes.
 */
public interface AppsFlyerConversionListener {

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);

}
