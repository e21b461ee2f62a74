/*
 * Entry screen that either forwards a logged-in user straight on or shows the splash screen with
 * sign-in and register tabs. At creation it checks whether the launching intent carries a pageToGo
 * extra, and that check decides which screen is opened next and which extras go with it. A
 * successful login arrives as an EventBus event; it shows the splash again and opens the target
 * screen after a short delay. A successful registration switches the pager back to the sign-in
 * tab. The institution logo and name shown on the splash come from shared preferences and internal
 * file storage.
 */
package com.milevel.camu.mycamuapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milevel.camu.mycamuapp.adapters.LoginPagerAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.RegistrationSuccessEvent;
import com.milevel.camu.mycamuapp.events.SuccessLoginEvent;
import com.milevel.camu.mycamuapp.ui.widget.SlidingTabLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;

public class LoginActivity extends AppCompatActivity implements SignInFragment.OnFragmentInteractionListener,
        RegisterFragment.OnFragmentInteractionListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private Account account;
    private AccountManager accountManager;

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    LoginPagerAdapter adapter;

    SlidingTabLayout tabs;
    /**
     * Built while fields are initialized, before onCreate, so the strings come from the
     * application's resources and not from the activity's. Index 0 is the sign-in tab and index 1
     * the register tab.
     */
    CharSequence Titles[] = new CharSequence[]{
            myCamuApp.getResources().getString(R.string.title_activity_login),
            myCamuApp.getResources().getString(R.string.title_activity_register)};
    /**
     * Must equal the length of Titles, because the pager adapter receives both.
     */
    int Numboftabs = 2;
    View splashLayout, layoutPoweredBy, supportLayout;
    ViewPager pager;
    boolean launchedByNotif = false;
    String pageToGo;
    private ImageView imgInstLogo;
    private TextView txtInstName;
    Toolbar toolbar;
    private ShimmerFrameLayout shimmer_view_container;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        imgInstLogo = (ImageView) findViewById(R.id.imgInstLogo);
        txtInstName = (TextView) findViewById(R.id.txtInstName);
        shimmer_view_container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);

        splashLayout = findViewById(R.id.splashLayout);
        layoutPoweredBy = findViewById(R.id.layoutPoweredBy);
        supportLayout = findViewById(R.id.supportLayout);

        TextView tVHelpTextMail = (TextView) findViewById(R.id.tVHelpTextMail);
        tVHelpTextMail.setText(Html.fromHtml(getString(R.string.msg_support_mail)));
        tVHelpTextMail.setMovementMethod(LinkMovementMethod.getInstance());


        // Set only when the launching intent's extras contain pageToGo; launchToBeNotifiedActivity
        // reads this to choose the next screen.
        launchedByNotif = (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("pageToGo"));

        // The tab UI is built only when no user is stored. Otherwise the activity forwards at once
        // with no splash delay and finishes.
        if(myCamuApp.getCurrentUser()==null){
            showSplashScreen(true);
            //Login/register UI
            shimmer_view_container.setAutoStart(true);
            shimmer_view_container.setDuration(1500);
            shimmer_view_container.setBaseAlpha(0.7f);
            shimmer_view_container.startShimmerAnimation();
            // Creating The LoginPagerAdapter
            adapter = new LoginPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
            // Assigning ViewPager View and setting the adapter
            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(adapter);

            // Assigning the Sliding Tab Layout View

            tabs = (SlidingTabLayout) findViewById(R.id.tabs);
            tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

            // Setting Custom Color for the Scroll bar indicator of the Tab View
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.colorLoginTabsScroll);
                }
            });
            // Setting the ViewPager For the SlidingTabsLayout
            tabs.setViewPager(pager);
        }else{
            launchToBeNotifiedActivity(false);
        }

        // Registered for the whole lifetime of the activity, so login and registration events are
        // handled even while it is not in front.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_boot, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.settings:
                Intent intentSettingsActivity = new Intent(this,
                        PreferenceSettingActivity.class);
                startActivity(intentSettingsActivity);
                break;
            default:
        }

        // The settings case falls through to the superclass call, so its return value is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Defaults to MainActivity. A notification launch replaces this with the screen from
     * getToLaunchActivity and passes pageToGo on.
     */
    private void launchToBeNotifiedActivity(boolean isShwSplashScr){
        Intent localIntent = new Intent(this, MainActivity.class);
        if(launchedByNotif){
            pageToGo = getIntent().getExtras().getString("pageToGo");
            localIntent = getToLaunchActivity(pageToGo);
            localIntent.putExtra("pageToGo", pageToGo);
            // For example, pageToGo "GroupChat" opens MessageListActivity and copies the title,
            // body, InId, GrpID and GpImId extras as well.
            if(getIntent().getExtras().getString("pageToGo").equals("GroupChat")){
                localIntent.putExtra("title", getIntent().getExtras().getString("title"));
                localIntent.putExtra("body", getIntent().getExtras().getString("body"));
                localIntent.putExtra("InId", getIntent().getExtras().getString("InId"));
                localIntent.putExtra("GrpID", getIntent().getExtras().getString("GrpID"));
                localIntent.putExtra("GpImId", getIntent().getExtras().getString("GpImId"));
            }
            // Removing the key means later reads of getIntent's extras no longer find pageToGo,
            // although launchedByNotif keeps its value.
            getIntent().removeExtra("pageToGo");
        }
        // The splash path shows the splash, waits 3000 ms, then opens the target and finishes, so
        // pressing back does not return here.
        if (isShwSplashScr) {
            final Intent homeIntent = localIntent;

            showSplashScreen(true);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(homeIntent);
                    finish();
                }
            }, 3000L);
        } else {
            startActivity(localIntent);
            finish();
        }
    }
    /**
     * Message, Notifications, Assignment and any unknown value all map to MainActivity; only
     * GroupChat maps to MessageListActivity.
     */
    private Intent getToLaunchActivity(String pageToGo) {
        Intent intent;
        switch (pageToGo){
            case "Message":
            case "Notifications":
            case "Assignment":
                 intent = new Intent(this, MainActivity.class);
                break;

            case "GroupChat":
                 intent = new Intent(this, MessageListActivity.class);
                break;
            default:
                 intent = new Intent(this, MainActivity.class);
                break;
        }
        return intent;
    }

    /**
     * Shows the splash again and forwards after the 3000 ms delay to the screen chosen from the
     * notification extras, or to MainActivity.
     */
    public void onEvent(SuccessLoginEvent event) {
        //launch the corresponding activity of notification based on "pageToGo" String
        launchToBeNotifiedActivity(true);
    }

    public void onEvent(RegistrationSuccessEvent event) {
        // Moves the pager to index 0, the sign-in tab, with animation.
        pager.setCurrentItem(0, true);
    }

    public void showSplashScreen(boolean isShowSplash) {
        if (isShowSplash) {
            try {
                SharedPreferences sharedPreferences = myCamuApp.getSharedPreferences();
                // Both keys are optional; a missing logo name uses the bundled drawable, and a
                // missing name leaves the text as it is.
                String instLogoName = sharedPreferences.getString("mycamu_inst_logo", null);
                String instName = sharedPreferences.getString("mycamu_inst_name", null);
                if(instLogoName != null) {
                    // The logo is a file in the app's internal storage. A stored name whose file
                    // is gone falls back to the bundled logo.
                    File file = getApplicationContext().getFileStreamPath(instLogoName);
                    if (file.exists()) {
                        imgInstLogo.setImageBitmap(loadImageBitmap(this, instLogoName));
                    } else {
                        imgInstLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo));
                    }
                } else {
                    imgInstLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo));
                }
                if(instName != null){
                    txtInstName.setText(instName);
                }
            } catch (Exception e) {
                // getStackTrace only returns the trace, so any failure here is silent and the
                // visibility changes below still run.
                e.getStackTrace();
            }

            splashLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.GONE);
            layoutPoweredBy.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

        } else {
            splashLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.VISIBLE);

            // The powered-by footer is shown only when the resource flag is true; otherwise it
            // keeps its current visibility.
            if(getResources().getBoolean(R.bool.shouldShowPoweredBy))
            layoutPoweredBy.setVisibility(View.VISIBLE);

        }
    }

     /**
      * Opens the named file from the app's private storage and decodes it. Returns null when the
      * file cannot be opened or decoded.
      */
     public Bitmap loadImageBitmap(Context context, String imageName) {
         Bitmap bitmap = null;

         try {
             FileInputStream fiStream = context.openFileInput(imageName);
             bitmap = BitmapFactory.decodeStream(fiStream);
             fiStream.close();

         } catch (Exception e) {
             e.printStackTrace();
         }
         return bitmap;
     }
}
