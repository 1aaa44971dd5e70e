package com.lorrevo.cocmaps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shows one army composition: its title, its description (the string resource named by its id)
 * and a button that opens its video.
 */
public class ComboDetailActivity extends GemsGuideDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + getIntent().getStringExtra("video_id"))));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_combo_detail;
    }

    @Override
    protected String getToolbarTitle() {
        return "Army Compositions";
    }
}
