/*
 * Stand-in for the ad SDK (com.google.android.gms:play-services-ads, not served): only what the
 * app calls. It serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
