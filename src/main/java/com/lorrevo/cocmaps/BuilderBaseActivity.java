/*
 * Lists Builder Base layouts for one builder hall level at a time and opens a chosen one in
 * BuilderBaseDetailActivity. onCreate wires the toolbar, a drawer of halls 6 down to 1 and the
 * list view, then calls processData. processData checks connectivity and starts a GetDataTask,
 * which posts a request for mHall and parses the "bases" array into mDataList through getData; its
 * onPostExecute then calls loadData to rebuild BuilderBaseAdapter inside an ad-inserting wrapper.
 * Row buttons call back into viewData, which stores the base in mMap so the interstitial's close
 * handler can open it afterwards.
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
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.multidex.MultiDex;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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

public class BuilderBaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final String LOG_TAG = "BuilderBaseActivity";
    /**
     * Loaded once in onCreate; viewData shows it only for position 4 and otherwise goes straight
     * to the detail screen.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Replaced wholesale by each fetch: the background task assigns the parsed list, a failed
     * fetch swaps in an empty list, and loadData builds fresh adapters from whatever it holds.
     */
    private ArrayList<BuilderBase> mDataList;
    private BuilderBaseAdapter mAdapter;
    private ListView mListView;
    private Button mRetryButton;
    private LinearLayout mRetryLayout;
    private TextView mTitleText;
    /**
     * The base picked by the last row tap, kept so onAdClosed can open it after the interstitial
     * is dismissed.
     */
    private BuilderBase mMap;
    NavigationView navigationView;
    /**
     * Hall level as a string, spliced into both the toolbar title and the request path; it starts
     * at "6", which matches the first drawer row.
     */
    String mHall = "6";
    ProgressBar mProgress;
    Button mReloadButton;
    private AdmobExpressAdapterWrapper adapterWrapper;
    ArrayList<TownHall> mTownHallList;
    ListView mDrawerListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder_base);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from Lollipop on, so older releases keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // Must run before the drawer adapter is created, because MenuAdapter receives
        // mTownHallList directly.
        populateTownHallData();
        mDrawerListView = (ListView) navigationView.findViewById(R.id.left_drawer);
        mDrawerListView.setAdapter(new MenuAdapter(BuilderBaseActivity.this, mTownHallList));

        // Initialize the private views.
        mProgress = (ProgressBar) findViewById(R.id.progress);
        // Visible from the start because processData further down fires a fetch right away.
        mProgress.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.listview);

        mReloadButton = (Button) findViewById(R.id.reload);
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processData();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Same view id as mReloadButton; the listener set on it further down is the one that stays
        // attached, and both listeners just call processData.
        mRetryButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from populateTownHallData in descending order, so position 0 selects
                // hall "6" and position 2 selects hall "4".
                mHall = mTownHallList.get(position).getHall();
                processData();
                DrawerLayout drawer = (DrawerLayout) BuilderBaseActivity.this.findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        getSupportActionBar().setTitle("");

        // Set here as well as in processData so the title shows even when the first fetch is
        // skipped for lack of network.
        mTitleText.setText("Builder Base Hall " + mHall);
        // Runs only after mProgress, mRetryLayout and mTitleText are bound, since processData
        // touches all three.
        processData();

        // Set click handler for retry button.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CLICK", "CLICK");
                processData();
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));

        AdRequest adRequestPopup = new AdRequest.Builder()
                .addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED")
                .build();

        // Requested up front so it may be ready by the time viewData needs it; showInterstitial
        // checks isLoaded before showing.
        mInterstitialAd.loadAd(adRequestPopup);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Open the selected base once the ad is dismissed.
                viewContent(mMap);
            }
        });
    }

    /**
     * Builds six drawer entries, hall 6 down to hall 1, each with name "Builder Hall n", icon key
     * "bhn" and hall string "n".
     */
    private void populateTownHallData() {
        mTownHallList = new ArrayList<>();
        for (int i=6; i>=1; i--) {
            TownHall h = new TownHall();
            h.setName("Builder Hall " + i);
            h.setIcon("bh" + i);
            h.setHall(Integer.toString(i));
            mTownHallList.add(h);
        }
    }

    /**
     * Each array element must wrap its fields in a "BuilderBase" object, which Gson maps onto
     * BuilderBase. A null array yields an empty list. If an element lacks that key, jb is null and
     * the toString call throws, which GetDataTask catches and reports as 0.
     */
    private ArrayList<BuilderBase> getData(JsonArray jarray) {
        ArrayList<BuilderBase> data = new ArrayList<>();
        Gson gson = new Gson();

        if (jarray != null) {
            for (int i=0;i<jarray.size();i++) {
                JsonObject jb = jarray.get(i).getAsJsonObject().getAsJsonObject("BuilderBase");
                BuilderBase b = gson.fromJson(jb.toString(), BuilderBase.class);
                data.add(b);
            }
        }
        return data;
    }

    /**
     * Creates a new BuilderBaseAdapter and a new ad wrapper around it on each call instead of
     * updating the old ones, so the list view always shows the latest mDataList; a null list
     * leaves the current adapter in place.
     */
    private void loadData() {
        if (mDataList != null) {
            mAdapter = new BuilderBaseAdapter(BuilderBaseActivity.this, mDataList);

            adapterWrapper = new AdmobExpressAdapterWrapper(this, getString(R.string.native_ad_unit_id), new AdSize(320, 150));
            adapterWrapper.setAdapter(mAdapter);
            // Wrapper settings are passed as given: up to 30 ads, 2 data rows between ads, and the
            // first ad at index 1.
            adapterWrapper.setLimitOfAds(30);
            adapterWrapper.setNoOfDataBetweenAds(2);
            adapterWrapper.setFirstAdIndex(1);
            mListView.setAdapter(adapterWrapper);

            // Notify the view that the dataset has changed.
            mAdapter.notifyDataSetChanged();

            adapterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id that matches none of the branches keeps the current mHall, but the list is still
        // refetched below.
        int id = item.getItemId();
        if (id == R.id.hall11) {
            mHall = "11";
        } else if (id == R.id.hall10) {
            mHall = "10";
        } else if (id == R.id.hall9) {
            mHall = "9";
        } else if (id == R.id.hall8) {
            mHall = "8";
        } else if (id == R.id.hall7) {
            mHall = "7";
        } else if (id == R.id.hall6) {
            mHall = "6";
        } else if (id == R.id.hall5) {
            mHall = "5";
        } else if (id == R.id.hall4) {
            mHall = "4";
        } else if (id == R.id.hall3) {
            mHall = "3";
        } else if (id == R.id.hall2) {
            mHall = "2";
        } else if (id == R.id.hall1) {
            mHall = "1";
        }

        processData();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true tells the NavigationView the item was handled, so it shows as selected.
        return true;
    }

    // Perform the work of fetching the data.
    private void processData() {
        // When offline no task starts; the retry layout and the toast are the only result, and the
        // retry button calls this method again.
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);

            mTitleText.setText("Builder Base Hall " + mHall);

            // A new task instance is needed on every call because an AsyncTask can be executed
            // only once.
            new GetDataTask().execute();
        } else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the current mHall in the background. It returns 0 when the fetch or parse fails, 1
     * otherwise.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... unused) {
            try {
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("key",""));
                // The hall string becomes the last path segment, so mHall "3" requests the bases
                // for hall 3.
                String url = "http://maps-service.example/builder_bases/get_data/"+mHall;
                String str = json.postData(url, data);
                Log.d("BuilderBaseActivity", str);

                JsonElement jelement = new JsonParser().parse(str);
                // getAsJsonObject throws if the response is not a JSON object, which lands in the
                // catch and yields 0.
                JsonObject bases = jelement.getAsJsonObject();

                if (bases != null) {
                    // An absent "bases" member gives null, which getData turns into an empty list
                    // while the task still returns 1.
                    JsonArray base = bases.getAsJsonArray("bases");
                    mDataList = getData(base);
                }
            } catch (Exception e) {
                // Any parse or network error ends up here; getMessage can be null, which Log.d
                // does not take.
                Log.d("ERROR",String.valueOf(e.getMessage()));
                return 0;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer response) {
            // Hide the progress indicator and show the loaded data.
            try {
                // Also hides the spinner after a failed fetch, which empties the list and offers a
                // retry; loadData rebuilds the adapters from whatever mDataList holds.
                mProgress.setVisibility(View.GONE);
                if (response == 0) {
                    mDataList = new ArrayList<>();
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                loadData();
                super.onPostExecute(response);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes a row tap: position 4 goes through the interstitial and any other position opens the
     * detail screen at once. mMap is set first because both paths read it.
     */
    public void viewData(BuilderBase m, int position) {
        mMap = m;
        if (position==4) {
            showInterstitial();
        } else {
            viewContent(mMap);
        }
    }

    public void viewContent (BuilderBase b) {
        // Copies the base's id, hall, image, download, view and like values into extras under keys
        // of the same names.
        Intent i = new Intent(this, BuilderBaseDetailActivity.class);
        i.putExtra("id", b.getId());
        i.putExtra("hall", b.getHall());
        i.putExtra("image", b.getImage());
        i.putExtra("download", b.getDownload());
        i.putExtra("view", b.getView());
        i.putExtra("like", b.getLike());
        startActivity(i);
    }

    private void showInterstitial() {
        // When the ad is not ready the user is not held up; the base opens directly.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewContent(mMap);
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Counts the active network only once it is connected.
        return ni != null && ni.isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; it closes this screen, and the call still falls
        // through to super.
        switch(item.getItemId()) {
            case R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so that the base context exists when MultiDex loads the extra dex
        // files.
        MultiDex.install(this);
    }
}
