/*
 * Sets up the gems section's entry screen. The toolbar's back arrow finishes the screen, and its
 * title is shown through a custom TextView. Two listeners are each shared by a button and its
 * picture: one starts GemsGuideActivity, the other GemsCalculationModeActivity. On Lollipop and
 * later the status bar is painted black. MultiDex is installed when the base context is attached,
 * which comes before onCreate.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Entry screen for the gems section: the free gems guide or the calculators, each from its button
 * or its image.
 */
public class GemsCategoryActivity extends AppCompatActivity {

    /**
     * The title view inside the toolbar's layout; it stands in for the action bar's own title,
     * which is blanked.
     */
    private TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Blanked so the action bar's default title, the activity label, does not appear beside
        // the custom title view.
        getSupportActionBar().setTitle("");
        mTitleText.setText("Free Gems");

        // One listener object per destination, so a tap on the text button and a tap on its
        // picture behave the same way.
        View.OnClickListener guide = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GemsCategoryActivity.this, GemsGuideActivity.class));
            }
        };
        View.OnClickListener calculators = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GemsCategoryActivity.this, GemsCalculationModeActivity.class));
            }
        };
        findViewById(R.id.guide).setOnClickListener(guide);
        findViewById(R.id.guideImage).setOnClickListener(guide);
        findViewById(R.id.gems).setOnClickListener(calculators);
        findViewById(R.id.gemsImage).setOnClickListener(calculators);

        // setStatusBarColor exists only from API 21, and the window draws a status bar colour only
        // with this flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed during attach, before onCreate, so classes kept in secondary dex files can
        // load once the activity starts.
        MultiDex.install(this);
    }
}
