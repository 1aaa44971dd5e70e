package com.lorrevo.cocmaps;

import android.content.Intent;

/**
 * A town hall map's detail screen: BuilderBaseDetailActivity with the maps' own addresses and
 * title. Extras: image, hall, type, download, view, id, like.
 */
public class MapDetailActivity extends BuilderBaseDetailActivity {

    @Override
    protected String getImageUrl() {
        Intent i = getIntent();
        return "http://layouts.example/img/uploads/layouts/large/hall" + i.getStringExtra("hall") + "/"
                + i.getStringExtra("type") + "/" + i.getStringExtra("image");
    }

    @Override
    protected String getCountersUrl() {
        return "http://coc.example/layouts/";
    }

    @Override
    protected String getTitleText() {
        return "Town Hall " + getIntent().getStringExtra("hall") + ": #" + getIntent().getStringExtra("id");
    }
}
