/*
 * Shows one holiday or event passed in through Intent extras: its name, description, a date or
 * date range, and a list of gallery links. onCreate reads the extras once and reformats the
 * ISO-style timestamps to day-month-year text. It shows the end date only for entries not marked
 * as one day, and inflates one clickable row per gallery that opens GalleryListActivity for that
 * gallery id.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.util.Date;

public class HolidayEventsDetailsActivity extends AppCompatActivity {

    private TextView txtEvntNm;
    private TextView txtEvntFrmDate;
    private TextView txtEvntDetails;
    private TextView linkGallery;
    private TextView txtEvntToDate;
    private TextView txtTo;
    private TextView txtnophoto;

    LinearLayout linearLayout;
    LinearLayout gallerryLinkLayout;

    /**
     * Formatted start and end dates; the start date is set only when both timestamps parse.
     */
    String frmEvntDate;
    String toEvntDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidayevnt_details);

        txtEvntNm = (TextView) findViewById(R.id.eventNm);
        txtEvntFrmDate = (TextView) findViewById(R.id.evntDate);
        txtEvntToDate = (TextView) findViewById(R.id.txtToDate);
        txtTo = (TextView) findViewById(R.id.txtTo);
        txtEvntDetails = (TextView) findViewById(R.id.evntDesc);
        linearLayout = (LinearLayout) findViewById(R.id.gallery_link);
        txtnophoto = (TextView) findViewById(R.id.no_photo);

        // Visible by default and hidden once the loop below adds at least one gallery link.
        txtnophoto.setVisibility(View.VISIBLE);


        Toolbar mToolbar = (Toolbar) findViewById(R.id.holidayevnt_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            // common structure for toolbar with back button
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The toolbar title uses the same EventName extra as the heading below.
                getSupportActionBar().setTitle(getIntent().getStringExtra("EventName"));
            }
        }

        // A missing name or description extra shows a dash instead of empty text.
        if (getIntent().getStringExtra("EventName") != null) {
            txtEvntNm.setText(getIntent().getStringExtra("EventName"));
        } else {
            txtEvntNm.setText("-");

        }

        if (getIntent().getStringExtra("Desc") != null) {
            txtEvntDetails.setText(getIntent().getStringExtra("Desc"));
        } else {
            txtEvntDetails.setText("-");

        }

        // The input is a timestamp with milliseconds and a literal Z; the output is a two-digit
        // day, short month name and two-digit year.
        MyCamuSimpleDateFormat sdf = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        MyCamuSimpleDateFormat outputFt = new MyCamuSimpleDateFormat("dd-MMM-yy");
        // Both timestamps are parsed before any text is set, so if either parse fails the
        // exception is caught and neither date view changes from its layout state.
        try {
            Date frmDate = sdf.parse(getIntent().getStringExtra("HldDtFrom"));
            Date toDate = sdf.parse(getIntent().getStringExtra("HldDtTo"));
            frmEvntDate = outputFt.format(frmDate);
            txtEvntFrmDate.setText(frmEvntDate);

            toEvntDate = outputFt.format(toDate);
            // getBoolean returns false when IsOneDay is absent, so the end date and the to label
            // are shown unless the sender marks a one-day entry.
            if (!getIntent().getExtras().getBoolean("IsOneDay")) {
                    txtEvntToDate.setText(toEvntDate);
                    txtEvntToDate.setVisibility(View.VISIBLE);
                    txtTo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Galleries arrive as a count plus indexed extras GalleryNm0, GalleryId0, GalleryNm1 and
        // so on. The count defaults to 0, which adds no links and leaves the no-photo text shown.
        int count = getIntent().getIntExtra("count", 0);
        for (int i = 0; i < count; i++) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linkItemView = inflater.inflate(R.layout.gallery_link_event_list, null);
            gallerryLinkLayout = (LinearLayout) linkItemView.findViewById(R.id.gallery_layout);
            linkGallery = (TextView) linkItemView.findViewById(R.id.gallery_evnt_link);

            linkGallery.setText(getIntent().getStringExtra("GalleryNm" + i));
            // Copied into a final local so each row's listener keeps its own id rather than the
            // one from the last pass of the loop.
            final String galleryIds = getIntent().getStringExtra("GalleryId" + i);
            linkGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), GalleryListActivity.class);
                    i.putExtra("GalleryId", galleryIds);
                    // Passes this screen's name as an extra alongside the gallery id.
                    i.putExtra("HolidayEventsDetailsActivity", "HolidayEventsDetailsActivity");
                    startActivity(i);
                }
            });

            linearLayout.addView(gallerryLinkLayout);
            // INVISIBLE keeps the text's space in the layout, unlike GONE.
            txtnophoto.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever started it.
        finish();
        return true;
    }

}
