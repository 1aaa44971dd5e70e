/*
 * Gem-cost calculator screen: the button reads days, hours and minutes, treats empty fields as 0,
 * passes them with zero seconds to Gems.calcTimeToGems and shows the gem count. About a second
 * after each calculation it shows the interstitial ad, if one has finished loading. onCreate also
 * loads a native express banner and starts loading the interstitial. The interstitial appears only
 * if that load completes before the timer fires.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

@SuppressWarnings("ALL")
public class GemsActivity extends AppCompatActivity {
    private Button mCalculateButton;
    private String mDays;
    private String mHours;
    private String mMinutes;
    private EditText mDaysText;
    private EditText mHoursText;
    private EditText mMinutesText;
    private TextView mTitleText;
    private TextView mResultText;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_gems);
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow in the toolbar finishes this activity, returning to the previous screen.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setStatusBarColor exists only from API 21; the flag lets the window paint the bar black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Empties the action bar title so only the custom toolbar text view shows.
        getSupportActionBar().setTitle("");

        // ID logic
        mDaysText = (EditText) findViewById(R.id.days);
        mHoursText = (EditText) findViewById(R.id.hours);
        mMinutesText = (EditText) findViewById(R.id.minutes);
        mResultText = (TextView) findViewById(R.id.result);
        mCalculateButton = (Button) findViewById(R.id.calculate);
        // Only allow entries from 1 to 1000000000
        mDaysText.setFilters(new InputFilter[]{new InputFilterMinMax(Constants.minNumber, Constants.maxNumber)});
        // Each field gets its own filter array with the same bounds from Constants.
        mHoursText.setFilters(new InputFilter[]{new InputFilterMinMax(Constants.minNumber, Constants.maxNumber)});
        mMinutesText.setFilters(new InputFilter[]{new InputFilterMinMax(Constants.minNumber, Constants.maxNumber)});

        mCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDays = mDaysText.getText().toString();
                mHours = mHoursText.getText().toString();
                mMinutes = mMinutesText.getText().toString();
                // Empty fields become 0 so Integer.parseInt does not throw on an empty string.
                mDays = mDays.equals("") ? "0" : mDays;
                mHours = mHours.equals("") ? "0" : mHours;
                mMinutes = mMinutes.equals("") ? "0" : mMinutes;
                // Seconds are always 0. Example: 1 day, 0 hours, 0 minutes gives 86400 seconds,
                // which falls in the third band; with integer division, 82800 / (82800 / 240) =
                // 240, plus 20, so the screen shows 260 Gems.
                long result = Gems.calcTimeToGems(Integer.parseInt(mDays), Integer.parseInt(mHours), Integer.parseInt(mMinutes), 0);
                mResultText.setText(result + " Gems");
                // Delay show advertisement
                new CountDownTimer(1000, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        showInterstitial();
                    }
                }.start();

            }
        });
        // Hide keyboard
        hideKeyboard();

        // Show advertisement
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        // Create Ad request
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED").build();
        // Start loading the ad in the background
        adView.loadAd(adRequest);

        // Create Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));

        // addTestDevice makes requests from the listed device receive test ads.
        AdRequest adRequestPopup = new AdRequest.Builder().addTestDevice("78EE019728C368D672CA4891A24166D7").build();
        // Loading is asynchronous; showInterstitial checks isLoaded, so a calculation made before
        // loading finishes shows no ad.
        mInterstitialAd.loadAd(adRequestPopup);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void hideKeyboard() {
        // Keeps the soft keyboard hidden when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs the secondary dex files right after the base context is attached.
        MultiDex.install(this);
    }
}
