package com.google.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static holder for the shared Firebase Analytics instance, assigned from outside.
 */
public final class FirebaseHolder {
    public static FirebaseAnalytics analytics;
}
