/*
 * Shows a list of Builder Base videos fetched from a web service, with ads mixed in, and opens the
 * chosen video through a YouTube view intent. onCreate sets up the toolbar and views, then calls
 * populateVideoData. That method checks connectivity and either shows the retry layout or starts
 * GetDataTask. The task posts to the service off the main thread and parses the reply with Gson
 * into mVideoList. onPostExecute then wraps that list in a BuilderBaseVideoAdapter and an ad
 * wrapper for the ListView, and viewContent later reads mVideoList by row position.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

public class VideoActivity extends AppCompatActivity {
    private ProgressBar mProgress;
    private ListView mListView;
    private BuilderBaseVideoAdapter mAdapter;
    private ArrayList<Video> mVideoList;
    private Button mRetryButton;
    private LinearLayout mRetryLayout;
    private String mYouTubeId;
    private TextView mTitleText;
    private AdmobExpressAdapterWrapper adapterWrapper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lifts this thread's StrictMode checks, so disk or network access on the main thread is
        // not reported or penalized.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_video);

        // Starts the Mobile Ads SDK with the app id before any ad wrapper is built in
        // onPostExecute.
        MobileAds.initialize(getApplicationContext(),getString(R.string.app_id));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Clears the action bar's own title so only the custom toolbar_title view shows the
        // heading.
        getSupportActionBar().setTitle("");
        mTitleText.setText("Builder Base Videos");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }


        mListView = (ListView) findViewById(R.id.listview);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        mRetryButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);

        mRetryButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICK","CLICK");
                populateVideoData();
            }
        });

        // The first load runs at startup. The retry button runs it again after a failed network
        // check or fetch.
        populateVideoData();

    }

    public void viewContent(Video v, int position) {
        // Looks the row up by position in mVideoList, the list given to the adapter, and keeps its
        // id for openYouTubeApp.
        mYouTubeId = mVideoList.get(position).getVideoId();
        Log.d("ID",mYouTubeId);
        openYouTubeApp();
    }

    private void populateVideoData() {
        if(isNetworkConnected()) {
            // Hiding the retry layout also hides the retry button, so no further tap can start
            // another task while this one runs.
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            new GetDataTask().execute();
        }
        else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }
    private class GetDataTask extends AsyncTask<Void,Void,Integer> {
        protected Integer doInBackground(Void... params) {
            try {
                // A reply that is not a JSON object, or an element without a BuilderVideo object,
                // throws here or in getVideoData and ends in the catch with 0. A reply with no
                // videos member gives a null array and so an empty list.
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("key",""));
                String url = "http://api.example/builder_videos/get_data/";
                String str = json.postData(url,data);
                Log.d("Video Data",str);
                JsonParser parser = new JsonParser();
                JsonElement jelement = parser.parse(str);

                JsonObject videos = jelement.getAsJsonObject();
                if(videos != null) {
                    JsonArray video = videos.getAsJsonArray("videos");
                    // Assigned only after getVideoData has parsed every element, so a parse
                    // failure leaves the earlier list in place.
                    mVideoList = getVideoData(video);
                }
            }
            catch(Exception e) {
                // getMessage can be null, which Log.d does not take.
                Log.d("ERROR",String.valueOf(e.getMessage()));
                return 0;
            }
            // 1 on success, 0 when the fetch or parse failed.
            return 1;
        }
        /**
         * Runs on the main thread. A failed fetch shows the retry layout.
         */
        protected void onPostExecute(Integer result) {
            try {
                mProgress.setVisibility(View.GONE);
                // A failed fetch does not clear mVideoList, so if an earlier load succeeded its
                // rows are rebuilt below while the retry layout shows.
                if(result == 0) {
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                if(mVideoList != null) {
                    mAdapter =  new BuilderBaseVideoAdapter(VideoActivity.this, mVideoList);

                    // A new adapter and ad wrapper are built on each load. The settings cap ads at
                    // 30, place the first at index 1 and leave 2 data rows between ads, each 320
                    // by 150.
                    adapterWrapper = new AdmobExpressAdapterWrapper(VideoActivity.this, getString(R.string.native_ad_unit_id), new AdSize(320, 150));

                    adapterWrapper.setAdapter(mAdapter);
                    adapterWrapper.setLimitOfAds(30);
                    adapterWrapper.setNoOfDataBetweenAds(2);
                    adapterWrapper.setFirstAdIndex(1);

                    mListView.setAdapter(adapterWrapper);
                    mAdapter.notifyDataSetChanged();
                    adapterWrapper.notifyDataSetChanged();


                }
                super.onPostExecute(result);
            }
            catch(Exception e) {

            }

        }
    }

    /**
     * Turns each element into a Video by taking its nested BuilderVideo object and letting Gson
     * map it. A null array yields an empty list, and an element lacking that object throws from
     * toString.
     */
    private ArrayList<Video> getVideoData(JsonArray jarray) {
        ArrayList<Video> data = new ArrayList<Video>();
        Gson gson = new Gson();
        if(jarray != null) {
            for (int i=0;i<jarray.size();i++){
                Video v = gson.fromJson(jarray.get(i).getAsJsonObject().getAsJsonObject("BuilderVideo").toString(), Video.class);
                data.add(v);
            }
        }
        return data;
    }

    private void openYouTubeApp(){
        // ACTION_VIEW hands the watch URL built from the stored id to whichever installed app
        // handles it.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + mYouTubeId)));
    }

    /**
     * True when the active network is connected. This is a check for availability only.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null)
        {
            // There are no active networks.
            return false;
        }
        else
            return ni.isConnected();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex so classes in secondary dex files can be loaded on older Android
        // versions.
        MultiDex.install(this);
    }
}
