/*
 * Shows a grid of gallery images, taken either from a GalleryModel passed in the launching intent
 * or from a server request. The choice between the two depends on which intent extra matches its
 * key. Both paths append images to imageModelList, then fill in the title, the date and the count,
 * attach a GalleryImageListAdapter, and open FullScreenImageActivity when an image is tapped. The
 * server path runs GetGalleryImage, which POSTs the institution and gallery ids. Gson parses the
 * reply through ImageWrapper and ImageOutput into galImageModelList on a background thread, and
 * the UI thread reads that list in onPostExecute.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.GalleryImageListAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.models.GalleryModel;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GalleryListActivity extends AppCompatActivity {

    /**
     * Only ever appended to, never cleared, so it accumulates images from every gallery shown;
     * both the adapters and the click handlers read this same list.
     */
    private List<GalleryImageModel> imageModelList = new ArrayList<>();
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private TextView dateTextView,coutTextView,titTextView;
    private Toolbar toolbar;
    /**
     * Shared by both view builders; a failed parse leaves the value from any earlier parse in
     * place.
     */
    private Date date;
    private Constants mConstants = new Constants();
    String galleryId;
    private Progression mProgression;
    private Activity thisActivity;
    ImageWrapper mImageWrapper;
    List<GalleryModel> galImageModelList = new ArrayList<> ();
    private final String HOLIDAY_ACTIVITY="HolidayEventsDetailsActivity";
    private final String GALLERY_ACTIVITY="GalleryActivity";
    String holidayEventsDetailsActivityReq;
    String galleryActivityReq;
    MyCamuApplication mycamu = MyCamuApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_list_layout);

        thisActivity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mGridView = (GridView) findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        dateTextView = (TextView) findViewById(R.id.datTextView);
        coutTextView = (TextView) findViewById(R.id.couTextView);
        titTextView = (TextView) findViewById(R.id.titTextView);

        // Sent in the server request as "_id"; when the extra is absent, String.valueOf turns it
        // into the text "null".
        galleryId = getIntent().getStringExtra("GalleryId");

        holidayEventsDetailsActivityReq=getIntent().getStringExtra(HOLIDAY_ACTIVITY);
        galleryActivityReq=getIntent().getStringExtra("galleryActivity");

        // The "galleryActivity" extra is checked first, so an intent that carries both matching
        // extras takes the local path and makes no request. When neither matches, nothing is
        // loaded and the screen stays empty.
        if (galleryActivityReq != null && galleryActivityReq.equals(GALLERY_ACTIVITY)){
            try {
                initialiseView();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if (holidayEventsDetailsActivityReq != null && holidayEventsDetailsActivityReq.equals(HOLIDAY_ACTIVITY)){
            GetGalleryImage getGalleryImage = new GetGalleryImage();
            getGalleryImage.execute();
        }

    }

    /**
     * Does nothing when "imageListData" is absent. A date that does not parse is left blank.
     */
    private void initialiseView() throws java.text.ParseException {

             // The model must be Serializable, because it is read back with getSerializableExtra.
             GalleryModel galleryModel = (GalleryModel) getIntent().getSerializableExtra("imageListData");
            if (galleryModel != null) {
                if (toolbar != null) {
                    setSupportActionBar(toolbar);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setTitle(galleryModel.getNm());
                    }
                }
                titTextView.setText(galleryModel.getNm());
                imageModelList.addAll(galleryModel.getImg());

                // The input pattern quotes 'Z' as a literal, so only text in exactly this shape
                // parses; the output pattern keeps its leading space in the displayed date.
                MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                MyCamuSimpleDateFormat Outformatt = new MyCamuSimpleDateFormat(" dd-MMM-yyyy");

                try {
                    date = format.parse(galleryModel.getDt());
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                String sDate = date != null ? Outformatt.format(date) : "";

                dateTextView.setText(sDate);
                coutTextView.setText(String.valueOf(imageModelList.size()));

                GalleryImageListAdapter imageListAdapter = new GalleryImageListAdapter(this, R.layout.gallerymultiple_item, imageModelList);
                // The progress bar is hidden and the adapter set only when there is at least one
                // image; with zero images the spinner stays visible and the grid has no adapter.
                mProgressBar.setVisibility(View.VISIBLE);
                    if (imageListAdapter.getCount()!=0){
                    mProgressBar.setVisibility(View.GONE);
                    mGridView.setAdapter(imageListAdapter);
                }
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(GalleryListActivity.this,FullScreenImageActivity.class);
                        // The cast works because imageModelList is an ArrayList. The full list is
                        // passed and the tapped position indexes into it, in the same order the
                        // adapter shows it.
                        intent.putExtra("FullViewImage", (Serializable) imageModelList);
                        intent.putExtra("CurrentTittle", imageModelList.get(position).getAttchName());
                        intent.putExtra("CurrentImageId", imageModelList.get(position).getAttchID());
                        // Captured by the anonymous listener, which is allowed because
                        // galleryModel is effectively final.
                        intent.putExtra("ImageTittle", galleryModel.getNm());
                        intent.putExtra("ImagePos", position);
                        Log.d("clickpos:", String.valueOf(position));
                        startActivity(intent);
                    }
                });

            }




    }

    /**
     * Everything happens inside the toolbar check, so no views are filled when the layout has no
     * toolbar. Each pass of the loop appends that gallery's images and then rebuilds the adapter
     * and the listener. For galleries of 3 and 2 images the count reads 3 and then 5, while the
     * title and date end up showing the last gallery. Unlike initialiseView, no "ImageTittle"
     * extra is sent on a tap.
     */
    private void initialiseGalleryView(){

        if (galImageModelList != null) {
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                for(int i=0;i<galImageModelList.size();i++) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setTitle(galImageModelList.get(i).getNm());
                    }
                    titTextView.setText(galImageModelList.get(i).getNm());
                    imageModelList.addAll(galImageModelList.get(i).getImg());

                    MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    MyCamuSimpleDateFormat Outformatt = new MyCamuSimpleDateFormat(" dd-MMM-yyyy");

                    // On a parse failure, date keeps whatever it held before (blank when none).
                    try {
                        date = format.parse(galImageModelList.get(i).getDt());
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    String sDate = date != null ? Outformatt.format(date) : "";

                    dateTextView.setText(sDate);
                    coutTextView.setText(String.valueOf(imageModelList.size()));

                    GalleryImageListAdapter imageListAdapter = new GalleryImageListAdapter(this, R.layout.gallerymultiple_item, imageModelList);
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (imageListAdapter.getCount() != 0) {
                        mProgressBar.setVisibility(View.GONE);
                        mGridView.setAdapter(imageListAdapter);
                    }
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(GalleryListActivity.this, FullScreenImageActivity.class);
                            intent.putExtra("FullViewImage", (Serializable) imageModelList);
                            intent.putExtra("CurrentTittle", imageModelList.get(position).getAttchName());
                            intent.putExtra("CurrentImageId", imageModelList.get(position).getAttchID());
                            intent.putExtra("ImagePos", position);
                            startActivity(intent);
                        }
                    });
                }
            }


        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Gson fills the field by name from the "data" array inside "output".
     */
    class ImageOutput {

        List<GalleryModel> data;

        public List<GalleryModel> getData() {
            return data;
        }

        public void setData(List<GalleryModel> data) {
            this.data = data;
        }
    }



    /**
     * Mirrors a reply shaped as {"output":{"data":[...]}}. A missing "output" leaves the field
     * null, which doInBackground checks for.
     */
    class ImageWrapper{

        ImageOutput output;

        public ImageOutput getOutput() {
            return output;
        }
    }

    /**
     * The result is 1 when the server answered OK, and the view is built from whatever
     * galImageModelList holds. No network, a failed or a throwing request return 0.
     */
    class GetGalleryImage extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... strings) {

            // Stays 0 unless a request succeeds, so being offline and having the request throw end
            // in the same result.
            int res = 0;

            if (NetworkUtil.isInternetAvailable()) {

                try {
                    // The current student's progression supplies the "InId" value; if this is
                    // null, the next line throws and the exception is caught below.
                    mProgression = mycamu.getProgessionForCurrentStudent();

                    JSONObject postReqObj = new JSONObject();
                    postReqObj.put("InId", String.valueOf(mProgression.getInId()));
                    postReqObj.put("_id", String.valueOf(galleryId));

                    HttpRequest mHttpRequest = HttpRequest.post(mConstants.getPOST_GET_GALLERY_IMAGE())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postReqObj.toString());

                    // ok() is true only for HTTP 200; any other status leaves res at 0.
                    if (mHttpRequest.ok()) {

                        Gson mapper = new GsonBuilder().create();

                        String resValue = mHttpRequest.body();

                        mImageWrapper = mapper.fromJson(resValue,ImageWrapper.class);

                        // When the reply lacks output or data, galImageModelList keeps its empty
                        // initial list, yet res still becomes 1, so an empty view is built.
                        if (mImageWrapper != null && mImageWrapper.getOutput() != null && mImageWrapper.getOutput().getData()!=null){
                            galImageModelList = mImageWrapper.getOutput().getData();
                        }
                        res = 1;

                    }

                } catch (Exception exe) {
                    exe.printStackTrace();
                }

            }

            return res;
        }
        @Override
        protected void onPostExecute(Integer res) {

            super.onPostExecute(res);

            // A result of 0 always shows the no_network message, even when the failure came from
            // the request or the parsing rather than from connectivity.
            if (res == 0) {
                ActivityUtils.shwInfo(thisActivity, getString(R.string.no_network));
            }
             else {
                initialiseGalleryView();
            }

        }

    }
}
