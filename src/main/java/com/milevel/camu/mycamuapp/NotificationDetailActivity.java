/*
 * Shows one notification passed in the intent as a Serializable extra named notification: its
 * title, expiry, linkified description, a header image and an attachment card with a coloured type
 * badge. Without that extra, nothing beyond the toolbar is set up. Opening a notification not yet
 * viewed reports it as read through ReadStatusUpdater. Tapping the attachment title or the
 * download icon starts a download, and a permission result with DownloadUtil's request code
 * repeats the last request. Back always returns to MainActivity on the notifications page.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Notification;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;
import com.squareup.picasso.Picasso;

public class NotificationDetailActivity extends MyCamuBaseActivity implements View.OnClickListener {

    private static final String TAG = NotificationDetailActivity.class.getSimpleName();
    private TextView txtTitle;
    private TextView txtExpdate;
    private TextView txtContent;
    private TextView txtAttachmentHeader;
    private FloatingActionButton fabBtn;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView txtNoAttachment;
    private CoordinatorLayout rootLayout;
    private NestedScrollView nestedScrollView;
    private ImageView mImageHeader;
    private LinearLayout attchmentLayout;
    private TextView attachTitle;
    private CardView attachCard;
    private ImageView attachImg;
    private TextView atchTittleTxtView;

    private ImageView downloadImageView;
    private Notification notification;
    private Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Remembers the view flag of the last download request, so onRequestPermissionsResult can
     * repeat that request once permission is granted.
     */
    private boolean shouldViewDownloadedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notification")) {
                notification = (Notification) getIntent().getExtras().getSerializable("notification");
            }
        }

        // Every view lookup and binding below depends on the notification. Without it the views
        // stay unbound and no click handlers are registered.
        if (notification != null) {
            txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtExpdate = (TextView) findViewById(R.id.txtDueDate);
            txtContent = (TextView) findViewById(R.id.txtContent);
            fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);
            txtNoAttachment = (TextView) findViewById(R.id.txtNoAttachment);
            rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            nestedScrollView = (NestedScrollView) findViewById(R.id.notification_content_scrollView);
            txtAttachmentHeader = (TextView) findViewById(R.id.attchmentHeader);
            attchmentLayout = (LinearLayout) findViewById(R.id.attchmentLayout);
            attachTitle = (TextView) findViewById(R.id.title);
            attachImg = (ImageView) findViewById(R.id.card_view_square_Img);
            // This local RelativeLayout, not the CardView field of the same name, holds the title
            // and download views found next. It is also the card that gets hidden when there is no
            // attachment.
            RelativeLayout attachCard = (RelativeLayout) findViewById(R.id.attcard);
            atchTittleTxtView = (TextView) attachCard.findViewById(R.id.title);
            downloadImageView = (ImageView) attachCard.findViewById(R.id.downloadImageView);


            atchTittleTxtView.setOnClickListener(this);
            downloadImageView.setOnClickListener(this);


            mImageHeader = (ImageView) findViewById(R.id.imageHeader);
            nestedScrollView.setSmoothScrollingEnabled(true);
            nestedScrollView.setScrollbarFadingEnabled(true);

            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            attachTitle.setText(notification.getAttachNm());


            int textColor;
            //Assign color based on file  extension
            ColorGenerator generator = ColorGenerator.MATERIAL;
            // The type string picks a colour from the material palette by its hash, so a given
            // extension always gets the same colour.
            textColor = generator.getColor(notification.getAttchType());

            // Rounded rectangle with border 2, font size 30 and corner radius 5, showing the type
            // in upper case; for example, pdf is shown as PDF.
            TextDrawable attachTypeDrawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(2)
                    .fontSize(30)
                    .bold()
                    .endConfig()
                    .buildRoundRect(notification.getAttchType().toUpperCase(), textColor, 5);

            attachImg.setImageDrawable(attachTypeDrawable);


            // With an attachment id the header shows the image loaded from the attachment URL;
            // without one the header is hidden.
            setUserPhoto(notification.getAttachID());

            if (notification.getAttachID() == null) {
                txtNoAttachment.setVisibility(View.VISIBLE);
                attachCard.setVisibility(View.GONE);
            }

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            fabBtn.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_attachment).colorRes(R.color.colorPrimaryIcon));
            // Scrolls to the attachment section when there is one. Either way, a snackbar says
            // whether attachments were found.
            fabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (notification.getAttachID() != null) {
                        scrollToAttachment();
                        String messageString = getResources().getString(R.string.message_attachments_found);
                        showSnackBar(rootLayout, messageString, getResources().getString(R.string.reg_ok));
                    } else {
                        showSnackBar(rootLayout, getResources().getString(R.string.message_no_attachments_found), getResources().getString(R.string.reg_ok));
                    }
                }
            });

            collapsingToolbarLayout.setTitle(getResources().getString(R.string.notification_details));
            //set ExpandedTitleTextAppearance
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            //Attach header image and data
            txtTitle.setText(notification.getTitle());
            txtExpdate.setText(notification.getExpires());
            txtContent.setText(notification.getDescri());
            // Turns web addresses, email addresses, phone numbers and map addresses in the
            // description into tappable links.
            Linkify.addLinks(txtContent, Linkify.ALL);

            // Compared case-sensitively with the yes string resource; any other value counts as
            // unviewed and triggers the read update.
            if (!notification.getIsView().equals(getResources().getString(R.string.yes))) {
                updateReadStatus();
            }

        }
    }

    /**
     * Sends the read update for this notification's id with the fixed type 2, but only when both
     * the current student's progression and the user are known; otherwise nothing is sent.
     */
    private void updateReadStatus() {
        String type = "2";
        MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
        ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
        if (myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getCurrentUser() != null) {
            Progression progression = myCamuApp.getProgessionForCurrentStudent();
            readStatusUpdater.updateReadStatus(myCamuApp.getCurrentUser().get_id(), progression.getStuID(), notification.getCmAnID(), type);
        }
    }

    private void setUserPhoto(String attachID) {
        if (attachID != null) {
            // fit() scales the image to the ImageView's measured size and waits for layout if the
            // view isn't measured yet.
            Picasso.with(this).load(constants.getGET_ATTACHMENT_URL() + attachID).fit().into(mImageHeader);
        } else {
            mImageHeader.setVisibility(View.GONE);
        }
    }

    private void showSnackBar(CoordinatorLayout rootLayout, String message, String actionString) {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    /**
     * Runs the scroll 100 ms later on the main thread, using the attachment layout's top position
     * at that moment as the target.
     */
    private void scrollToAttachment() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, attchmentLayout.getTop());
            }
        }, 100);


    }

    /**
     * Downloads from the announcement attachment URL plus the id, which is a different constant
     * from the header image URL. The snackbar text is the file name, a space, then the downloading
     * string; a file named report.pdf gives report.pdf followed by that string. With no
     * notification or no attachment id, only an error snackbar appears.
     */
    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile) {
        this.shouldViewDownloadedFile = shouldViewDownloadedFile;
        if (notification != null && notification.getAttachID() != null) {
            DownloadUtil.initDownload(NotificationDetailActivity.this, constants.getGET_ANNOUNCEMENT_ATTACHMENT_URL() + notification.getAttachID(), notification.getAttachNm(), getResources().getString(R.string.is_downloading), shouldViewDownloadedFile);
            showSnackBar(rootLayout, notification.getAttachNm() + " " + getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(rootLayout, getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is checked. A denial, or a cancelled request that gives
            // an empty array, does nothing.
            case DownloadUtil.PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intiFileDownloadAndView(shouldViewDownloadedFile);
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both views were registered in onCreate. The download icon passes false and the title
        // passes true as the flag for viewing the downloaded file.
        switch (v.getId()) {
            case R.id.downloadImageView: {

                intiFileDownloadAndView(false);
                break;
            }
            case R.id.title:
                intiFileDownloadAndView(true);
                break;
            default:
        }
    }

    /**
     * Instead of returning to the previous screen, starts MainActivity with pageToGo set to the
     * notifications menu title and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NotificationDetailActivity.this, MainActivity.class);
        intent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.menu_notifications));
        startActivity(intent);
        finish();
    }
}
