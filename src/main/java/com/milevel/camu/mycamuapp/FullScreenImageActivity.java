package com.milevel.camu.mycamuapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.adapters.ViewPagerAdapter;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;

import java.util.ArrayList;
import java.util.List;

/*
 *
* @description - Displays student gallery image in full screen.Implements SwipeView.
 */


public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout titLayout;
    /*Hold SwipeView*/
    private ViewPager viewPager;

    /*Hold Backimageview*/
    private ImageView backImageView;

    /*Hold Image title*/
    String sTittle;

    /*TittleTextView*/
    private TextView imageTittleTextView;

    /*Hold position Linear*/
    private LinearLayout posLayout;

    /*Hold Current postion if Image*/
    private TextView curTextView;

    /*Hold Total Number Of Image*/
    private TextView totalTextView;

    /*Hold Progressbar*/
    private ProgressBar mProgressbar;

    /*hold Current Image Index */
    private int sCurImageID;

    /*Hold Image Details*/
    private List<GalleryImageModel> imageModelList = new ArrayList<>();

    /*Hold  Current imagetitle*/
    private String sName;

    /*Hold Current position of Image*/
    private int newPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_layout);
        Intialiseview();
    }

    /**
     * Suppresses the lint warning for the concatenated strings passed to setText.
     */
    @SuppressLint("SetTextI18n")
    private void Intialiseview() {
        backImageView = (ImageView) findViewById(R.id.backImageView);
        imageTittleTextView = (TextView) findViewById(R.id.tittleTextView);
        curTextView = (TextView) findViewById(R.id.curTextView);
        totalTextView = (TextView) findViewById(R.id.totTextView);
        mProgressbar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        titLayout = (LinearLayout) findViewById(R.id.titlayout);
        posLayout = (LinearLayout) findViewById(R.id.posTextView);
        /*
        *
        * Receive main activity intent
         */
        Intent intent = getIntent();
        // The caller must put a Serializable list of GalleryImageModel under "FullViewImage". The
        // cast is unchecked, and the size() call below needs it non-null.
        imageModelList = (List<GalleryImageModel>) intent.getSerializableExtra("FullViewImage");
        sTittle = intent.getStringExtra("CurrentTittle");
        // Bundle.getInt yields 0 when "ImagePos" is absent, so the first image is shown by
        // default. ViewPager clamps an index past the end of the list.
        sCurImageID = intent.getExtras().getInt("ImagePos");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerAdapter viewPagerNewAdapter = new ViewPagerAdapter(this, imageModelList, sTittle);
        /*
        * Show the images in the swipe view.
         */
        mProgressbar.setVisibility(View.VISIBLE);
        // With no images the pager gets no adapter, and the counter reads "of 0".
        if (viewPagerNewAdapter.getCount() != 0) {
            mProgressbar.setVisibility(View.GONE);
            viewPager.setAdapter(viewPagerNewAdapter);
            viewPager.setCurrentItem(sCurImageID);
            // The title and position follow the page on screen (the pager also builds its
            // neighbours).
            setCurrentImageDetailsToView(sTittle, sCurImageID);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentImageDetailsToView(imageModelList.get(position).getAttchName(), position);
                }
            });
        }

        /*
        Show total number of images
         */
        totalTextView.setText(" " + getResources().getString(R.string.of) + " " + String.valueOf(imageModelList.size()) + " ");
        backImageView.setOnClickListener(this);
    }

    /*
    *
    * Display current image position and title
     */
    public void setCurrentImageDetailsToView(String imageName, int position) {

        this.sName = imageName;
        this.newPosition = position;
        imageTittleTextView.setText(sName);
        curTextView.setText(" " + String.valueOf(newPosition + 1));

    }

    /*
    *
    * Show or hide the image title and position layouts
     */


    public void showImage(boolean isTouch) {
        if (isTouch) {
            titLayout.setVisibility(View.VISIBLE);
            posLayout.setVisibility(View.VISIBLE);

        } else {
            titLayout.setVisibility(View.GONE);
            posLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                // Goes through onBackPressed, the same path as the system back key, while the
                // toolbar Up action calls finish directly.
                onBackPressed();
                break;
        }
    }

    /**
     * @description - On back pressed, navigate the user to the parent activity
     */

    @Override
    public boolean onSupportNavigateUp() {
            finish();
        return true;
    }
}
