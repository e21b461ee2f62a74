/*
 * Shows a leave list in a fragment, with an end-side drawer whose header holds a filter form: a
 * status picker, from and to dates, and Filter and Clear buttons. Header clicks go through onClick
 * to helpers that toggle the status list, open date pickers, or post a CancelLeaveEvent on the
 * default EventBus. That event carries either a status with a date range or a clear-filter marker.
 * Dates are shown as dd-MMM-yyyy in the text views and are parsed back and reformatted as
 * dd-MM-yyyy for the event. The visibility of viewLayout and drawerLayout is switched along with
 * the drawer's open state, and back or up closes an open, visible drawer before leaving the
 * screen.
 */
package com.milevel.camu.mycamuapp;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.events.CancelLeaveEvent;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles the header's filter controls through one onClick switch keyed on view id; navigation
 * item selection is implemented but does nothing.
 */
public class LeaveManagementActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private DrawerLayout drawerLayout;
    private ImageView drawerImage;
    private LeaveManagementFragment leaveManagementFragment;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private NavigationView oNavigationView;
    private View header;
    private TextView fromDateTextView, toDateTextView, statusTextView, filterTextView, cFTextView;
    /**
     * gStatusText first holds the chosen status label and is then overwritten with the mapped
     * server value in getFilterData; filterFromDt and filterToDt keep the default range strings
     * that Clear restores.
     */
    private String gDate, filterToDt, gStatusText, gFDText, gTDText, filterFromDt;
    private ImageView backImageView, statusImageView, fromDateImageView, toDateImageView;
    private ListView statusListView;
    /**
     * Hold today's day, month and year as the starting values for the date pickers; months are
     * 0-based, as Calendar returns them.
     */
    private int fDay, fMonth, fYear, tDay, tYear, tMonth;
    private String[] statusList;
    private DatePicker fromPicker, toPicker;
    private View viewLayout;
    /**
     * Parses the unpadded day-month-year strings built in the date picker callbacks.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private Date pDate;
    /**
     * Formats the start and end dates placed in the filter event.
     */
    SimpleDateFormat serverDateFormat = new MyCamuSimpleDateFormat("dd-MM-yyyy");
    /**
     * Used both to show dates and to parse them back from the text views, so those views must
     * always hold text in this pattern.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Set when Filter is clicked and read afterwards by getFilterData.
     */
    private Date sFDate, sTDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_management);

        Toolbar toolbar = (Toolbar) findViewById(R.id.leave_management_toolbar);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);

        leaveManagementFragment = new LeaveManagementFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Places a new leave list fragment in the frame; replace drops any fragment already there.
        fragmentTransaction.replace(R.id.leave_management_fram, leaveManagementFragment);
        fragmentTransaction.commit();

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.menu_title_leave_management);
            }
        }

        // The order here matches the adapter rows, so a clicked position indexes this array
        // directly; getFilterData compares against these same labels.
        statusList = new String[]{getResources().getString(R.string.all), getResources().getString(R.string.approved), getResources().getString(R.string.reject), getResources().getString(R.string.cancel_leave), getResources().getString(R.string.submit_leave)};

        oNavigationView = (NavigationView) findViewById(R.id.navigationView);
        viewLayout = findViewById(R.id.viewLayout);
        oNavigationView.setNavigationItemSelectedListener(this);
        // The filter controls live in the navigation header (index 0), so every lookup below
        // searches the header and not the activity layout.
        header = oNavigationView.getHeaderView(0);

        linearLayout = (LinearLayout) findViewById(R.id.filOpLayout);
        drawerImage = (ImageView) findViewById(R.id.imgLeaveFilter);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        backImageView = (ImageView) header.findViewById(R.id.backImageView);
        statusImageView = (ImageView) header.findViewById(R.id.statusImageView);
        fromDateTextView = (TextView) header.findViewById(R.id.fDateTextView);
        toDateTextView = (TextView) header.findViewById(R.id.tDateTextView);
        statusListView = (ListView) header.findViewById(R.id.statusListView);
        statusTextView = (TextView) header.findViewById(R.id.statusTextView);
        fromDateImageView = (ImageView) header.findViewById(R.id.fromDatePicker);
        toDateImageView = (ImageView) header.findViewById(R.id.toDatePicker);
        filterTextView = (TextView) header.findViewById(R.id.filterTextView);
        cFTextView = (TextView) header.findViewById(R.id.cFTextView);

        // All these views share the activity's onClick, which dispatches on view id.
        statusTextView.setOnClickListener(this);
        statusImageView.setOnClickListener(this);
        fromDateTextView.setOnClickListener(this);
        toDateTextView.setOnClickListener(this);
        fromDateImageView.setOnClickListener(this);
        toDateImageView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        cFTextView.setOnClickListener(this);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the drawer and keeps the overlay view visible exactly while the drawer
                // is open.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    viewLayout.setVisibility(View.GONE);
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    viewLayout.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the picked label and hides the list; the label is read later when Filter
                // is clicked.
                String sItem = statusList[position];
                statusTextView.setText("");
                statusTextView.setText(sItem);
                statusListView.setVisibility(View.GONE);
            }
        });


        // Keeps the overlay and drawerLayout visibility in step with the drawer; closing hides the
        // whole drawerLayout, so anything that reopens it must make it visible first.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                viewLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
                drawerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                viewLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
            }
        });

        drawerImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts once per tap, on its release.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // drawerLayout may be GONE after the last close, so it is made visible before the
                // drawer is toggled; returning true consumes every touch event.
                viewLayout.setVisibility(View.VISIBLE);
                drawerLayout.setVisibility(View.VISIBLE);
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(Gravity.END);
                }
                return true;
            }
        });


        // Default filter range: 30 days back to 30 days ahead
        Calendar fToDate = Calendar.getInstance();
        // Both defaults are computed once here; Clear reuses these strings and does not recompute
        // them.
        fToDate.add(Calendar.DAY_OF_YEAR, 30);
        filterToDt = displayDateFormat.format(fToDate.getTime());

        Calendar cPastDate = Calendar.getInstance();
        cPastDate.add(Calendar.DAY_OF_YEAR, -30);
        filterFromDt = displayDateFormat.format(cPastDate.getTime());
        fromDateTextView.setText(filterFromDt);
        toDateTextView.setText(filterToDt);
        // The initial label is all_leave rather than the list's all entry; in getFilterData it
        // matches none of the four status labels and so maps to "All".
        statusTextView.setText(getResources().getString(R.string.all_leave));

    }

    /**
     * Each call flips the list between shown and hidden and sets a fresh adapter over statusList.
     */
    private void getStatusTextData() {

        if (statusListView.getVisibility() == View.GONE) {
            statusListView.setVisibility(View.VISIBLE);
        } else {
            statusListView.setVisibility(View.GONE);
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.leave_status_drawer, R.id.textView, statusList);
        statusListView.setAdapter(arrayAdapter);

    }

    /**
     * The status icon behaves the same as tapping the status text.
     */
    private void getStatusImageData() {

        getStatusTextData();

    }

    private void getFDate() {
        // The picker always opens on today's date, not on the date currently shown.
        Calendar c = Calendar.getInstance();
        fDay = c.get(Calendar.DAY_OF_MONTH);
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        DatePickerDialog dpd = new DatePickerDialog(LeaveManagementActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so 1 is added; day 5 with monthOfYear 2 gives
                        // "5-3-" followed by the year, which dateFormat parses and
                        // displayDateFormat re-renders.
                        gDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        try {
                            // pDate is shared by both pickers and holds the last parsed date.
                            pDate = dateFormat.parse(gDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Stores the pick in display form; the Filter click parses it back with
                        // displayDateFormat.
                        fromDateTextView.setText(displayDateFormat.format(pDate));
                    }
                }, fYear, fMonth, fDay);
        dpd.show();
    }

    private void getTDate() {
        Calendar c = Calendar.getInstance();
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);
        DatePickerDialog dpd1 = new DatePickerDialog(LeaveManagementActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same construction as the from-date picker, written to the to-date view.
                        gDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        try {
                            pDate = dateFormat.parse(gDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        toDateTextView.setText(displayDateFormat.format(pDate));
                    }
                }, tYear, tMonth, tDay);
        dpd1.show();

    }

    /**
     * The calendar icon opens the same from-date picker as the text.
     */
    private void getFDateImage() {

        getFDate();

    }

    /**
     * The calendar icon opens the same to-date picker as the text.
     */
    private void getTDateImage() {

        getTDate();

    }

    /**
     * Restores the default range and status label from onCreate, hides the drawer, and posts an
     * event carrying only the clear-filter marker.
     */
    private void getClearFilterData() {
        viewLayout.setVisibility(View.GONE);
        fromDateTextView.setText(filterFromDt);
        toDateTextView.setText(filterToDt);
        statusTextView.setText(getResources().getString(R.string.all_leave));
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.closeDrawers();
        CancelLeaveEvent leaveReqBus = new CancelLeaveEvent();
        leaveReqBus.setClearFilter(getResources().getString(R.string.clearfilter));
        EventBus.getDefault().post(leaveReqBus);

    }

    /**
     * Expects gStatusText, sFDate and sTDate to have been set by the Filter click in onClick just
     * before this call.
     */
    private void getFilterData() {

        viewLayout.setVisibility(View.GONE);
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.closeDrawers();

        // Map the localized status label to the server's status value
        if (gStatusText.equals(getResources().getString(R.string.approved))) {
            gStatusText = "Approved";
        } else if (gStatusText.equals(getResources().getString(R.string.reject))) {
            gStatusText = "Rejected";
        } else if (gStatusText.equals(getResources().getString(R.string.cancel_leave))) {
            gStatusText = "Cancelled";
        } else if (gStatusText.equals(getResources().getString(R.string.submit_leave))) {
            gStatusText = "Submitted";
        } else {
            gStatusText = "All";
        }

        CancelLeaveEvent leaveReqBus = new CancelLeaveEvent();
        // Both branches set the same status, so "All" is sent like any other value.
        if (!gStatusText.equals("All")) {
            leaveReqBus.setStus(gStatusText);
        } else {
            leaveReqBus.setStus(gStatusText);
        }
        // Reformats the parsed dates as dd-MM-yyyy for the event's start and end fields.
        leaveReqBus.setStart(serverDateFormat.format(sFDate));
        leaveReqBus.setEnd(serverDateFormat.format(sTDate));
        EventBus.getDefault().post(leaveReqBus);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up first closes a drawer that is open and visible; only otherwise does it finish the
        // activity, and it returns true either way.
        if (drawerLayout.isDrawerOpen(Gravity.END) && drawerLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.closeDrawers();
            viewLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves navigation items unselected.
        return false;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.cFTextView:
                getClearFilterData();
                break;
            case R.id.fDateTextView:
                getFDate();
                break;
            case R.id.filterTextView:
                // Reads the current form values; the dates are in display form and are parsed with
                // displayDateFormat.
                gStatusText = statusTextView.getText().toString();
                gFDText = fromDateTextView.getText().toString();
                gTDText = toDateTextView.getText().toString();


                try {
                    sFDate = displayDateFormat.parse(gFDText);
                    sTDate = displayDateFormat.parse(gTDText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A range whose start and end fall on the same day is accepted; a start after the
                // end shows a snackbar and posts nothing.
                if (sFDate.before(sTDate) || sFDate.equals(sTDate)) {
                    getFilterData();

                } else {
                    showSnackBar(getResources().getString(R.string.todate_less_then_alart), getResources().getString(R.string.reg_ok));
                }
                break;
            case R.id.fromDatePicker:
                getFDateImage();
                break;
            case R.id.statusImageView:
                getStatusImageData();
                break;
            case R.id.statusTextView:
                getStatusTextData();
                break;
            case R.id.tDateTextView:
                getTDate();
                break;
            case R.id.toDatePicker:
                getTDateImage();
                break;
        }
    }

    /**
     * The snackbar attaches to the root relative layout; its action has an empty listener, so
     * tapping it only dismisses the bar.
     */
    private void showSnackBar(String message, String actionString) {
        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void onBackPressed() {

        // Back closes an open, visible drawer and hides the overlay; otherwise default back
        // handling runs.
        if (drawerLayout.isDrawerOpen(Gravity.END) && drawerLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.closeDrawers();
            viewLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
