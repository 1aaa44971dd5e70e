/*
 * Shows one builder base map image with zoom, view, like and download counts, a like button,
 * download buttons, ads and one-time prompts, all driven by intent extras. onCreate reads the map
 * id, hall, image name and counters, builds the image URL from the hall and image name, loads it
 * with Picasso and posts a view count in the background. A download tap passes the storage
 * permission check into startDownload. That runs DownloadTask. When the task ends, an interstitial
 * or the download dialog follows and, only on the first successful download of that id, the shown
 * count is raised and posted to the server. Likes and downloads are remembered per id in the
 * default SharedPreferences, so repeat taps never post again.
 */
package com.lorrevo.cocmaps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BuilderBaseDetailActivity extends AppCompatActivity {

    /**
     * Both permissions are requested together, but only WRITE_EXTERNAL_STORAGE is checked before
     * the request.
     */
    private  static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    PhotoViewAttacher mAttacher;
    private ImageView mImageView;
    private ImageView mDownloadButton;
    private ImageView mLikeButton;
    TextView mTitleText;
    private TextView mDownloadCountText;
    private TextView mViewCountText;
    private TextView mLikeCountText;
    private Button mDownloadNowButton;
    /**
     * Used twice: as the last URL segment and as the file name saved under Download.
     */
    private String mImage = "";
    private String mUrl;
    private String mDownload;
    /**
     * Counts stay strings because they go straight into TextViews; they are parsed with
     * Integer.parseInt only when one is incremented.
     */
    private String mLike = "0";
    private String mView;
    private String mId;
    private String mHall;
    private AdView mAdView;
    private NativeAdsAdvancedManager mAdManager;

    /**
     * Set by each click listener just before doAction. "download" leads to the permission check,
     * and any other value is treated as a like.
     */
    private String mMode = "";
    private static final float ROTATE_FROM = 0.0f;
    /**
     * -3600 degrees is ten full counter-clockwise turns per animation cycle.
     */
    private static final float ROTATE_TO = -3600.0f;

    /**
     * Loaded once in onCreate and not reloaded anywhere in this class.
     */
    InterstitialAd mInterstitialAd;
    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final Intent i = getIntent();
        mImage = i.getStringExtra("image");
        mHall = i.getStringExtra("hall");
        mDownload = i.getStringExtra("download");
        mView = i.getStringExtra("view");
        mId = i.getStringExtra("id");
        mLike = i.getStringExtra("like");
        // Missing extras fall back to "0" so setText shows a number and a later Integer.parseInt
        // has a value to read.
        if(mDownload == null){
            mDownload = "0";
        }
        if(mView == null){
            mView = "0";
        }
        if(mLike == null){
            mLike = "0";
        }

        setContentView(R.layout.activity_map);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The action bar title is cleared further down, so this toolbar TextView is the only
        // visible title.
        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        /****Ads***/

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        NativeExpressAdView adView = (NativeExpressAdView) this.findViewById(R.id.adView);

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("E7DD07A11B083E82461A27942FB6009D").build();
        adView.loadAd(request);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));
        AdRequest adRequestPopup = new AdRequest.Builder().addTestDevice("E7DD07A11B083E82461A27942FB6009D").build();
        mInterstitialAd.loadAd(adRequestPopup);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial opens the download dialog, so the dialog always comes
                // after the ad on that path.
                showDownloadMessage();
            }
        });

        getSupportActionBar().setTitle("");
        mTitleText.setText(getTitleText());


        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mImageView = (ImageView)this.findViewById(R.id.image);
        mDownloadButton = (ImageView)this.findViewById(R.id.download);
        mDownloadCountText = (TextView)this.findViewById(R.id.download_count);
        mViewCountText = (TextView)this.findViewById(R.id.view_count);
        mLikeCountText = (TextView)this.findViewById(R.id.like_count);
        mLikeButton = (ImageView)this.findViewById(R.id.thumb_up);
        mDownloadNowButton = (Button)this.findViewById(R.id.btnDownload);

        mDownloadCountText.setText(mDownload);
        mViewCountText.setText(mView);
        // Once this id has been liked, the count saved under "like_"+mId at like time replaces the
        // extra. If none was saved, getPrefValue returns "0".
        if(this.isLiked() == true){
            this.selectThumbButton();
            mLike = this.getPrefValue("like_"+mId);
        }
        mLikeCountText.setText(mLike);
        mDownloadNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "download";
                doAction();
            }
        });
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "download";
                doAction();
            }
        });

        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "thumb";
                doAction();
            }
        });

        mUrl = getImageUrl();
        Callback imageLoadedCallback = new Callback() {
            @Override
            public void onSuccess() {
                // PhotoViewAttacher is created on the first successful load; on later loads
                // update() makes it pick up the new drawable.
                try{
                    if(mAttacher!=null){
                        mAttacher.update();
                    }else{
                        mAttacher = new PhotoViewAttacher(mImageView);
                    }
                }catch(Exception e){
                    Log.d("LOAD IMAGE ERROR", e.toString());
                }
            }

            @Override
            public void onError() {
                // On failure the same URL is retried once without a callback, so no
                // PhotoViewAttacher is set up on that path.
                Picasso.with(BuilderBaseDetailActivity.this).load(mUrl).placeholder(R.drawable.ic_placeholder_large).into(mImageView);
            }
        };
        Picasso.with(this).load(mUrl).placeholder(R.drawable.ic_placeholder_large).into(mImageView, imageLoadedCallback);

        // Runs on every onCreate, so recreating the activity posts another view.
        new UpdateViewsTask().execute();
        String showRate = Utils.getPrefValue("showMapRate", this);
        String showAds = Utils.getPrefValue("showPromoteAds", this);
        // First visit: showMapRate is unset or "0", so it becomes "1" and the rating dialog shows.
        // Next visit: showMapRate is "1" and showPromoteAds is unset, so the promo dialog shows
        // once. Later visits show neither.
        if(showRate.equals("0") || showRate.equals("")){
            Utils.savePrefValue("showMapRate", "1", this);
            showRatingDialog();
        }else if(showRate.equals("1")){
            if(showAds.equals("") || showAds.equals("0")){
                Utils.savePrefValue("showPromoteAds","1", this);
                showAdsDialog();
            }
        }
   }

    /**
     * When write permission is already held, the download starts at once. Otherwise the request
     * result arrives later in onRequestPermissionsResult, which starts it.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }else{
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first result, READ_EXTERNAL_STORAGE, is checked. A denied or empty
                // result, as when the request is cancelled, starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                }
        }
    }

    private void doAction(){
        if(mMode.equals("download")){
            verifyStoragePermissions(this);
        }else{
            doThumbUp();
        }
    }

    /**
     * Counts a like only once per id. With mLike "5" it shows 6, stores "6" under "like_"+mId and
     * posts to the server; mLike itself stays "5".
     */
    private void doThumbUp(){
        if(this.isLiked() == false){
            this.saveLike();
            int likeCount = Integer.parseInt(mLike)+ 1;
            mLikeCountText.setText(Integer.toString(likeCount));
            this.selectThumbButton();
            this.savePrefValue("like_"+mId, Integer.toString(likeCount));
            new UpdateLikeCountTask().execute();
        }
    }
    private void selectThumbButton(){
        mLikeButton.setSelected(true);
    }

    /**
     * The large image's address. Subclasses show other kinds of map through the same screen.
     */
    protected String getImageUrl() {
        // For hall "4" and image "a.png", the path ends in hall4/a.png.
        return "http://maps-server.example/img/uploads/builder_bases/large/hall"+mHall+"/"+mImage;
    }

    /**
     * Where the view, like and download counters of this kind of map are posted.
     */
    protected String getCountersUrl() {
        return "http://maps-server.example/builder_bases/";
    }

    protected String getTitleText() {
        // For hall "3" and id "12" this shows "Builder Hall 3: #12".
        return "Builder Hall "+mHall+": #"+mId;
    }
    /**
     * When no interstitial is loaded, the download dialog opens directly, so every download ends
     * at that dialog.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showDownloadMessage();
        }
    }
    private boolean isDownloaded(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The flag is keyed per map id and defaults to false, so a map never downloaded before
        // counts as new.
        return prefs.getBoolean("isDownloaded_"+mId,false);
    }

    private void saveDownload(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isDownloaded_"+mId , true);
        // commit writes synchronously, so the flag is stored before the count is raised and
        // posted.
        editor.commit();

    }
    private void saveLike(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLiked_"+mId , true);
        editor.commit();

    }
    private boolean isLiked(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("isLiked_"+mId,false);
    }

    /**
     * Unknown keys return "0", which onCreate shows as the like count.
     */
    private String getPrefValue(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString(key,"0");
    }

    private void savePrefValue(String key, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key , value);
        editor.commit();

    }

    /**
     * The file is fetched on every call; DownloadTask raises and posts the count only after the
     * first successful download per id.
     */
    private void startDownload(){

            new DownloadTask().execute();


    }
    /**
     * Changes only the display: mDownload "7" shows 8 while mDownload keeps "7".
     */
    private void updateDownloadCount(){
        int downloadCount = Integer.parseInt(mDownload)+ 1;
        mDownloadCountText.setText(Integer.toString(downloadCount));
    }
    private void updateDownloadServer(){
        new UpdateDownloadCountTask().execute();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.share){

            // Share acts only when the ImageView holds a bitmap that could be written to disk;
            // otherwise the menu tap does nothing beyond the default handling.
            Uri bmpUri = getLocalBitmapUri(mImageView);
            if (bmpUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the shown bitmap to app-specific external storage and returns a file Uri. It returns
     * null for a non-bitmap drawable or when writing fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        Uri bmpUri = null;
        try {
            // The timestamp makes each share a new file rather than overwriting the last one.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Runs on a background thread from DownloadTask. The file lands in the Download folder of
     * external storage, named by fileName.
     */
    public void DownloadFromUrl(String imageURL, String fileName) throws IOException {
        URL url = new URL(imageURL);
        File downloadDir = new File(Environment.getExternalStorageDirectory() + "/Download");
        File file = new File(downloadDir, fileName);
        // Comparing canonical paths rejects names such as ones containing "../" that would
        // resolve outside the Download folder.
        if (!file.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }

        /* Open a connection to that URL. */
        URLConnection ucon = url.openConnection();

        /*
         * Define InputStreams to read from the URLConnection.
         */
        InputStream is = ucon.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);

        /*
         * Read bytes to the Buffer until there is nothing more to read(-1).
         */
        ByteArrayBuffer baf = new ByteArrayBuffer(50);
        int current = 0;
        try {
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
        } finally {
            bis.close();
        }


        /* Write the bytes read to the file. */
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(baf.toByteArray());
        } finally {
            fos.close();
        }

    }

    /**
     * doInBackground returns 1 when the file is saved and 0 when the download failed.
     * onPostExecute, and with it the interstitial or dialog, runs either way.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Integer>{
        @Override
        protected Integer doInBackground(Void... params) {
            try{
                DownloadFromUrl(mUrl, mImage);
                return 1;
            }catch (Exception e){
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
            return 0;
        }
        protected void onPostExecute(Integer result) {
            try{
                showInterstitial();
                if(result == 1 && isDownloaded() == false){
                    saveDownload();
                    updateDownloadCount();
                    updateDownloadServer();
                }
                super.onPostExecute(result);
            }catch(Exception e){

            }

        }
    }

    /**
     * Posts to the server's download counter for mId; the result is ignored and failures are only
     * logged.
     */
    private class UpdateDownloadCountTask extends AsyncTask<Void, Void, Integer>{
        @Override
        protected Integer doInBackground(Void... params) {
            try{
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("key", ""));
                String url =  getCountersUrl()+"update_downloads/"+mId;
                json.postData(url, data);
            }catch (Exception e){
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
            return 1;
        }
        protected void onPostExecute(Integer result) {
            try{
                super.onPostExecute(result);
            }catch(Exception e){

            }

        }
    }

    /**
     * Same shape as UpdateDownloadCountTask, but posts to the like counter for mId.
     */
    private class UpdateLikeCountTask extends AsyncTask<Void, Void, Integer>{
        @Override
        protected Integer doInBackground(Void... params) {
            try{
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("key", ""));
                String url =  getCountersUrl()+"update_likes/"+mId;
                json.postData(url, data);
            }catch (Exception e){
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
            return 1;
        }
        protected void onPostExecute(Integer result) {
            try{
                super.onPostExecute(result);
            }catch(Exception e){

            }

        }
    }

    /**
     * Same shape again, posting to the view counter for mId.
     */
    private class UpdateViewsTask extends AsyncTask<Void, Void, Integer>{
        @Override
        protected Integer doInBackground(Void... params) {
            try{
                Json json = new Json();
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("key", ""));
                String url =  getCountersUrl()+"update_views/"+mId;
                json.postData(url, data);
            }catch (Exception e){
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
            return 1;
        }
        protected void onPostExecute(Integer result) {
            try{
                super.onPostExecute(result);
            }catch(Exception e){

            }

        }
    }

    /**
     * The full-screen dialog is shown first. The native ad is then requested, and the dialog is
     * handed to NativeAdsAdvancedManager. Each call builds a new manager, replacing the previous
     * mAdManager.
     */
    private void showDownloadMessage() {

        final Dialog nativeDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        nativeDialog.setContentView(R.layout.dialog_download);
        nativeDialog.setTitle("Map download");
        Button ok = (Button) nativeDialog.findViewById(R.id.ok);
        Button cancel = (Button) nativeDialog.findViewById(R.id.cancel);
        ImageView close = (ImageView) nativeDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeDialog.dismiss();
            }
        });
        // if decline button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                nativeDialog.dismiss();
            }
        });

        nativeDialog.show();
        final NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                .inflate(R.layout.ad_app_install, null);
        final NativeContentAdView adView2 = (NativeContentAdView) getLayoutInflater()
                .inflate(R.layout.ad_content, null);
        mAdManager = new NativeAdsAdvancedManager(this, adView, adView2,ADMOB_AD_UNIT_ID);
        mAdManager.refreshAd(true,true,nativeDialog );

    }


    /**
     * The rate button opens the store page for this app's own package; "later" only dismisses the
     * dialog.
     */
    private void showRatingDialog() {

        final Dialog nativeDialog = new Dialog(this);
        nativeDialog.setContentView(R.layout.dialog_rating);
        nativeDialog.setTitle("Rate Us");
        Button ok = (Button) nativeDialog.findViewById(R.id.rate);

        Button cancel = (Button) nativeDialog.findViewById(R.id.later);

        // if decline button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                nativeDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeDialog.dismiss();
                BuilderBaseDetailActivity.this.openApp(BuilderBaseDetailActivity.this, "com.lorrevo.cocmaps");
            }
        });

        nativeDialog.show();

    }
    /**
     * One-time promo dialog whose ok button opens another app's store page; the image spins while
     * it is open.
     */
    private void showAdsDialog() {

        final Dialog nativeDialog = new Dialog(this);
        nativeDialog.setContentView(R.layout.dialog_ads_gems);
        nativeDialog.setTitle("Download Now");
        Button ok = (Button) nativeDialog.findViewById(R.id.ok);
        Button cancel = (Button) nativeDialog.findViewById(R.id.cancel);
        ImageView image = (ImageView) nativeDialog.findViewById(R.id.image);
        TextView text = (TextView) nativeDialog.findViewById(R.id.text);
        // if decline button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                nativeDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeDialog.dismiss();
                BuilderBaseDetailActivity.this.openApp(BuilderBaseDetailActivity.this, "com.topappstudios.cocgems");
            }
        });

        nativeDialog.show();
        rotateImage(image);

    }

    private void rotateImage(ImageView image){
        // Pivots at the image centre. Ten turns in 35000 ms means one turn every 3.5 seconds,
        // repeated until the view is gone.
        RotateAnimation r = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setRepeatCount(Animation.INFINITE);
        r.setDuration(35000L);

        // Start animating the image
        image.startAnimation(r);
    }
    /**
     * Tries the store app's market: URI first. If no activity handles it,
     * ActivityNotFoundException falls back to the store web page.
     */
    public void openApp(Context context, String appPackageName) {
        try {
            // Open the store app's page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex.install must run in attachBaseContext, before classes from secondary dex files
        // are loaded.
        MultiDex.install(this);
    }

}
