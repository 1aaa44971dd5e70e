/*
 * Shows a fixed grid of menu tiles and opens the screen that matches the tapped tile's id, and its
 * toolbar offers a store rating link and a policy page. onCreate fills mData through
 * generateMenuData and passes that list to MainMenuAdapter. The adapter's click listeners call
 * back into viewContent with the tapped MainMenu, and viewContent compares its id string to pick
 * the activity to start. openApp is shared by the toolbar's rate action and the rating dialog.
 */
package com.lorrevo.cocmaps;

import android.app.Dialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainMenuActivity extends AppCompatActivity {

    private MainMenuAdapter mAdapter;
    private GridView mGridView;
    private ArrayList<MainMenu> mData;
    private TextView mTitleText;
    /**
     * Id of the most recently tapped tile, set in viewContent; it stays empty until the first tap.
     */
    private String mMode = "";
    private boolean mIsShowRate = false;
    private String mShowRate = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the main thread do any operation, including disk and network access, without
        // StrictMode reporting it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Must run before any findViewById call, because those look up views inside this layout.
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mGridView = (GridView) findViewById(R.id.list);
        // Clears the built-in title so that only the custom toolbar_title TextView shows text.
        getSupportActionBar().setTitle("");
        mTitleText.setText("CoC Maps & Guide 2017");
        // setStatusBarColor exists only from API 21, and the flag is required for the window to
        // paint the status bar with that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Must run before the adapter is built, since the adapter receives the mData reference
        // directly.
        generateMenuData();

        mAdapter = new MainMenuAdapter(MainMenuActivity.this, mData);
        mGridView.setAdapter(mAdapter);

        // The maps screen's home action asks for the rating dialog.
        mIsShowRate = getIntent().getBooleanExtra("showRate", false);
        if (mIsShowRate) {
            showRatingDialog();
        }
    }

    /**
     * Builds the eight tiles in grid order. Each id string must match a branch in viewContent, or
     * a tap on that tile falls through to the final else.
     */
    private void generateMenuData() {
        MainMenu m = new MainMenu();
        mData = new ArrayList<>();

        m.setId("base");
        m.setTitle("Top Maps");
        m.setImage(R.drawable.ic_m_top_base);
        mData.add(m);

        // A new object for each tile is required; reusing m would add the same instance
        // repeatedly, and every tile would show the last title and image.
        m = new MainMenu();
        m.setId("builder");
        m.setTitle("Builder Base");
        m.setImage(R.drawable.ic_m_builder_base);
        mData.add(m);


        m = new MainMenu();
        m.setId("funny");
        m.setTitle("Funny Layouts");
        m.setImage(R.drawable.ic_m_funny);
        mData.add(m);

        m = new MainMenu();
        m.setId("gems");
        m.setTitle("Free Gems Tips");
        m.setImage(R.drawable.ic_m_free_gems);
        mData.add(m);

        m = new MainMenu();
        m.setId("guide");
        m.setTitle("News & Guide");
        m.setImage(R.drawable.ic_m_guide);
        mData.add(m);

        m = new MainMenu();
        m.setId("video");
        m.setTitle("Videos");
        m.setImage(R.drawable.ic_m_video);
        mData.add(m);

        m = new MainMenu();
        m.setId("combo");
        m.setTitle("Army Compositions");
        m.setImage(R.drawable.ic_m_troops);
        mData.add(m);

        m = new MainMenu();
        m.setId("xp");
        m.setTitle("XP Calculator");
        m.setImage(R.drawable.ic_m_xp);
        mData.add(m);
    }

    /**
     * Both buttons dismiss the dialog. Rate then opens the store listing for this app's own
     * package through openApp.
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(MainMenuActivity.this);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setTitle("Rate Us");
        //initialization via findViewById on our custom Dialog temple
        Button rate = (Button) dialog.findViewById(R.id.rate);
        Button later = (Button) dialog.findViewById(R.id.later);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openApp(MainMenuActivity.this,"com.lorrevo.cocmaps");
            }
        });

        dialog.show();
    }

    /**
     * Called from the adapter's click listeners. An id that matches no branch, for example a new
     * tile "abc", opens GemsCalculationModeActivity. A null id throws NullPointerException at the
     * first equals.
     */
    public void viewContent(MainMenu m) {

        mMode = m.getId();


        if (mMode.equals("gems")) {
            Intent i = new Intent(MainMenuActivity.this, GemsCategoryActivity.class);
            startActivity(i);
        } else if (mMode.equals("guide")) {
            Intent i = new Intent(MainMenuActivity.this, GuideCategoryActivity.class);
            startActivity(i);
        } else if (mMode.equals("base")) {
            Intent i = new Intent(MainMenuActivity.this, MainActivity.class);
            startActivity(i);
        } else if (mMode.equals("builder")) {
            Intent i = new Intent(MainMenuActivity.this, BuilderBaseCategoryActivity.class);
            startActivity(i);
        } else if (mMode.equals("video")) {
            Intent i = new Intent(MainMenuActivity.this, VideoCategoryActivity.class);
            startActivity(i);
        } else if (mMode.equals("combo")) {
            Intent i = new Intent(MainMenuActivity.this, ComboActivity.class);
            startActivity(i);
        } else if (mMode.equals("xp")) {
            Intent i = new Intent(MainMenuActivity.this, XPCalculatorActivity.class);
            startActivity(i);
        } else if (mMode.equals("funny")) {
            Intent i = new Intent(MainMenuActivity.this, FunnyLayoutActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(MainMenuActivity.this, GemsCalculationModeActivity.class);
            startActivity(i);
        }
    }

    /**
     * Tries the market: scheme first, which needs an installed store app. If no activity handles
     * it, ActivityNotFoundException triggers the https fallback.
     */
    public void openApp(Context context, String appPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // No store app installed, fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_rate_us and action_policy items handled below come from this menu resource.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate_us:
                openApp(MainMenuActivity.this,"com.lorrevo.cocmaps");
                break;
            case R.id.action_policy:
                openPolicy();
                break;


            default:
                break;
        }
        // Returns false even for handled items, so the selection is not reported as consumed.
        return false;
    }

    private void openPolicy() {
        // Opens the policy page in whatever app handles ACTION_VIEW for an http link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/map-coc-policy/privacy_policy.html"));
        startActivity(browserIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files right after the base context is attached, before other
        // classes from them are loaded.
        MultiDex.install(this);
    }
}
