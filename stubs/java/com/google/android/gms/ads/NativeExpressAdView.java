/*
 * Stand-in for the ad SDK (com.google.android.gms:play-services-ads, not served): only what the
 * app calls. It serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An ad view, from code or a layout, that stays empty. */
public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
