package com.lorrevo.cocmaps;

/**
 * A funny layout's detail screen: BuilderBaseDetailActivity with the funny layouts' own addresses
 * and title. Extras: image, download, view, id, like.
 */
public class FunnyLayoutMapActivity extends BuilderBaseDetailActivity {

    @Override
    protected String getImageUrl() {
        return "http://coc.example/img/uploads/funny_layouts/large/" + getIntent().getStringExtra("image");
    }

    @Override
    protected String getCountersUrl() {
        return "http://coc.example/funny_layouts/";
    }

    @Override
    protected String getTitleText() {
        return "Funny Layout #" + getIntent().getStringExtra("id");
    }
}
