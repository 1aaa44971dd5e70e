/*
 * Shows a fixed list of ways to earn gems and opens a detail screen for the one tapped, with an
 * interstitial ad before every other item. loadData splits mGuide on '#' into GemsGuide items and
 * derives each id from its title with getIdFromTitle. It shows the items through GemsGuideAdapter
 * inside an AdMob express wrapper that mixes in native ads. viewData records the tapped guide in
 * mId and mTitle. Even positions then go through showInterstitial, which defers navigation to
 * onAdClosed when an ad is ready, and odd positions go straight to viewContent. viewContent
 * requests a replacement ad when needed and starts GemsGuideDetailActivity.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class GemsGuideActivity extends AppCompatActivity {
    private GemsGuideAdapter mAdapter;
    private ArrayList<GemsGuide> mGuideList;
    private ListView mListView;
    private TextView mTitleText;
    private String mTitle;
    /**
     * mId and mTitle are set by viewData and read by viewContent, which may run later from
     * onAdClosed, so they hold the last tapped guide.
     */
    private String mId;
    /**
     * Holds twenty-four guide titles separated by '#', in list order. loadData splits on '#', so
     * no title can contain that character.
     */
    private String mGuide = "Bigger Coffers#Get those Goblins!#Bigger & Better#Nice and Tidy#Release the Beasts#Gold Grab#Elixir Escapade#Sweet Victory!#Empire Builder#Wall Buster#Humiliator#Union Buster#Conqueror#Unbreakable#Friend in Need#Mortar Mauler#Heroic Heist#League All-Star#X-Bow Exterminator#Firefighter#War Hero#Treasurer#Anti-Artillery#Sharing is Caring";
    AdmobExpressAdapterWrapper adapterWrapper;
    private String mCategory = "";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        setContentView(R.layout.activity_gems_guide);

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mListView = (ListView) findViewById(R.id.list);

        getSupportActionBar().setTitle("");
        mTitleText.setText("How to get free GEMS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        // Builds the list before the first interstitial is requested, so the rows appear without
        // waiting for any ad.
        loadData();
        // The first interstitial is requested during creation so that it may already be loaded
        // when the user taps an even-position row.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));

        AdRequest adRequestPopup = new AdRequest.Builder().addTestDevice("78EE019728C368D672CA4891A24166D7").build();
        mInterstitialAd.loadAd(adRequestPopup);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Navigation to the tapped guide happens only after the user closes the ad, using
                // the stored mId and mTitle.
                viewContent();
            }

        });
    }

    /**
     * Even positions go through the interstitial step and odd ones open at once. For example,
     * position 0 or 2 calls showInterstitial, and position 1 calls viewContent directly.
     */
    public void viewData(GemsGuide g, int position) {

        mId = g.getId();
        mTitle = g.getTitle();

        if (position % 2 == 0) {
            showInterstitial();
        } else {
            viewContent();
        }
    }

    private void showInterstitial() {
        // When no ad is ready yet, the guide opens immediately, so a tap is not lost while an ad
        // is loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewContent();
        }
    }

    private void viewContent() {
        // A replacement ad is built and requested only when the current one is neither loading nor
        // loaded, for instance after it has been shown or has failed to load. The detail screen
        // opens either way.
        if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) {

        } else {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));

            AdRequest adRequestPopup = new AdRequest.Builder().addTestDevice("78EE019728C368D672CA4891A24166D7").build();
            mInterstitialAd.loadAd(adRequestPopup);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // The replacement ad gets the same close handler, so every later interstitial
                    // also leads on to the stored guide.
                    viewContent();
                }

            });
        }

        // The guide's id and title are passed to GemsGuideDetailActivity as extras named id and
        // title.
        Intent i = new Intent(GemsGuideActivity.this, GemsGuideDetailActivity.class);
        i.putExtra("id", mId);
        i.putExtra("title", mTitle);


        startActivity(i);
    }


    private void loadData() {

        mGuideList = new ArrayList<GemsGuide>();
        String[] titles = mGuide.split("#");

        for (String title : titles) {
            GemsGuide g = new GemsGuide();
            g.setId(getIdFromTitle(title));
            g.setTitle(title);
            mGuideList.add(g);
        }


        mAdapter = new GemsGuideAdapter(this, mGuideList);

        // Wraps mAdapter so that native express ads of 320 by 150 dp are mixed in among the guide
        // rows.
        adapterWrapper = new AdmobExpressAdapterWrapper(this, getString(R.string.native_ad_unit_id),
                new AdSize(320, 150));

        adapterWrapper.setAdapter(mAdapter);
// Limit the maximum of showed ads. In this example, the maximum is: 10 ads.
        adapterWrapper.setLimitOfAds(10);

// Insert an ad after three product list items.
        adapterWrapper.setNoOfDataBetweenAds(3);

// The position to start insert ads.
        adapterWrapper.setFirstAdIndex(2);

        mListView.setAdapter(adapterWrapper);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a title into a lowercase id. Spaces and hyphens become underscores, the characters ' &
     * / . ! are dropped, and a single pass turns double underscores into single ones. For example,
     * Bigger & Better becomes Bigger_&_Better, then Bigger__Better, then bigger_better, and League
     * All-Star becomes league_all_star.
     */
    private String getIdFromTitle(String title) {
        return title.replace(" ", "_").replace("'", "").replace("&", "").replace("/", "").replace(".", "").replace("!", "").replace("-", "_").replace("__", "_").toLowerCase();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
