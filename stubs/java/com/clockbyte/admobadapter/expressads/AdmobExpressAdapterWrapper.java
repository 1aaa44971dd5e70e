/*
 * Stand-in for com.github.clockbyte:admobadapter (not served): a ListView adapter around the
 * screen's own adapter that puts ad rows among its data rows. The first ad stands after
 * firstAdIndex data rows, each next one after noOfDataBetweenAds more, at most limitOfAds in all,
 * and only between data rows. Each data row is handed to the wrapped adapter with its own data
 * position. The ad rows are the ad stand-in's NativeExpressAdViews, which stay empty.
 */
package com.clockbyte.admobadapter.expressads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdmobExpressAdapterWrapper extends BaseAdapter {
    private final Context context;
    private BaseAdapter adapter;
    private int limitOfAds;
    private int noOfDataBetweenAds;
    private int firstAdIndex;

    public AdmobExpressAdapterWrapper(Context context, String adUnitId, AdSize adSize) {
        this.context = context;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    private int adCount() {
        int data = adapter.getCount();
        if (data <= firstAdIndex) {
            return 0;
        }
        return Math.min(limitOfAds, (data - firstAdIndex - 1) / noOfDataBetweenAds + 1);
    }

    /** Ads stand at firstAdIndex + k * (noOfDataBetweenAds + 1) for k below adCount(). */
    private boolean isAd(int position) {
        int offset = position - firstAdIndex;
        return offset >= 0 && offset % (noOfDataBetweenAds + 1) == 0
                && offset / (noOfDataBetweenAds + 1) < adCount();
    }

    private int dataPosition(int position) {
        int adsBefore = position <= firstAdIndex ? 0
                : Math.min(adCount(), (position - firstAdIndex - 1) / (noOfDataBetweenAds + 1) + 1);
        return position - adsBefore;
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount() + adCount();
    }

    @Override
    public Object getItem(int position) {
        return isAd(position) ? null : adapter.getItem(dataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isAd(position) ? -1 : adapter.getItemId(dataPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(dataPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return !isAd(position) && adapter.isEnabled(dataPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isAd(position)) {
            return adapter.getView(dataPosition(position), convertView, parent);
        }
        if (convertView == null) {
            NativeExpressAdView ad = new NativeExpressAdView(context);
            ad.loadAd(new AdRequest.Builder().build());
            convertView = ad;
        }
        return convertView;
    }
}
