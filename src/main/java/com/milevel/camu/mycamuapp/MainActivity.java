package com.milevel.camu.mycamuapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.PagerAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.notifications.MobileUserRegistration;
import com.milevel.camu.mycamuapp.ui.widget.SlidingTabLayout;
import com.milevel.camu.mycamuapp.util.AppUpdateChecker;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after sign-in: one tab per menu of the current progression that has a screen
 * of its own in PagerAdapter, and the other menus (leave, appointments, gallery, groups, profile,
 * institute) in the options menu. The "pageToGo" extra selects a tab, by push code or by title.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private static MainActivity instance;

    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private FrameLayout rootLayout;
    private View instituteContainer;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private Menus menus;

    /**
     * Menu codes of the tabs and their titles, in the same order.
     */
    private List<String> menuCodeList = new ArrayList<>();
    private List<CharSequence> titleList = new ArrayList<>();

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * The root, whose foreground (black, alpha 0) a popup may raise to dim the screen.
     */
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        rootLayout.getForeground().mutate().setAlpha(0);
        instituteContainer = findViewById(R.id.institute_container);

        Progression progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null && progression.getMenus() != null) {
            menus = progression.getMenus();
        } else {
            menus = new Menus();
        }

        // The tabs in PagerAdapter's order, each only when its menu is on.
        addTab(menus.isAssgnmnt(), Menus.getAssignmentCode(), R.string.pager_title_assignment);
        addTab(menus.isAttdn(), menus.getAttendanceCode(), R.string.pager_title_attendance);
        addTab(menus.isExmSchdl(), Menus.getExamScheduleCode(), R.string.pager_title_exam_schedules);
        addTab(menus.isHoldys(), Menus.getHolidayCode(), R.string.pager_title_holidays);
        addTab(menus.isBill(), Menus.getBillCode(), R.string.pager_title_billing);
        addTab(menus.isTimeTable(), Menus.getTimeTableCode(), R.string.pager_title_timetable);
        addTab(menus.isRoutes(), Menus.getRoutesCode(), R.string.pager_title_transport);
        addTab(menus.isMessage(), Menus.getMessageCode(), R.string.pager_title_messages);
        addTab(menus.isTeachCnt(), Menus.getTeachingContentCode(), R.string.pager_title_teaching_content);
        addTab(menus.isNotification(), Menus.getNotificationCode(), R.string.menu_notifications);

        CharSequence[] titles = titleList.toArray(new CharSequence[titleList.size()]);
        PagerAdapter adapter = new PagerAdapter(this, getSupportFragmentManager(), titles, titles.length, progression, menuCodeList);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(false);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorAccent);
            }
        });
        tabs.setViewPager(pager);

        goToPage(getIntent());

        new AppUpdateChecker().checkUpdate();
        startService(new Intent(this, GroupChatService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        goToPage(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void addTab(boolean isOn, String menuCode, int titleResId) {
        if (isOn) {
            menuCodeList.add(menuCode);
            titleList.add(getString(titleResId));
        }
    }

    /**
     * pageToGo is a push code (Constants.NOTIFY_*) or the title of a tab, as the detail screens
     * send it on their way back.
     */
    private void goToPage(Intent intent) {
        if (intent == null || intent.getStringExtra("pageToGo") == null) {
            return;
        }
        String pageToGo = intent.getStringExtra("pageToGo");
        int position;
        switch (pageToGo) {
            case Constants.NOTIFY_MSG:
                position = menuCodeList.indexOf(Menus.getMessageCode());
                break;
            case Constants.NOTIFY_NOTIFICATION:
                position = menuCodeList.indexOf(Menus.getNotificationCode());
                break;
            case Constants.NOTIFY_ASSIGNMENT:
                position = menuCodeList.indexOf(Menus.getAssignmentCode());
                break;
            case Constants.NOTIFY_DEFAULT:
                position = 0;
                break;
            default:
                position = titleList.indexOf(pageToGo);
                break;
        }
        if (position >= 0 && position < menuCodeList.size()) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menu_leave).setVisible(menus.isLeave());
        menu.findItem(R.id.menu_book_appnt).setVisible(menus.isBookAppnt());
        menu.findItem(R.id.menu_gallery).setVisible(menus.isGallery());
        menu.findItem(R.id.menu_groups).setVisible(menus.isGroups());
        menu.findItem(R.id.menu_profile).setVisible(menus.isProfile());
        menu.findItem(R.id.menu_institute).setVisible(menus.isInstitute());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_leave:
                startActivity(new Intent(this, LeaveManagementActivity.class));
                return true;
            case R.id.menu_book_appnt:
                startActivity(new Intent(this, AppointmentHistoryActivity.class));
                return true;
            case R.id.menu_gallery:
                startActivity(new Intent(this, GalleryActivity.class));
                return true;
            case R.id.menu_groups:
                startActivity(new Intent(this, GroupChatListActivity.class));
                return true;
            case R.id.menu_profile:
                startActivity(new Intent(this, StudentProfileActivity.class));
                return true;
            case R.id.menu_institute:
                showInstitute();
                return true;
            case R.id.menu_logout:
                logout(R.string.message_logged_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * InstituteFragment is a framework fragment, shown over the tabs until Back.
     */
    private void showInstitute() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        instituteContainer.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction()
                .replace(R.id.institute_container, new InstituteFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            instituteContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ends the session and returns to the login screen, which then shows the message. May be
     * called off the main thread (LoginUtil).
     */
    public void logout(final int messageResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LogoutTask(messageResId).execute();
            }
        });
    }

    private static class LogoutRequest {
        private String LginId;
    }

    private class LogoutTask extends AsyncTask<String, Integer, Integer> {

        private final int messageResId;
        private String postQuery;

        LogoutTask(int messageResId) {
            this.messageResId = messageResId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            User user = myCamuApp.getCurrentUser();
            if (user != null) {
                LogoutRequest request = new LogoutRequest();
                request.LginId = user.get_id();
                postQuery = new Gson().toJson(request, LogoutRequest.class);
                // Its task reads the current user; it runs before this one's background part on
                // AsyncTask's serial executor, so before the user is cleared below.
                new MobileUserRegistration().removeInBackground();
            }
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // The session ends on this device whatever the server answers.
            if (postQuery != null && NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.post(new Constants().getURL_GET_LOG_OUT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postQuery);
                    if (request.ok()) {
                        return 1;
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(TAG, "logout " + result);
            myCamuApp.setCurrentUser(null);

            AccountManager accountManager = AccountManager.get(MainActivity.this);
            for (Account account : accountManager.getAccountsByType(getString(R.string.applicationId))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(account);
                } else {
                    accountManager.removeAccount(account, null, null);
                }
            }
            getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().apply();

            Toast.makeText(MainActivity.this, messageResId, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
