/*
 * Stand-in for the ad SDK (com.google.android.gms:play-services-ads, not served): only what the
 * app calls. It serves no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
