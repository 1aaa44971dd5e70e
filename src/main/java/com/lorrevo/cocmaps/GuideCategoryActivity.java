/*
 * Lets the user pick one of four guide categories and opens the guide list for it. Each category
 * has both an image and a button, and each click stores the category string in mCat. The click
 * then calls showInterstitial, which passes straight on to viewGuide, and viewGuide starts
 * GuideActivity with that string as the category extra. onCreate also sets up the toolbar back
 * arrow, a black status bar on Lollipop and later, and a native express banner ad.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class GuideCategoryActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    private TextView mTitleText;
    private Button mBaseButton;
    private ImageView mBase;
    private Button mNewsButton;
    private ImageView mNews;
    private Button mWarButton;
    private ImageView mWar;
    private Button mTacticsButton;
    private ImageView mTactics;
    /**
     * Null until the first click. Every listener sets it just before showInterstitial, so
     * viewGuide always reads a chosen category.
     */
    private String mCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_guide_category);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The status bar colour call exists only from Lollipop on, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setTitle("");
        // Blanks the action bar title so that only the custom toolbar_title view shows the
        // heading.
        mTitleText.setText("CoC Guides");

        mBase = (ImageView) findViewById(R.id.baseImage);
        mNews = (ImageView) findViewById(R.id.newsImage);
        mWar = (ImageView) findViewById(R.id.warImage);
        mTactics = (ImageView) findViewById(R.id.tacticsImage);

        mBaseButton = (Button) findViewById(R.id.base);
        mNewsButton = (Button) findViewById(R.id.news);
        mWarButton = (Button) findViewById(R.id.war);
        mTacticsButton = (Button) findViewById(R.id.tactics);



        // The image and the button of each category set the same string, so either one opens the
        // same list.
        mBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category string becomes the category extra, which GuideActivity appends to
                // the path of its fetch request, so it must match the category names the server
                // accepts.
                mCat = "base";
                showInterstitial();
            }
        });

        mWar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "war";
                showInterstitial();
            }
        });

        mNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "news";
                showInterstitial();
            }
        });

        mTactics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "tactics";
                showInterstitial();
            }
        });

        mBaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "base";
                showInterstitial();
            }
        });

        mWarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "war";
                showInterstitial();
            }
        });

        mNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "news";
                showInterstitial();
            }
        });

        mTacticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCat = "tactics";
                showInterstitial();
            }
        });


// Initialises the Mobile Ads SDK with the app id from resources before the banner below requests
// its ad.
MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad.
        AdRequest request = new AdRequest.Builder().addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED").build();
        adView.loadAd(request);
    }

    /**
     * Passes straight on to viewGuide, so a tap opens the category list at once without an
     * interstitial.
     */
    private void showInterstitial() {
        viewGuide(mCat);
    }

    /**
     * Starts GuideActivity with the chosen category as the category extra.
     */
    private void viewGuide(String cat) {
        Intent i = new Intent(GuideCategoryActivity.this, GuideActivity.class);
        i.putExtra("category", cat);
        startActivity(i);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex when the base context is attached, before onCreate runs, so classes in
        // secondary dex files can be loaded.
        MultiDex.install(this);
    }

}
