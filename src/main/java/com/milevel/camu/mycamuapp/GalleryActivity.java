/*
 * Loads the gallery image list for the current student's institution and shows it in a grid, with
 * an error view when nothing can be shown. InitialiseView binds the views, sets up the toolbar,
 * and fills mProgression and mConstants before starting GetGalleryImage, whose background step
 * reads both. That task posts the progression's InId as JSON, parses the reply through
 * ImageWrapper and ImageOutput into galImageModelList, and returns a status code; onPostExecute
 * uses that code and the list size to choose between the grid, the error layout and an info
 * message.
 */
package com.milevel.camu.mycamuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.github.kevinsawicki.wishlist.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.GalleryAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GalleryModel;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 *
* @description - Shows student all gallery images.
 */


public class GalleryActivity extends AppCompatActivity {
    
    /*
     * @description - Hold toolbar
     */
    private Toolbar toolbar;


    
    /*
     * @description - Hold gridview
     */
    private GridView mGridView;


    
    /*
     * @description - Hold galleryModel list
     */
    List<GalleryModel> galImageModelList = new ArrayList<>();


    
    /*
     * @description - Hold imagewrapper class
     */
    ImageWrapper mImageWrapper;


    
    /*
     * @description - Hold instance of this activity
     */
    private Activity thisActivity;


    
    /*
     * @description - Hold progression object
     */
    private Progression mProgression;


    
    /*
     * @description - Hold  Constants object
     */
    private Constants mConstants;


    
    /*
     * @description - Hold mycamu instance
     */
    private MyCamuApplication mycamu = MyCamuApplication.getInstance();



    
    /*
     * @description - Hold linearErrormsg view
     */
    private View linearErrormsg;


    
    /*
     * @description - Hold progressbar
     */
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_layout);
        InitialiseView();
    }


    
    /*
    * @description - Inititalise screen
     */
    @SuppressLint("RestrictedApi")
    private void InitialiseView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        mGridView=(GridView)findViewById(R.id.gridView);
        linearErrormsg=findViewById(R.id.linearErrormsg);

        if(toolbar!=null)
        {
        setSupportActionBar(toolbar);
        // Enable the Up button
        if(getSupportActionBar()!=null)
        {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(R.string.gallery);
                }

        }


        // These fields and thisActivity must be set before the task starts at the end of this
        // method, since doInBackground and onPostExecute read them.
        mProgression=mycamu.getProgessionForCurrentStudent();
        mConstants=new Constants();
        thisActivity=this;
        // No parameters are passed; the request body is built from mProgression inside the task,
        // and the thread-pool executor keeps it from queuing behind other AsyncTasks.
        new GetGalleryImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   }

   /*
   * @description - On back pressed, navigate the user to the parent activity.
    */

    @Override
    public boolean onSupportNavigateUp() {
            finish();
        return true;
    }

    
    /*
    * @description - Hold image details output
     */


    class ImageOutput {

        /**
         * Filled by Gson from the reply's data array; stays null if that key is absent.
         */
        List<GalleryModel> data;

        public List<GalleryModel> getData() {
            return data;
        }

        public void setData(List<GalleryModel> data) {
            this.data = data;
        }

    }

    
    /*
    * @description - Hold imageoutput
     */

    class ImageWrapper {

        /**
         * Maps the top-level output object of the reply.
         */
        ImageOutput output;

        
        public ImageOutput getOutput() {
            return output;
        }

    }

    class GetGalleryImage extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility( View.VISIBLE);
            linearErrormsg.setVisibility(View.GONE);
            // Starting from an empty list means a failed or empty load cannot show items left over
            // from an earlier run.
            galImageModelList=new ArrayList<>();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (NetworkUtil.isInternetAvailable()) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    // InId is sent as a string, so an id of 42 becomes {"InId":"42"}.
                    jsonObject.put("InId", String.valueOf(mProgression.getInId()));
                    HttpRequest httpRequest =
                            HttpRequest
                                    .post(mConstants.getPOST_GET_GALLERY_IMAGE())
                                    .header("token", "YOUR_API_TOKEN")
                                    .contentType("application/json")
                                    .send(jsonObject.toString());

                    if (httpRequest.ok()) {

                        Gson gson = new GsonBuilder().create();

                        String resValue = httpRequest.body();

                            // Kept in a field so the parsed wrapper outlives this call; only its
                            // data list is used below.
                            mImageWrapper = gson.fromJson(resValue, ImageWrapper.class);
                            if (mImageWrapper != null && mImageWrapper.getOutput()!= null
                                    && mImageWrapper.getOutput().getData() != null) {
                                // Written on the background thread and read in onPostExecute,
                                // which AsyncTask runs on the main thread after this method
                                // returns.
                                galImageModelList=mImageWrapper.getOutput().getData();
                                return 100;
                            }else{
                                // A 2xx reply without output or data; onPostExecute treats this
                                // like 100 and, with the list still empty, shows the error layout
                                // without a message.
                                return 0;
                            }

                    }else{
                        return 2;
                    }

                } catch (Exception e) {
                    // This also covers JSON building and Gson parsing failures, so a malformed
                    // body is reported as the same generic error as a non-2xx status.
                    return 2;
                }

            } else {// no network
                // Status codes: 100 list loaded, 0 no data, 2 request or parse failure, -1 no
                // network.
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer i) {


            mProgressBar.setVisibility(View.GONE);
                // Only -1 and 2 show a message; every other code falls through to the list-size
                // check below.
                if(i==-1)
                {
                    mGridView.setVisibility(View.GONE);
                    linearErrormsg.setVisibility(View.VISIBLE);
                    ActivityUtils.shwInfo(thisActivity,getString(R.string.no_network) );

                }else if(i==2){
                    mGridView.setVisibility(View.GONE);
                    linearErrormsg.setVisibility(View.VISIBLE);
                    ActivityUtils.shwInfo(thisActivity,getString(R.string.err_oops_something_went_wrong));
                }else{
                    // For example, a reply whose data holds 3 entries gives size 3 and shows the
                    // grid; an empty array, or code 0, shows linearErrormsg instead.
                    if (galImageModelList.size() > 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        linearErrormsg.setVisibility(View.GONE);
                        GalleryAdapter galleryAdapter =
                                new GalleryAdapter(GalleryActivity.this, R.layout.galleryitems_list, galImageModelList);
                        mGridView.setAdapter(galleryAdapter);
                        galleryAdapter.notifyDataSetChanged();
                    }else{
                        mGridView.setVisibility(View.GONE);
                        linearErrormsg.setVisibility(View.VISIBLE);
                    }
            }
        }
    }
}
