/*
 * Stand-in for the ad SDK (com.google.android.gms:play-services-ads, not served): only what the
 * app calls. It serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so callers take their "no ad loaded" path. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
