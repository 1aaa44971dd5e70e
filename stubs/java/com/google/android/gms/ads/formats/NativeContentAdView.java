/*
 * Stand-in for the ad SDK (com.google.android.gms:play-services-ads, not served): only what the
 * app calls. It serves no ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root of a layout that shows one native ad. */
public class NativeContentAdView extends FrameLayout {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
