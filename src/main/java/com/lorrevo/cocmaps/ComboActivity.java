/*
 * Shows a fixed list of eight army combos in a list view with native ad rows mixed in, and opens a
 * detail screen for a chosen combo. onCreate sets up the toolbar and status bar, then loadMenuData
 * builds the combos and wraps their adapter in the ad wrapper before the ads SDK is initialized.
 * viewContent records a chosen combo in mTroop and passes it to viewMenu, which packs its title,
 * id and video id into the intent that starts ComboDetailActivity.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ComboActivity extends AppCompatActivity{

    private ListView mListView;
    private TextView mTitleText;
    private ArrayList<TroopCombo> mMenuList;
    private TroopComboAdapter mAdapter;
    /**
     * Wraps mAdapter so that ad rows appear between combo rows; the list view is given this
     * wrapper, not mAdapter.
     */
    private AdmobExpressAdapterWrapper adapterWrapper;
    Typeface font;
    InterstitialAd mInterstitialAd;
    /**
     * Last combo passed to viewContent; showInterstitial falls back to opening this one.
     */
    private TroopCombo mTroop;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Allows every operation on the main thread, so StrictMode does not flag disk or network
        // access there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_combo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar; the getSupportActionBar call below depends on this.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title is shown by this TextView inside the toolbar, so the action bar's own title is
        // set empty and the text goes here instead.
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        mListView = (ListView) findViewById(R.id.list);

        // ACTION BAR///////////////////////////////////////
        getSupportActionBar().setTitle("");
        mTitleText.setText("Army Compositions");

        //Change color of system bars in lollipop
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, and both calls need API 21.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        //Set the built-in combo list
        loadMenuData();

        //Initialize mobile ads with the app id
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
    }

    /**
     * Stores the combo in mTroop and opens its detail screen right away.
     */
    public void viewContent(TroopCombo troop, int position) {
        mTroop = troop;
        viewMenu(mTroop);
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise open the combo directly.

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewMenu(mTroop);
        }
    }


    /**
     * "title", "id" and "video_id" are the extra keys under which ComboDetailActivity receives the
     * combo.
     */
    private void viewMenu(TroopCombo troop){
        Intent i = new Intent(this, ComboDetailActivity.class);
        i.putExtra("title", troop.getTitle());
        i.putExtra("id",  troop.getId());
        i.putExtra("video_id",  troop.getVideoId());
        startActivity(i);
    }

    /**
     * Each loop pass matches exactly one branch, so the list ends up with eight combos in display
     * order: i=1 adds Dragons first, and i=8 adds LavaLoonion last.
     */
    private void loadMenuData() {
        mMenuList = new ArrayList<TroopCombo>();

        for(int i=1 ; i<=8 ; i++){
            if(i==1){
                TroopCombo combo = new TroopCombo();
                combo.setId("dragons");
                combo.setTitle("Dragons");
                combo.setVideoId("zPLIu5yBtiI");
                mMenuList.add(combo);
            }else if(i==2){
                TroopCombo combo = new TroopCombo();
                combo.setId("gianthealer");
                combo.setTitle("Giant+Healer");
                combo.setVideoId("hip7p6o0YA0");
                mMenuList.add(combo);
            }else if(i==3){
                TroopCombo combo = new TroopCombo();
                combo.setId("goho");
                combo.setTitle("GoHo");
                combo.setVideoId("r0qWWfn2HLA");
                mMenuList.add(combo);
            }else if(i==4){
                TroopCombo combo = new TroopCombo();
                combo.setId("golaloon");
                combo.setTitle("GooLaLoon");
                combo.setVideoId("cd3FaEzFXWQ");
                mMenuList.add(combo);
            }else if(i==5){
                TroopCombo combo = new TroopCombo();
                combo.setId("golemx5");
                combo.setTitle("Golems x5");
                combo.setVideoId("TcB05Yn-n8M");
                mMenuList.add(combo);
            }else if(i==6){
                TroopCombo combo = new TroopCombo();
                combo.setId("gowiva");
                combo.setTitle("GoWiVa");
                combo.setVideoId("qvviJzHyKuw");
                mMenuList.add(combo);
            }else if(i==7){
                TroopCombo combo = new TroopCombo();
                combo.setId("gowiwipe");
                combo.setTitle("GoWiWipe");
                combo.setVideoId("9AzRUbJWHvk");
                mMenuList.add(combo);
            }else if(i==8){
                TroopCombo combo = new TroopCombo();
                combo.setId("lavaloonion");
                combo.setTitle("LavaLoonion");
                combo.setVideoId("vkOat0Er1VI");
                mMenuList.add(combo);
            }
        }

        mAdapter = new TroopComboAdapter(ComboActivity.this, mMenuList);
        // Ad rows use a 320 by 150 dp size and the native ad unit id from resources.
        adapterWrapper = new AdmobExpressAdapterWrapper(this, getString(R.string.native_ad_unit_id), new AdSize(320, 150));
        adapterWrapper.setAdapter(mAdapter);
        adapterWrapper.setLimitOfAds(10);
        adapterWrapper.setNoOfDataBetweenAds(3);
        adapterWrapper.setFirstAdIndex(1);
        // The list view gets the wrapper, so its positions count ad rows as well as combo rows.
        mListView.setAdapter(adapterWrapper);
        mAdapter.notifyDataSetChanged();

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes outside the main dex file can load
        // when the activity starts.
        MultiDex.install(this);
    }
}
