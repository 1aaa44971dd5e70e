/*
 * Base detail screen that fills its layout, toolbar and two text views from the intent that
 * launched it. Subclasses change only the layout and the toolbar title, through getLayoutId and
 * getToolbarTitle, which onCreate calls. The layout they name must still hold toolbar,
 * toolbar_title, title and content views. The body text is found at run time by turning the "id"
 * extra into a string resource id.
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
 * Shows one gem achievement: the "title" extra and the guide text, the string resource named by
 * the "id" extra.
 */
public class GemsGuideDetailActivity extends AppCompatActivity {

    private TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called inside this onCreate, so an override runs before any code in a
        // subclass's own onCreate that follows the super call.
        setContentView(getLayoutId());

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
        getSupportActionBar().setTitle("");
        mTitleText.setText(getToolbarTitle());

        // getIdentifier returns 0 when no string has that name, and setText(int) with 0 throws a
        // resource-not-found error, so every id sent here needs a matching string resource.
        // Example: the Giant+Healer combo arrives with id gianthealer, and the content view shows
        // that string.
        Intent i = getIntent();
        ((TextView) findViewById(R.id.title)).setText(i.getStringExtra("title"));
        ((TextView) findViewById(R.id.content)).setText(
                getResources().getIdentifier(i.getStringExtra("id"), "string", getPackageName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Hooks for subclasses; ComboDetailActivity overrides both to use its own layout and title.
     */
    protected int getLayoutId() {
        return R.layout.activity_gems_guide_detail;
    }

    protected String getToolbarTitle() {
        return "How to get free GEMS";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
