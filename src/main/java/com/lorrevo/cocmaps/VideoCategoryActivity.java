/*
 * Shows videos for one town hall level, chosen from a drawer, with ads mixed into the list, and
 * opens a chosen video through a YouTube view intent. mHall holds the selected level. The drawer
 * list, the navigation menu, the reload button and onCreate all set or keep mHall and call
 * processData. processData checks connectivity and starts GetDataTask, which fetches and parses
 * that level's videos off the main thread into mVideoList. onPostExecute passes the list to
 * loadData to rebuild the adapters, and VideoAdapter's play button calls viewContent, which reads
 * mVideoList by position.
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

public class VideoCategoryActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    ProgressBar mProgress;
    private ListView mListView;
    private VideoAdapter mAdapter;
    private TextView mTitleText;
    ListView mDrawerListView;
    ArrayList<TownHall> mTownHallList;
    /**
     * The level shown and requested, as a string from 1 to 11. It starts at 11 and becomes the
     * last path segment of the fetch URL.
     */
    String mHall = "11";
    private ArrayList<Video> mVideoList;
    private Button mRetryButton;
    private LinearLayout mRetryLayout;
    private String mYouTubeId;
    NavigationView navigationView;
    Button mReloadButton;
    private AdmobExpressAdapterWrapper adapterWrapper;

    public static final String LOG_TAG = "VideoCategoryActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        MobileAds.initialize(getApplicationContext(),getString(R.string.app_id));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Puts the toggle's drawer icon in step with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colors.
        navigationView.setItemIconTintList(null);

        // Must run before the drawer adapter is built, since MenuAdapter is handed mTownHallList.
        populateTownHallData();

        mDrawerListView = (ListView) navigationView.findViewById(R.id.left_drawer);
        mDrawerListView.setAdapter(new MenuAdapter(this, mTownHallList));

        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.listview);

        // reload is the same view as mRetryButton below, so the listener set at the end of
        // onCreate replaces this one; both call processData.
        mReloadButton = (Button) findViewById(R.id.reload);
        mReloadButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                processData();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mRetryButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Drawer rows run from Town Hall 11 at position 0 down to Town Hall 1 at position
                // 10, so position 3 selects hall 8.
                mHall = mTownHallList.get(position).getHall();
                processData();

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

            }
        });

        getSupportActionBar().setTitle("");
        mTitleText.setText("Videos: Town Hall " + mHall);
        // First load, for the default hall 11.
        processData();

        mRetryButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICK","CLICK");
                processData();
            }
        });

    }

    private void populateTownHallData() {
        mTownHallList = new ArrayList<TownHall>();
        // Counts down so the list order is 11, 10 and so on to 1. Each entry's icon name is h plus
        // the number, such as h11, and its hall is the number as a string.
        for(int i = 11; i >= 1; i--) {
            TownHall h = new TownHall();
            h.setName("Town Hall " + i);
            h.setIcon("h" + i);
            h.setHall(Integer.toString(i));
            mTownHallList.add(h);
        }
    }

    private ArrayList<Video> getVideoData(JsonArray jarray) {
        ArrayList<Video> data = new ArrayList<Video>();
        Gson gson = new Gson();
        if(jarray != null) {
            for (int i=0;i<jarray.size();i++){
                // Each element must contain a nested Video object. A missing one makes
                // getAsJsonObject return null and toString throw, which doInBackground catches and
                // reports as 0.
                Video v = gson.fromJson(jarray.get(i).getAsJsonObject().getAsJsonObject("Video").toString(), Video.class);
                data.add(v);
            }
        }
        return data;
    }

    private void loadData() {
        // Builds a fresh VideoAdapter and ad wrapper on every load instead of updating the old
        // ones. The adapter keeps mVideoList itself, so viewContent's positions index the same
        // list.
        if(mVideoList != null) {
            mAdapter =  new VideoAdapter(VideoCategoryActivity.this, mVideoList);

            adapterWrapper = new AdmobExpressAdapterWrapper(VideoCategoryActivity.this, getString(R.string.native_ad_unit_id), new AdSize(320, 150));
            adapterWrapper.setAdapter(mAdapter);
            // Caps ads at 30, puts the first at index 1 and leaves 2 data rows between ads, each
            // 320 by 150.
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
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each menu id sets the matching level. An id that matches none leaves mHall unchanged but
        // still reloads and closes the drawer.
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

    private void processData() {
        if(isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            // The title changes before the fetch starts, so it names the requested hall even if
            // that fetch fails.
            mTitleText.setText("Videos: Town Hall " + mHall);
            new GetDataTask().execute();
        }
        else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            // The current list is left as it is; only the retry layout and a toast appear.
            Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
        }
    }
    private class GetDataTask extends AsyncTask<Void,Void,Integer> {
        protected Integer doInBackground(Void... params) {
            try {
                // Reads mHall when the task runs, so hall 8 requests get_data/8. A reply that is
                // not a JSON object throws and returns 0, and one without a videos member gives a
                // null array and so an empty list.
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("key",""));
                String url = "http://api.example/videos/get_data/" + mHall;
                String str = json.postData(url,data);
                Log.d("Video Data",str);
                JsonParser parser = new JsonParser();
                JsonElement jelement = parser.parse(str);

                JsonObject videos = jelement.getAsJsonObject();
                if(videos != null) {
                    JsonArray video = videos.getAsJsonArray("videos");
                    // Assigned from the background thread and read in onPostExecute. If a request
                    // fails, onPostExecute empties the list.
                    mVideoList = getVideoData(video);
                }
            }
            catch(Exception e) {
                Log.d("ERROR",String.valueOf(e.getMessage()));
                return 0;
            }
            return 1;
        }
        /**
         * A failed fetch shows an empty list and the retry layout. Any exception while building
         * the adapters is swallowed.
         */
        protected void onPostExecute(Integer result) {
            try {
                mProgress.setVisibility(View.GONE);
                if (result == 0) {
                    // Replacing the list keeps the previous hall's videos from showing after a
                    // failed fetch, and from being opened by position.
                    mVideoList = new ArrayList<Video>();
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                // Runs on both outcomes, so a failure still rebuilds the adapters around the empty
                // list.
                loadData();
                super.onPostExecute(result);
            }
            catch(Exception e) {

            }
        }
    }

    public void viewContent(Video v, int position) {
        // Looks up the row by position in mVideoList and keeps its id for openYouTubeApp.
        mYouTubeId = mVideoList.get(position).getVideoId();
        openYouTubeApp();
    }


    private void openYouTubeApp(){
        // ACTION_VIEW hands the watch URL to whichever installed app handles it, such as the
        // YouTube app or a browser.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + mYouTubeId)));
    }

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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matches the app's own home item from R.menu.home, not the toolbar's up button.
        // MainMenuActivity is started on top, and this activity stays in the back stack.
        if (item.getItemId() == R.id.home) {
            Intent i = new Intent(this,MainMenuActivity.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex so classes in secondary dex files can be loaded on older Android
        // versions.
        MultiDex.install(this);
    }


}
