/*
 * Shows one assignment passed in the launching intent: title, subject, either a rating or a
 * submitted status, HTML content with links, due and posting dates, and a list of attachments. The
 * read status is then reported. Tapping an attachment row stores its position and starts a
 * download, either only saving the file or opening it afterwards. A permission result carrying
 * DownloadUtil's request code runs that same download again, using the stored position and flag.
 * Back and Up both open the main screen on its assignments page instead of returning through the
 * back stack.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AttachmentRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.models.Attachment;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.text.ParseException;
import java.util.Date;

@SuppressWarnings("ALL")
public class AssignmentDetailActivity extends MyCamuBaseActivity implements AttachmentRecyclerAdapter.OnItemClickListener {
    final private static String TAG = AssignmentDetailActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Assignment assignment;
    private String assignmentId;
    private TextView txtTitle, txtSubject, txtDuedate, txtContent,txtNoAttachment;
    private CoordinatorLayout rootLayout;

    private TextView txtAttachmentHeader,txtPostDate,txtStatus;

    private FloatingActionButton fabBtn;
    private NestedScrollView nestedScrollView;
    private LinearLayout attachmentLayout;

    private RatingBar ratingBar;
    /**
     * Index into assignment.getAttachments(), set by onItemClick before any download starts, and
     * read again if a permission grant replays the download.
     */
    private int attachmentPosition;
    /**
     * Remembers whether the last requested download should open the file, so
     * onRequestPermissionsResult can repeat the request exactly.
     */
    private boolean shouldViewDownloadedFile;

    private Constants constants = new Constants();

    /**
     * Starts at 0, so the rating bar shows zero stars when the rating is missing or not a number.
     */
    private Float Rtng = 0f;
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_detail);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                //noinspection ConstantConditions
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        // The assignment is read only when the extras contain the "assignment" key; otherwise it
        // stays null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("assignment")) {
            assignment = (Assignment) getIntent().getExtras().getSerializable("assignment");
        }

        assignmentId = getIntent().getStringExtra("Assignmentid");

        // Every view is looked up and filled only inside this block, so without an assignment the
        // layout stays at its defaults. readStatus below still runs and does its own null check.
        if(assignment != null) {
            txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtSubject = (TextView) findViewById(R.id.txtSubject);
            txtDuedate = (TextView) findViewById(R.id.txtDueDate);
            txtContent = (TextView) findViewById(R.id.txtContent);
            txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtNoAttachment = (TextView) findViewById(R.id.txtNoAttachment);
            ratingBar = (RatingBar) findViewById(R.id.assignmentRating);
            rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            ratingBar.setVisibility(View.GONE);

            fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);
            collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            nestedScrollView = (NestedScrollView) findViewById(R.id.assignment_content_scrollView);

            txtAttachmentHeader = (TextView) findViewById(R.id.attchmentHeader);
            attachmentLayout = (LinearLayout) findViewById(R.id.attachmentLayout);
            txtPostDate = (TextView) findViewById(R.id.txtPostDt);

            nestedScrollView.setSmoothScrollingEnabled(true);
            nestedScrollView.setScrollbarFadingEnabled(true);

            recyclerView = (RecyclerView) findViewById(R.id.attachmentRecyclerList);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(llm);
            // The attachment list must be non-null: it is also sized here and indexed later in
            // intiFileDownloadAndView.
            attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(this, assignment.getAttachments());
            recyclerView.setAdapter(attachmentRecyclerAdapter);
            recyclerView.setItemAnimator(new CustomRecyclerAnimation());

            int attachmentCardHeight = (int) getResources().getDimension(R.dimen.attachmentCardHeight);

            // Gives the list a fixed height of one card per item plus one spare card. For example,
            // 3 attachments with an 80 px card give 80 × 4 = 320 px.
            recyclerView.getLayoutParams().height = attachmentCardHeight * (attachmentRecyclerAdapter.getItemCount() + 1);
            recyclerView.setFocusable(false);
            attachmentRecyclerAdapter.setOnItemClickListener(this);

            // The empty message is only ever made visible here, never hidden again.
            if (assignment.getAttachments().size() <= 0) {
                txtNoAttachment.setVisibility(View.VISIBLE);
            }


            fabBtn.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_attachment).colorRes(R.color.colorPrimaryIcon));

            fabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With attachments present, it scrolls to them and reports the count, for
                    // example "2 " followed by the found-attachments text. Otherwise it only shows
                    // the none-found message.
                    if (attachmentRecyclerAdapter.getItemCount() > 0) {
                        scrollToAttachment();

                        String messageString = attachmentRecyclerAdapter.getItemCount() + " "+
                                getResources().getString(R.string.message_x_attachments_found);

                        showSnackBar(rootLayout, messageString, getResources().getString(R.string.reg_ok));

                    } else {
                        showSnackBar(rootLayout, getResources().getString(R.string.message_no_attachments_found), getResources().getString(R.string.reg_ok));
                    }

                }
            });

            collapsingToolbarLayout.setTitle(getResources().getString(R.string.assignment_details));
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);


            txtTitle.setText(assignment.getTitle());
            txtSubject.setText(assignment.getSubNa());

            // Verified assignments show the rating bar and leave the status text untouched.
            // Unverified ones show submitted or not submitted instead.
            if (assignment.getVerified()) {
                try {
                    if(assignment.getRtng() != null) {
                        // If parsing fails, the exception is only logged and Rtng keeps its
                        // earlier value.
                        Rtng = Float.parseFloat(assignment.getRtng());
                    }
                } catch (NumberFormatException nfe) {
                    Log.d(TAG, nfe.toString());

                }
                ratingBar.setRating(Rtng);
                ratingBar.setVisibility(View.VISIBLE);
            } else {
                if (assignment.getSubmitted()) {
                    txtStatus.setText(R.string.submitted);
                    txtStatus.setVisibility(View.VISIBLE);
                } else {
                    txtStatus.setText(R.string.not_submitted);
                    txtStatus.setVisibility(View.VISIBLE);
                }

            }

            if (assignment.getContent() != null) {
                // The content is rendered as HTML first, then Linkify.ALL turns plain web
                // addresses, emails, phone numbers and map addresses into links.
                txtContent.setText(Html.fromHtml(assignment.getContent()));
                Linkify.addLinks(txtContent, Linkify.ALL);
            } else {
                txtContent.setText(getResources().getString(R.string.message_no_assignment_content_found));
            }


            // The due date is parsed with the quoted 'Z' as literal text and shown as day, short
            // month name and year. On a parse failure the exception is only logged and the due
            // date view keeps its layout text.
            MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            MyCamuSimpleDateFormat Outformat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
            Date dt;
            try {
                dt = format.parse(assignment.getAssgnDueDt());
                txtDuedate.setText(Outformat.format(dt));
            } catch (ParseException e) {
                Log.d(TAG, e.toString());

            }

            if (assignment != null && assignment.getAssgndDt() != null) {
                txtPostDate.setText(MyCamuUtils.getDisplayDateString(assignment.getAssgndDt()));
            } else {
                // A missing posting date is shown as a dash instead of being left blank.
                txtPostDate.setText(" - ");
            }
        }
        readStatus();
    }

    private void readStatus() {
        // This type string is passed unchanged to the updater together with the user, student and
        // assignment IDs.
        String assignmentType = "1" ;
        // Nothing is sent unless an assignment, a progression for the current student and a
        // current user are all present.
        if(assignment != null && myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getCurrentUser() != null) {
            ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
            readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(),myCamuApp.getCurrentStudent().getStuID(),assignment.getCmAssID(),assignmentType);
        }
    }

    @Override
    public void onBackPressed() {
        // Always starts MainActivity with a pageToGo extra naming the assignments page, then
        // finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_assignment));
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            // The toolbar Up arrow reuses the same back behaviour.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;

    }

    /**
     * The action listener does nothing, so the action only serves to dismiss the snackbar, which
     * Snackbar does after an action click.
     */
    private void showSnackBar(CoordinatorLayout rootLayout, String message, String actionString) {
        Snackbar snackbar = Snackbar
                .make(rootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.show();
    }

    private void scrollToAttachment() {
        // The scroll runs 100 ms later on the looper of the calling thread. It scrolls the nested
        // scroll view to the top of the attachment section.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, attachmentLayout.getTop());
            }
        }, 100);
    }

    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile) {
        // Stored before downloading so a later permission grant can repeat the same request.
        this.shouldViewDownloadedFile = shouldViewDownloadedFile;
        // attachmentPosition must already be a valid index for this list; onItemClick sets it
        // first.
        Attachment currentAttachment = assignment.getAttachments().get(attachmentPosition);
        if (currentAttachment != null) {

            // By default the URL is the attachment endpoint followed by the attachment ID. For an
            // attachment of type "c", the attachment's own URL is used instead.
            String URL = constants.getGET_ATTACHMENT_URL() + currentAttachment.getAttchID();
            if("c".equals(currentAttachment.getT())){
                URL = currentAttachment.getUrl();
            }

            DownloadUtil.initDownload(this,
                    URL,
                    currentAttachment.getAttchName(),
                    getResources().getString(R.string.is_downloading),
                    shouldViewDownloadedFile);

            // This snackbar is shown as soon as initDownload returns, whatever the download itself
            // does.
            showSnackBar(rootLayout, currentAttachment.getAttchName() + " " +
                    getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));


        }else{
            showSnackBar(rootLayout, getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case DownloadUtil.PERMISSIONS_REQUEST_CODE:
                // Only the first grant result is checked. On a grant, the download is replayed
                // with the stored position and flag; on a denial, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intiFileDownloadAndView(shouldViewDownloadedFile);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View caller, int position) {
        // The position must be stored before dispatching, because intiFileDownloadAndView and the
        // permission callback both read it.
        attachmentPosition = position;

        switch (caller.getId()) {
            // The download icon only saves the file, while the title both downloads and opens it.
            // Clicks from any other view are ignored.
            case R.id.downloadImageView:
                intiFileDownloadAndView(false);
                break;

            case R.id.title:
                intiFileDownloadAndView(true);
                break;

            default:

                break;
        }

    }
}
