/*
 * Lets the user pick one of four gem calculation modes and opens the matching screen. Each button
 * click stores a mode string in mMode and then calls showInterstitial, which passes straight on to
 * viewContent. viewContent reads mMode to choose which activity to start. onCreate also sets up
 * the toolbar back arrow, a black status bar on Lollipop and later, and a native express banner
 * ad.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class GemsCalculationModeActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    private Button mGoldElixir;
    private Button mTime;
    private Button mDark;
    private Button mUsd;
    /**
     * Holds the mode chosen by the last click. viewContent compares it against the literals time,
     * gold and dark, and any other value, including this empty starting value, leads to
     * MoneyActivity.
     */
    private String mMode = "";

    private TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the thread policy with one that permits every operation, so disk or network
        // work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_gems_calculation_mode);


        // Initialises the Mobile Ads SDK with the app id from resources before the banner below
        // requests an ad.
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
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Blanks the action bar title so that only the custom toolbar_title view shows text.
        getSupportActionBar().setTitle("");
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleText.setText("Gems for Clash of Clans");

        mGoldElixir = (Button) findViewById(R.id.gold_elixir);
        mTime = (Button) findViewById(R.id.time);
        mDark = (Button) findViewById(R.id.dark);
        mUsd = (Button) findViewById(R.id.usd);

        mGoldElixir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode strings set by these listeners must match the literals compared in
                // viewContent, or the click falls through to MoneyActivity.
                mMode = "gold";
                showInterstitial();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "time";
                showInterstitial();
            }
        });


        mDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "dark";
                showInterstitial();
            }
        });




        mUsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No branch in viewContent tests for usd, so this mode reaches MoneyActivity
                // through the final else.
                mMode = "usd";
                showInterstitial();
            }
        });

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad.
        AdRequest request = new AdRequest.Builder().addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED").build();
        adView.loadAd(request);
    }

    /**
     * Picks the target by testing mMode in the order time, gold, dark, and everything else goes to
     * MoneyActivity. For example, mMode gold starts GoldElixirActivity and mMode usd starts
     * MoneyActivity.
     */
    private void viewContent(){
        if(mMode.equals("time")){
            Intent i = new Intent(GemsCalculationModeActivity.this, GemsActivity.class);
            startActivity(i);
        }
        else if(mMode.equals("gold")){
            Intent i = new Intent(GemsCalculationModeActivity.this, GoldElixirActivity.class);
            startActivity(i);
        }
        else if(mMode.equals("dark")){
            Intent i = new Intent(GemsCalculationModeActivity.this, DarkElixirActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(GemsCalculationModeActivity.this, MoneyActivity.class);
            startActivity(i);
        }
    }

    /**
     * Passes straight on to viewContent, so each button opens its screen at once without an
     * interstitial.
     */
    private void showInterstitial(){
        viewContent();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex when the base context is attached, before onCreate runs, so classes in
        // secondary dex files can be loaded.
        MultiDex.install(this);
    }

}
