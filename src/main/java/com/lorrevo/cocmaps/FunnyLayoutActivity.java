/*
 * Fetches a list of funny layouts from a web endpoint and shows them in a list with native ad
 * rows. A progress bar shows while loading, and a retry panel shows when offline or when the fetch
 * fails. loadData checks connectivity and starts GetDataTask. Its background step posts the
 * request, parses the JSON array through getMapData and stores the result in mData. onPostExecute
 * then builds the adapter and ad wrapper from mData on the main thread. Tapping a row's download
 * button calls viewMap, which starts FunnyLayoutMapActivity with that layout's fields.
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
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FunnyLayoutActivity extends AppCompatActivity{

    private ListView mListView;
    private ProgressBar mProgress;
    private LinearLayout mRetryLayout;
    private TextView mTitleText;
    /**
     * GetDataTask writes this in the background and reads it in onPostExecute. It stays null until
     * the first successful fetch and keeps the last good list after a later failure.
     */
    private ArrayList<FunnyLayout> mData;
    private FunnyLayoutAdapter mAdapter;
    private Button mRetryButton;
    AdmobExpressAdapterWrapper adapterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_funny_layout);

        //Initialize mobile ads with the app id
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        mListView = (ListView) findViewById(R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mRetryButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);

        // Action Bar
        getSupportActionBar().setTitle("");
        mTitleText.setText("Funny Layouts");

        //Change color of system bars in lollipop
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Retry loading on click
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICK", "CLICK");
                loadData();
            }
        });

        loadData();

    }

    private void loadData(){
        // The retry panel is hidden while a fetch runs, so its button cannot start a second task;
        // onPostExecute shows the panel again only on failure.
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
     * Each array element must be an object with a "FunnyLayout" member, which is turned back into
     * a string and read by Gson into a FunnyLayout. For example, [{"FunnyLayout":{...}}] gives one
     * item. A null array gives an empty list. An element without that member throws, and
     * doInBackground turns that into result 0.
     */
    private ArrayList<FunnyLayout> getMapData(JsonArray jarray) {
        ArrayList<FunnyLayout> data = new ArrayList<FunnyLayout>();
        Gson gson = new Gson();

        if (jarray != null) {
            for (int i=0;i<jarray.size();i++){
                FunnyLayout m = gson.fromJson(jarray.get(i).getAsJsonObject().getAsJsonObject("FunnyLayout").toString(), FunnyLayout.class);
                data.add(m);
            }
        }

        return data;
    }

    /**
     * Passes image, download, view, id and like to FunnyLayoutMapActivity under those same key
     * names.
     */
    public void viewMap(FunnyLayout m){
        // Start new activity
        Intent i = new Intent(this, FunnyLayoutMapActivity.class);

        // Pass some data to the new activity
        i.putExtra("image", m.getImage());
        i.putExtra("download",  m.getDownload());
        i.putExtra("view",  m.getView());
        i.putExtra("id",  m.getId());
        i.putExtra("like",  m.getLike());
        startActivity(i);
    }

    /**
     * Reading the active network needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // The check only tests whether the active network is connected, not whether it can reach
        // the server.
        return (ni != null && ni.isConnected());
    }


    /**
     * Returns only an Integer status; the fetched list reaches onPostExecute through the mData
     * field instead.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                // The request carries a single form field named key.
                data.add(new BasicNameValuePair("key", ""));
                String url = "http://coc.example/funny_layouts/get_funny_layouts";
                String str = json.postData(url, data);
                JsonElement jelement = new JsonParser().parse(str);
                // The response body must be a JSON array; any other reply makes getAsJsonArray
                // throw, and the catch below returns 0.
                JsonArray layout = jelement.getAsJsonArray();

                // Get Maps data
                mData = getMapData(layout);
            } catch (Exception e) {
                // Log.d throws a NullPointerException if the message is null.
                Log.d("GET MAP ERROR", String.valueOf(e.getMessage()));
                return 0;
            }
            // 1 on success, 0 when the fetch or parse failed.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any exception raised while updating the views is caught and dropped, so this method
            // never throws.
            try{
                // A failed fetch offers a retry. When no data has arrived, the list is left
                // unchanged.
                if (result == 0) {
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                if (mData != null) {
                    // Set map list
                    mAdapter = new FunnyLayoutAdapter(FunnyLayoutActivity.this, mData);

                    adapterWrapper = new AdmobExpressAdapterWrapper(FunnyLayoutActivity.this, getString(R.string.native_ad_unit_id), new AdSize(320, 150));
                    adapterWrapper.setAdapter(mAdapter);
                    adapterWrapper.setLimitOfAds(10);
                    // Two data rows between ads here, against three in the combo list.
                    adapterWrapper.setNoOfDataBetweenAds(2);
                    adapterWrapper.setFirstAdIndex(1);
                    mListView.setAdapter(adapterWrapper);
                    mAdapter.notifyDataSetChanged();
                    adapterWrapper.notifyDataSetChanged();
                }

                // Hide loading progress
                mProgress.setVisibility(View.GONE);
                super.onPostExecute(result);
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes outside the main dex file can load
        // when the activity starts.
        MultiDex.install(this);
    }
}
