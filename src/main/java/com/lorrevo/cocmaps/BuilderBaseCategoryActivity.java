/*
 * Offers three Builder Base sections, guide, videos and base layouts, each reachable from a button
 * or from its image. Every click sets mMode and calls showInterstitial, which passes straight on
 * to viewContent; viewContent then starts GuideActivity, VideoActivity or BuilderBaseActivity
 * according to mMode. The toolbar's back icon finishes the screen, and openApp opens a store page
 * for a given package name.
 */
package com.lorrevo.cocmaps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BuilderBaseCategoryActivity extends AppCompatActivity {

    private TextView mTitleText;
    private Button mGuideButton;
    private Button mVideoButton;
    private Button mBuilderBaseButton;
    private ImageView mGuideImage;
    private ImageView mVideoImage;
    private ImageView mBuilderBaseImage;
    /**
     * Empty until a click sets it; viewContent starts nothing for any value other than "builder",
     * "guide" or "video".
     */
    private String mMode = "";

    private final static String TAG = GameActivity.class.getSimpleName();

    private boolean mIsShowRate = false;
    private String mShowRate = "";
    private String mIsSaved = "";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so disk or network work on this thread is neither flagged nor blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_builder_base_category);

        // Initializes the ads SDK with the app id from resources.
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Uses the AppCompat back arrow; the listener below finishes the activity rather than
        // navigating up.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        mGuideButton = (Button) findViewById(R.id.guide);
        mGuideImage = (ImageView) findViewById(R.id.guideImage);

        mVideoImage = (ImageView) findViewById(R.id.videoImage);
        mVideoButton = (Button) findViewById(R.id.video);

        mBuilderBaseImage = (ImageView) findViewById(R.id.builderImage);
        mBuilderBaseButton = (Button) findViewById(R.id.builder);

        getSupportActionBar().setTitle("");
        mTitleText.setText("Builder Base");

        // Each section's button and its image set the same mode, so both targets behave alike.
        mGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "guide";
                showInterstitial();
            }
        });

        mVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "video";
                showInterstitial();
            }
        });

        mBuilderBaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "builder";
                showInterstitial();
            }
        });

        mGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "guide";
                showInterstitial();
            }
        });

        mVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "video";
                showInterstitial();
            }
        });

        mBuilderBaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "builder";
                showInterstitial();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = BuilderBaseCategoryActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Reads mMode, so it must run after a click handler has set it.
     */
    private void viewContent () {
        if (mMode.equals("builder"))
        {
            Intent i = new Intent(this, BuilderBaseActivity.class);
            startActivity(i);
        } else if (mMode.equals("guide"))
        {
            Intent i = new Intent(this, GuideActivity.class);
            // Only the guide path carries an extra: category "builder".
            i.putExtra("category", "builder");
            startActivity(i);
        } else if (mMode.equals("video")) {
            Intent i = new Intent(this, VideoActivity.class);
            startActivity(i);
        }
    }

    /**
     * Opens the chosen section directly; no ad is shown on this path.
     */
    private void showInterstitial() {
        viewContent();
    }

    /**
     * Tries the market: scheme first, which the Play Store app handles; if no activity takes it,
     * ActivityNotFoundException triggers the same request as a web store page.
     */
    public void openApp(Context context, String appPackageName){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so that the base context exists when MultiDex loads the extra dex
        // files.
        MultiDex.install(this);
    }

}
