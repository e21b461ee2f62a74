/*
 * Displays one image, loading the URL passed in the "imgId" extra through a Picasso instance built
 * for this screen. Its downloader adds a Referer header set to the application's server URL to
 * each request, and onDestroy shuts that instance down. The toolbar's up arrow acts as the back
 * button.
 */
package com.milevel.camu.mycamuapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ProfileImageViewerActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView profileImg;
    private Picasso picasso;
    private MyCamuApplication myCamu=MyCamuApplication.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image_viewer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        profileImg = (ImageView)findViewById(R.id.profImg);

        String imgUrl=null;

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        if(getIntent()!=null&&getIntent().getStringExtra("imgId")!=null){
            // The extra is treated as a full URL and parsed with Uri.parse before loading.
            imgUrl= getIntent().getStringExtra("imgId");

        }
        new Picasso.Builder(this);
       // The overridden openConnection lets the stock connection open first, then sets the Referer
       // header before Picasso sends the request.
       picasso = new Picasso.Builder(this) .downloader(new UrlConnectionDownloader(this) {
           @Override protected HttpURLConnection openConnection(Uri path) throws IOException {
               HttpURLConnection connection = super.openConnection(path);
               connection.setRequestProperty("Referer", myCamu.getUrlServer());
               return connection;
           }
       }) .build();
        // Without the extra nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if(imgUrl!=null){

            picasso.load(Uri.parse(imgUrl)).into(profileImg);
        }


    }
    @Override
    protected void onDestroy() {
        // This screen's own Picasso, with its threads and cache, ends with the screen.
        picasso.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
