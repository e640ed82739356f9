package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request: a request with a test device asks for a test ad.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    final boolean test;

    private AdRequest(boolean test) {
        this.test = test;
    }

    public static class Builder {
        private boolean test;

        public Builder addTestDevice(String deviceId) {
            // Any id gives test ads here; AdMob matches it to the device.
            test = true;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(test);
        }
    }
}
