/*
 * Fetches the guides of one category from the content server and lists them, and a tap opens a
 * guide's detail screen. The category comes from the category intent extra. loadData checks
 * connectivity, then either shows the progress bar and runs GetDataTask or shows the retry layout,
 * whose button calls loadData again. GetDataTask posts the request through Json.postData off the
 * UI thread and parses the reply's guides array with getData into mGuideList. onPostExecute then
 * builds a GuideAdapter inside an AdMob express wrapper, or shows the retry layout on failure.
 * viewData, called with the tapped guide, starts GuideDetailActivity with that guide's fields.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GuideActivity extends AppCompatActivity {

    private AdView mAdView;
    private Guide mGuide;
    private GuideAdapter mAdapter;
    /**
     * Starts empty and is replaced by the list built in doInBackground. onPostExecute runs after
     * it on the UI thread and hands the current list to a new adapter.
     */
    private ArrayList<Guide> mGuideList = new ArrayList<Guide>();
    private ListView mListView;
    private LinearLayout mRetryLayout;
    private ProgressBar mProgress;
    private Button mRetryButton;
    private String mCategory = "";
    private String mTitle = "";
    private TextView mTitleText;

    InterstitialAd mInterstitialAd;


    private AdmobExpressAdapterWrapper adapterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // If the extra is missing, this is null, and string concatenation then ends the request
        // path with the text null.
        mCategory = getIntent().getStringExtra("category");
        setContentView(R.layout.activity_guide);

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        getSupportActionBar().setTitle("");
        mTitleText.setText("CoC Guides");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mRetryButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICK", "CLICK");
                loadData();
            }
        });

        loadData();
    }

    /**
     * A fetch starts only when the active network is connected; otherwise the retry layout is
     * shown and the progress bar hidden. Each call, including each retry press, starts a new
     * GetDataTask.
     */
    private void loadData() {
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            new GetDataTask().execute();
        } else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the tapped guide in mGuide and opens its detail screen right away.
     */
    public void viewData(Guide g, int position) {

        mGuide = g;
        viewGuide(mGuide);
    }

    /**
     * Passes the guide's title, content and image name to GuideDetailActivity as extras with those
     * names.
     */
    private void viewGuide(Guide guide) {
        Intent i = new Intent(GuideActivity.this, GuideDetailActivity.class);
        i.putExtra("title", guide.getTitle());
        i.putExtra("content", guide.getContent());
        i.putExtra("image", guide.getImage());
        startActivity(i);

    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewGuide(mGuide);
        }
    }


    /**
     * Runs the fetch off the UI thread. It returns 1 on success and 0 when any exception was
     * thrown, and onPostExecute turns these into the list or the retry layout.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("key", ""));
                String url = "http://app-content.example/contents/get_guides/" + mCategory;
                // postData waits for the server's reply; running it here keeps that wait off the
                // main thread.
                String str = json.postData(url, data);
                JsonParser parser = new JsonParser();
                JsonElement jelement = parser.parse(str);
                // parse throws on malformed text, and getAsJsonObject throws if the reply is not a
                // JSON object. Both cases land in the catch and return 0.
                JsonObject layout = jelement.getAsJsonObject();
                if (layout != null) {
                    // If the reply has no guides member, this is null and getData returns an empty
                    // list, so the screen shows an empty list rather than the retry layout.
                    JsonArray guide = layout.getAsJsonArray("guides");
                    mGuideList = getData(guide);
                }
            } catch (Exception e) {
                // getMessage may be null, which Log.d does not take.
                Log.d("ERROR", String.valueOf(e.getMessage()));
                return 0;
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On a failed fetch, the list and its adapter are left as they were, and only the
            // retry layout is shown.
            if (result == 0) {
                // The fetch failed: offer a retry instead of a list.
                mProgress.setVisibility(View.GONE);
                mRetryLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {
                // A new adapter and wrapper are built on every successful load.
                mAdapter = new GuideAdapter(GuideActivity.this, mGuideList);

                adapterWrapper = new AdmobExpressAdapterWrapper(GuideActivity.this, getString(R.string.native_ad_unit_id),
                        new AdSize(320, 150));

                adapterWrapper.setAdapter(mAdapter);
// Limit the maximum of showed ads. In this example, the maximum is: 10 ads.
                adapterWrapper.setLimitOfAds(10);

// Insert an ad after two list items.
                adapterWrapper.setNoOfDataBetweenAds(2);

// The position to start insert ads.
                adapterWrapper.setFirstAdIndex(1);

                mListView.setAdapter(adapterWrapper);
                mProgress.setVisibility(View.GONE);

                super.onPostExecute(result);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Each array element must be an object that holds a Guide object. That inner object is turned
     * back into text, parsed into a Guide by Gson, and marked with type 1. For example, an array
     * of three such elements yields three guides. An element without Guide makes getAsJsonObject
     * return null, the toString call then throws, and the task reports 0.
     */
    private ArrayList<Guide> getData(JsonArray jarray) {
        ArrayList<Guide> data = new ArrayList<Guide>();
        Gson gson = new Gson();
        if (jarray != null) {
            for (int i = 0; i < jarray.size(); i++) {
                Guide m = gson.fromJson(jarray.get(i).getAsJsonObject()
                        .getAsJsonObject("Guide").toString(), Guide.class);
                m.setType(1);
                data.add(m);
            }
        }
        return data;
    }

    /**
     * Only checks that the active network is connected, not that it can reach the server.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex when the base context is attached, before onCreate runs, so classes in
        // secondary dex files can be loaded.
        MultiDex.install(this);
    }

}
