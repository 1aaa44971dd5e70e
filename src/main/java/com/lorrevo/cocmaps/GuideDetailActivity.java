/*
 * Shows one guide in full: it reads a title, HTML body and image name from the launching Intent,
 * then fills a toolbar, a title view, a WebView and an ImageView with them. The extras are read
 * before setContentView, but the views are only filled after the layout is set and the views are
 * looked up. Two native express ads are requested into the same layout, and the toolbar's back
 * arrow closes the screen.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

public class GuideDetailActivity extends AppCompatActivity {
    private TextView mTitleText;
    private ImageView mImageView;
    private TextView mGuideTitleText;
    private WebView mGuideContentView;
    private String mToolbarTitle = "";
    private String mImage= "";
    private String mTitle;
    private String mContent;
    InterstitialAd mInterstitialAd;
    private  AdView mAdView;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent i = getIntent();

        // Each extra is null when the launching Intent did not set it.
        mTitle = i.getStringExtra("title");
        mContent = i.getStringExtra("content");
        mImage = i.getStringExtra("image");

        // Must come before every findViewById below, or those lookups find nothing in this
        // activity.
        setContentView(R.layout.activity_guide_detail);

        // The SDK is initialized before any ad view in this screen loads a request.
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.app_id));


        // Each of the two ad views gets its own request built the same way, one for the top slot
        // and one for the bottom slot of the layout.
        NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED")
                .build();
        adView.loadAd(request);

        NativeExpressAdView adViewBottom = (NativeExpressAdView)findViewById(R.id.adViewBottom);
        AdRequest requestBottom = new AdRequest.Builder()
                .addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED")
                .build();
        adViewBottom.loadAd(requestBottom);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon and its click listener replace the default up behavior, so a tap on
        // the arrow just calls finish and returns to whatever screen is below.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setStatusBarColor exists only from Lollipop on, and it takes effect only when the window
        // draws the system bar backgrounds, so the flag is added first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mGuideTitleText = (TextView) findViewById(R.id.title);
        mGuideContentView = (WebView) findViewById(R.id.content);
        mImageView = (ImageView) findViewById(R.id.image);
        // The action bar title is emptied so that only the custom toolbar_title TextView shows a
        // title.
        getSupportActionBar().setTitle("");
        mTitleText.setText("CoC Guides");
        mGuideTitleText.setText(mTitle);
        mGuideContentView.getSettings().setJavaScriptEnabled(false);
        // The HTML is loaded as inline data with an empty base URL, so the WebView does not fetch
        // the body from the network.
        mGuideContentView.loadDataWithBaseURL("", mContent, "text/html", "UTF-8", "");

        // Only the image name comes from the Intent; Picasso loads the image from the built path
        // asynchronously into the ImageView.
        String url = "http://coc.example/img/uploads/guides/" + mImage;
        Picasso.with(this).load(url).into(mImageView);


    }



    /**
     * MultiDex has to be installed here, before the activity uses classes from secondary dex
     * files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
