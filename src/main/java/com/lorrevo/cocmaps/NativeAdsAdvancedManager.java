/*
 * Wraps one ad unit and two prebuilt native ad views. Each refreshAd call builds a new AdLoader,
 * registers a listener for each ad kind asked for, and starts one request. When an ad of a kind
 * arrives, its headline is written into that kind's view, and the view replaces whatever the
 * dialog's ad_frame held. The dialog passed in must contain ad_frame, and each ad view a headline
 * TextView.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Asks for a native ad of the kinds requested and, when one arrives, fills its view and shows it
 * in the dialog's ad_frame. Until then the dialog shows without an ad.
 */
public class NativeAdsAdvancedManager {
    private final Activity mActivity;
    private final NativeAppInstallAdView mAppInstallAdView;
    private final NativeContentAdView mContentAdView;
    private final String mAdUnitId;

    public NativeAdsAdvancedManager(Activity activity, NativeAppInstallAdView appInstallAdView,
                                    NativeContentAdView contentAdView, String adUnitId) {
        mActivity = activity;
        mAppInstallAdView = appInstallAdView;
        mContentAdView = contentAdView;
        mAdUnitId = adUnitId;
    }

    /**
     * Each call makes a new loader. The listeners capture the dialog and run only when an ad
     * arrives, after this method has returned.
     */
    public void refreshAd(boolean appInstallAds, boolean contentAds, final Dialog dialog) {
        AdLoader.Builder builder = new AdLoader.Builder(mActivity, mAdUnitId);
        if (appInstallAds) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    showAd(dialog, mAppInstallAdView, ad.getHeadline());
                }
            });
        }
        if (contentAds) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    showAd(dialog, mContentAdView, ad.getHeadline());
                }
            });
        }
        // One request is sent per call; which listener fires depends on the kind of ad that comes
        // back.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only the headline is filled in. The view is the same object on every arrival for its ad
     * kind, so a later ad overwrites the earlier text.
     */
    private void showAd(Dialog dialog, View adView, CharSequence headline) {
        ((TextView) adView.findViewById(R.id.headline)).setText(headline);
        FrameLayout frame = (FrameLayout) dialog.findViewById(R.id.ad_frame);
        // The frame is cleared first, so a second arrival replaces the earlier ad instead of
        // stacking beside it.
        frame.removeAllViews();
        frame.addView(adView);
    }
}
