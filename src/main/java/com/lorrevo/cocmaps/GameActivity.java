/*
 * Home screen of the app: each of eight buttons and eight matching images stores a mode string in
 * mMode and then calls showInterstitial, which passes on to viewContent to start the activity for
 * that mode. The privacy text opens a web page, and onResume steps a stored preference that shows
 * a rating dialog once. At the end of onCreate, and on each registrationComplete local broadcast,
 * registerFirebaseRegId reads the stored reg id into mDeviceId, and a RegisterUserTask posts it
 * off the main thread. The broadcast receiver is registered in onResume and removed in onPause, so
 * it only hears broadcasts while the screen is in the foreground.
 */
package com.lorrevo.cocmaps;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("ALL")
public class GameActivity extends AppCompatActivity {
    private static final String TAG = GameActivity.class.getSimpleName();
    private TextView mTitleText;
    private Button mBaseButton;
    private Button mGuideButton;
    private Button mComboButton;
    private Button mVideoButton;
    private Button mGemsButton;
    private Button mXPButton;
    private Button mFunnyButton;
    private Button mBuilderBaseButton;
    private ImageView mBaseImage;
    private ImageView mGuideImage;
    private ImageView mComboImage;
    private ImageView mVideoImage;
    private ImageView mGemsImage;
    private ImageView mXPImage;
    private ImageView mFunnyImage;
    private ImageView mBuilderBaseImage;
    private TextView mPrivacyPolicyText;
    /**
     * Section chosen by the last click; every click listener writes it just before
     * showInterstitial, and viewContent reads it. It starts empty, and viewContent sends any
     * unmatched value to the funny screen.
     */
    private String mMode = "";
    private boolean mIsShowRate = false;
    /**
     * Copy of the stored showRate preference, read fresh in each onResume.
     */
    private String mShowRate = "";
    /**
     * Reg id loaded by registerFirebaseRegId and read by RegisterUserTask on its background
     * thread; null when none is stored.
     */
    private String mDeviceId = "";
    private String mIsSaved = "";
    /**
     * Created in onCreate, but it only receives broadcasts between onResume and onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private AdView mAdView;
    private LinearLayout mGuideLayout;
    private LinearLayout mBaseLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permits every operation on the main thread, so StrictMode flags none of them on this
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_game);
        // Initializes the ads SDK with the app id taken from string resources.
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);
        // Set title
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Button
        mGuideButton    = (Button) findViewById(R.id.guide);
        mBaseButton     = (Button) findViewById(R.id.base);
        mBaseImage      = (ImageView) findViewById(R.id.baseImage);
        mGuideImage     = (ImageView) findViewById(R.id.guideImage);
        mGemsImage      = (ImageView) findViewById(R.id.gemsImage);
        mGemsButton     = (Button) findViewById(R.id.gems);
        mXPButton       = (Button) findViewById(R.id.xp);
        mXPImage        = (ImageView) findViewById(R.id.xpImage);
        mComboImage     = (ImageView) findViewById(R.id.comboImage);
        mComboButton    = (Button) findViewById(R.id.combo);
        mVideoImage     = (ImageView) findViewById(R.id.videoImage);
        mVideoButton    = (Button) findViewById(R.id.video);
        mFunnyImage     = (ImageView) findViewById(R.id.funnyImage);
        mFunnyButton    = (Button) findViewById(R.id.funny);
        mBuilderBaseImage   = (ImageView) findViewById(R.id.builderImage);
        mBuilderBaseButton   = (Button) findViewById(R.id.builder);
        mPrivacyPolicyText = (TextView) findViewById(R.id.privacy);

        // Empty title
        getSupportActionBar().setTitle("");
        // The action bar title was emptied on the line above, so only this custom toolbar text
        // shows.
        mTitleText.setText("CoC Maps & Guide");

        // Logic
        // Open privacy policy website
        mPrivacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/map-coc-policy/privacy_policy.html"));
                startActivity(browserIntent);
            }
        });
        // Base button
        mBaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button and its matching image set the same mode, so either one opens the
                // same screen.
                mMode = "base";
                showInterstitial();
            }
        });

        // Guide button
        mGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "guide";
                showInterstitial();
            }
        });

        // Combo button
        mComboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "combo";
                showInterstitial();
            }
        });

        // Video button
        mVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "video";
                showInterstitial();
            }
        });

        // Gems button
        mGemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "gems";
                showInterstitial();
            }
        });

        // XP button
        mXPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "xp";
                showInterstitial();
            }
        });

        // Funny button
        mFunnyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "funny";
                showInterstitial();
            }
        });

        // Builder Base
        mBuilderBaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "builder";
                showInterstitial();
            }
        });

        // Base image
        mBaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "base";
                showInterstitial();
            }
        });

        // Guide image
        mGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "guide";
                showInterstitial();
            }
        });

        // Gem image
        mGemsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "gems";
                showInterstitial();
            }
        });

        // Video image
        mVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "video";
                showInterstitial();
            }
        });

        // XP image
        mXPImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "xp";
                showInterstitial();
            }
        });

        // Combo image
        mComboImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "combo";
                showInterstitial();
            }
        });

        // Funny image
        mFunnyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "funny";
                showInterstitial();
            }
        });

        // Builder image
        mBuilderBaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMode = "builder";
                showInterstitial();
            }
        });


        // setStatusBarColor exists only from API 21; the flag lets the window draw the bar
        // background so the black color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

        // Only the two actions registered in onResume reach this receiver; any other action
        // matches neither branch and does nothing.
        @Override
            public void onReceive(Context context, Intent intent) {
                // register GCM registration complete receiver
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Re-reads the stored reg id and posts it with a new task, so a registration
                    // can be sent twice: once from onCreate and once from here.
                    registerFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    // Shows the message extra in a long toast; a missing extra is concatenated as
                    // the text null.
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Sends whatever reg id is already stored at creation, without waiting for the broadcast.
        registerFirebaseRegId();
    }

    /**
     * Builds and shows the rating dialog; onResume updates the showRate preference around this
     * call so the dialog appears only once.
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(GameActivity.this);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setTitle("Rate Us");
        Button rate    = (Button) dialog.findViewById(R.id.rate);
        Button later   = (Button) dialog.findViewById(R.id.later);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Open the store page of this app
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens the store page of this app by its own package name.
                openApp(GameActivity.this, "com.lorrevo.cocmaps");
            }
        });

        dialog.show();
    }

    /**
     * Maps mMode to a screen: seven known modes each start their own activity, and every other
     * value, including funny and the initial empty string, starts FunnyLayoutActivity. For
     * example, mMode xp starts XPCalculatorActivity.
     */
    private void viewContent() {
        if(mMode.equals("gems")) {
            Intent i = new Intent (GameActivity.this, GemsCategoryActivity.class);
            startActivity(i);
        } else if(mMode.equals("guide")) {
            Intent i = new Intent (GameActivity.this, GuideCategoryActivity.class);
            startActivity(i);
        } else if(mMode.equals("base")) {
            Intent i = new Intent (GameActivity.this, MainActivity.class);
            startActivity(i);
        } else if(mMode.equals("video")) {
            Intent i = new Intent (GameActivity.this, VideoCategoryActivity.class);
            startActivity(i);
        } else if(mMode.equals("combo")) {
            Intent i = new Intent (GameActivity.this, ComboActivity.class);
            startActivity(i);
        } else if(mMode.equals("xp")) {
            Intent i = new Intent (GameActivity.this, XPCalculatorActivity.class);
            startActivity(i);
        } else if(mMode.equals("builder")) {
            Intent i = new Intent (GameActivity.this, BuilderBaseCategoryActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent (GameActivity.this, FunnyLayoutActivity.class);
            startActivity(i);
        }
    }

    /**
     * Navigation entry point for every click; it calls viewContent directly.
     */
    private void showInterstitial() {
        viewContent();
    }

    /**
     * Tries the market: URI first; if no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same package is opened as a web store page instead.
     */
    public void openApp(Context context, String appPackageName){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Posts mDeviceId as a single form field in doInBackground, off the main thread. An AsyncTask
     * instance can execute only once, so registerFirebaseRegId creates a new one for each send.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private class RegisterUserTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... args) {
            try {
                Json json = new Json();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The value is whatever mDeviceId holds when the task runs, which is null if no
                // reg id was stored.
                nameValuePairs.add(new BasicNameValuePair("data[NotifyUser][device_id]", mDeviceId));

                String url = "http://api.example/notify_users/register_user";
                json.postData(url,nameValuePairs);

            } catch(Exception e){
                // Any exception from building or posting the request ends here and is only logged.
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
            // Returns 1 whether or not the post succeeded, and onPostExecute does not use the
            // value.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any exception from the superclass call is dropped.
            try {
                super.onPostExecute(result);
            } catch (Exception e) {
            }
        }
    }

    private void registerFirebaseRegId() {
        // Private preferences file ah_firebase; regId falls back to null when the key is absent.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        mDeviceId = pref.getString("regId", null);
        // Logs only whether the id exists, never its value.
        Log.e(TAG, "Firebase reg id: " + (mDeviceId != null ? "present" : "null"));
        // A new task on each call, because an AsyncTask instance executes once.
        new RegisterUserTask().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Both filters are registered on the same receiver, so the single unregisterReceiver call
        // in onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));


        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());


        // Get share preferences
        mShowRate = Utils.getPrefValue("showRate", this);
        // If this is first time using app
        if(mShowRate.equals("0") || mShowRate.equals("")) {
            // First resume, or the preference was never written: store 1 and show nothing.
            Utils.savePrefValue("showRate", "1", this);
        } else {
            // Show the rating dialog once, on the second visit
            if(mShowRate.equals("1")) {
                // Second resume: show the dialog and store 2. Any value other than empty, 0 or 1
                // skips both branches, so the dialog never returns. Trace: first resume turns
                // empty into 1, second shows the dialog and writes 2, third does nothing. onResume
                // runs on every return to this screen, not only on app launch.
                showRatingDialog();
                Utils.savePrefValue("showRate", "2", this);
            }
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, pairing the registrations in onResume so no
        // broadcasts arrive while paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    // Check network connection
    public boolean isNetworkConnected() {
        // Any connected network counts, even one with no working internet access.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active default network.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs the secondary dex files; it follows super.attachBaseContext so the base context
        // already exists.
        MultiDex.install(this);
    }
}
