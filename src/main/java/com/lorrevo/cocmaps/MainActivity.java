/*
 * Lists the base maps for one town hall level and splits them into four tabs: war, farming, trophy
 * and hybrid. Picking a hall from the drawer list or the menu sets mHall and calls processData.
 * That resets the tab to war and, when a network is present, runs GetDataTask, which fetches and
 * parses all four lists off the UI thread. onPostExecute then calls loadData, which shows the list
 * of the current tab through an ad-inserting adapter wrapper. Tab clicks only call loadData and
 * reuse the lists already fetched. viewData keeps the tapped map in mMap so that the
 * interstitial's close callback can still open it later.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    NavigationView navigationView;
    private TextView mTitleText;
    private ListView mListView;
    TextView mWarText;
    TextView mFarmingText;
    TextView mTrophyText;
    TextView mHybridText;
    /**
     * The first hall fetched by the processData call at the end of onCreate, and the number in the
     * first toolbar title.
     */
    String mHall = "11";
    /**
     * loadData compares this against exactly the four keys "war", "farming", "trophy" and
     * "hybrid".
     */
    private String mCurrent = "war";


    public static final String LOG_TAG = "MainActivity";
    ProgressBar mProgress;
    ArrayList<TownHall> mTownHallList;
    ListView mDrawerListView;
    /**
     * Rebuilt by loadData each time from whichever list matches mCurrent.
     */
    ArrayList<BaseMap> mData;
    /**
     * These four lists are written in doInBackground and read in loadData; each stays null until a
     * fetch completes.
     */
    ArrayList<BaseMap> mWar;
    ArrayList<BaseMap> mFarming;
    ArrayList<BaseMap> mTrophy;
    ArrayList<BaseMap> mHybrid;
    MapAdapter mAdapter;
    InterstitialAd mInterstitialAd;
    /**
     * The map last passed to viewData; viewMap reads it after the interstitial closes.
     */
    private BaseMap mMap;

    Button mReloadButton;
    private LinearLayout mRetryLayout;


    private AdView mAdView;
    private AdmobExpressAdapterWrapper adapterWrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }


        MobileAds.initialize(getApplicationContext(),
                getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));

        AdRequest adRequestPopup = new AdRequest.Builder()
                .addTestDevice("E77E290018B9E11A67E2CFEB8DC31DED")
                .build();
        // Loading starts early so the ad can be ready when a map is tapped; showInterstitial opens
        // the map directly if it is not.
        mInterstitialAd.loadAd(adRequestPopup);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Opens the map kept in mMap once the user dismisses the ad, so the tap still
                // leads to the detail screen.
                viewMap(mMap);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();



        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colors.
        navigationView.setItemIconTintList(null);

        // Has to run before the MenuAdapter is built, because it creates mTownHallList.
        populateTownHallData();


        mDrawerListView = (ListView) navigationView.findViewById(R.id.left_drawer);
        MenuAdapter adapter = new MenuAdapter(this, mTownHallList);
        mDrawerListView.setAdapter(adapter);

        mProgress = (ProgressBar) findViewById(R.id.progress);
        // Shown from the start, because processData at the end of onCreate starts a fetch right
        // away.
        mProgress.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.gridview);
        mWarText = (TextView) findViewById(R.id.war);
        mFarmingText = (TextView) findViewById(R.id.farming);
        mTrophyText = (TextView) findViewById(R.id.trophy);
        mHybridText = (TextView) findViewById(R.id.hybrid);
        mReloadButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout)findViewById(R.id.retryLayout);


        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network again and refetches the current hall.
                processData();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list runs from hall 11 down to 1, so position 0 gives "11" and position 10
                // gives "1".
                mHall = mTownHallList.get(position).getHall();
                processData();
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        mWarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler marks its own tab with the textline drawable, greys the other
                // three and sets mCurrent. It then redraws from lists already fetched, without
                // going to the network.
                mWarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "war";
                loadData();
            }
        });

        mFarmingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFarmingText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "farming";
                loadData();
            }
        });

        mTrophyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrophyText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "trophy";
                loadData();
            }
        });

        mHybridText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHybridText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "hybrid";
                loadData();
            }
        });

        getSupportActionBar().setTitle("");
        mTitleText.setText("Town Hall " + mHall);
        processData();

    }

    /**
     * Positions 0 and 7 go through the interstitial; any other position opens the map at once. For
     * example, a tap with position 3 calls viewMap directly.
     */
    public void viewData(BaseMap m, int position) {
        mMap = m;
        if(position == 0 || position ==7) {
            showInterstitial();
        } else {
            viewMap(mMap);
        }
    }

    /**
     * Copies the map's fields into Intent extras for MapDetailActivity; m must not be null,
     * because each getter is called on it.
     */
    private void viewMap(BaseMap m)
    {
        Intent i = new Intent(this, MapDetailActivity.class);
        i.putExtra("image", m.getImage());
        i.putExtra("hall", m.getHall());
        i.putExtra("type", m.getType());
        i.putExtra("download", m.getDownload());
        i.putExtra("view", m.getView());
        i.putExtra("id", m.getId());
        i.putExtra("like", m.getLike());
        this.startActivity(i);
    }

    /**
     * If the ad has not finished loading, the map opens at once, so the tap is not lost while
     * waiting.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewMap(mMap);
        }
    }

    private void populateTownHallData() {
        mTownHallList = new ArrayList<TownHall>();

        // Builds 11 entries from the highest hall down. For i = 11 this gives the name "Town Hall
        // 11", the icon "h11" and the hall "11".
        for (int i = 11; i >= 1; i--) {
            TownHall h = new TownHall();
            h.setName("Town Hall " + i);
            h.setIcon("h" + i);
            h.setHall(Integer.toString(i));
            mTownHallList.add(h);
        }
    }

    /**
     * The same styling as a click on the war tab, but without calling loadData.
     */
    private void selectWarTab() {
        mWarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
        mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
        mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
        mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
        mCurrent = "war";
    }

    /**
     * Each array element must be an object whose "Layout" member Gson turns into a BaseMap. A null
     * array gives an empty list. An element without "Layout" makes toString run on null and throw,
     * and doInBackground then catches that.
     */
    private ArrayList<BaseMap> getMapData(JsonArray jarray)
    {
        ArrayList<BaseMap> data = new ArrayList<BaseMap>();
        Gson gson = new Gson();
        if(jarray != null)
        {
            for (int i=0;i<jarray.size();i++){
                BaseMap m =
                        gson.fromJson(jarray.get(i).getAsJsonObject().getAsJsonObject("Layout").toString(),
                                BaseMap.class);
                data.add(m);
            }
        }
        return data;
    }

    /**
     * Returns 1 once the response has been parsed, or 0 when any exception is thrown during the
     * fetch or the parse.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("key", ""));
                String url = "http://coc.example/contents/get_data/" + mHall;
                String str = json.postData(url, data);
                Log.d("Data", mHall);
                JsonElement jelement = new JsonParser().parse(str);
                JsonObject layout = jelement.getAsJsonObject();
                // Any parse or network failure is logged and reported as 0.
                if(layout!=null ) {
                    // A key that is missing from the response gives null here, which getMapData
                    // turns into an empty list.
                    JsonArray war = layout.getAsJsonArray("war");
                    JsonArray farming = layout.getAsJsonArray("farming");
                    JsonArray trophy = layout.getAsJsonArray("trophy");
                    JsonArray hybrid = layout.getAsJsonArray("hybrid");

                    // The lists are assigned one by one, so a throw partway through leaves some of
                    // them updated; onPostExecute then replaces all four on a result of 0.
                    mWar = getMapData(war);
                    mFarming = getMapData(farming);
                    mTrophy = getMapData(trophy);
                    mHybrid = getMapData(hybrid);
                }

            } catch (Exception e) {
                // getMessage can be null, which Log.d does not take.
                Log.d("ERROR", String.valueOf(e.getMessage()));
                return 0;
            }
            return 1;
        }


        @Override
        protected void onPostExecute(Integer result) {
            try {
                mProgress.setVisibility(View.GONE);
                // Unboxes the Integer; doInBackground only returns 0 or 1.
                if (result == 0) {
                    // The fetch failed: show no maps of the previous hall, and offer a retry.
                    mWar = mFarming = mTrophy = mHybrid = new ArrayList<BaseMap>();
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                // Exceptions here are swallowed.
                loadData();
                super.onPostExecute(result);
            } catch (Exception e) {

            }
        }
    }



    /**
     * Picks the list for mCurrent. If that list is null, as before the first fetch completes, the
     * ListView keeps its old adapter. Otherwise a new MapAdapter and a new wrapper are built on
     * every call.
     */
    private void loadData(){
        mData = new ArrayList<BaseMap>();
        if(mCurrent.equals("war")) {
            mData = mWar;
        } else if(mCurrent.equals("farming")){
            mData = mFarming;
        } else if(mCurrent.equals("trophy")){
            mData = mTrophy;
        }  else if(mCurrent.equals("hybrid")){
            mData = mHybrid;
        }
        if(mData != null) {
            mAdapter = new MapAdapter(this, mData);
            adapterWrapper = new AdmobExpressAdapterWrapper(this, getString(R.string.native_ad_unit_id),
                    new AdSize(320,150));
            adapterWrapper.setAdapter(mAdapter);
            // Passes settings to the wrapper: at most 30 ads, 2 data rows between ads, and the
            // first ad at index 1.
            adapterWrapper.setLimitOfAds(30);
            adapterWrapper.setNoOfDataBetweenAds(2);
            adapterWrapper.setFirstAdIndex(1);
            mListView.setAdapter(adapterWrapper);

            mAdapter.notifyDataSetChanged();
            adapterWrapper.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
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
        return true;
    }

    /**
     * Always returns to the war tab. The toolbar title and the fetch change only on the online
     * path; offline, only the retry row and a toast appear.
     */
    private void processData() {
        selectWarTab();
        mCurrent = "war";
        if(isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mTitleText.setText("Town Hall " + mHall);
            new GetDataTask().execute();
        } else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Checks that the active network is connected, not that it can reach the server.
        if (ni == null) {
            // There are no active networks.
            return false;
        } else

            return ni.isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Opens MainMenuActivity with showRate set, then still passes the item to super.
        if(id == R.id.home){
            Intent i = new Intent(this, MainMenuActivity.class);
            i.putExtra("showRate", true);
            this.startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Installs MultiDex before the activity uses classes from secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
