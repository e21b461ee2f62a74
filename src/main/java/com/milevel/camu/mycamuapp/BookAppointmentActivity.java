/*
 * Books an appointment in a chain of server calls: the staff list, the chosen staff member's visit
 * configuration, the days of the shown month, the slots of the picked day, then the booking. Each
 * call is a PostTask subclass that posts JSON and, on success, runs onResponse on the main thread.
 * Its result feeds the next request, in the order staffID, then visConfigData, then forDate, then
 * slot. Picking a staff member, a month or a day clears every choice after it, so bookAppointment
 * sees one consistent chain. Picks made in the dialog and lists arrive as EventBus events.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.AppointmentDateRecyclerAdapter;
import com.milevel.camu.mycamuapp.adapters.AppointmentSlotsRecyclerAdapter;
import com.milevel.camu.mycamuapp.adapters.BookAppointmentAlertAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.events.AppointmentSlotSelectionEvent;
import com.milevel.camu.mycamuapp.events.StaffSelectionEvent;
import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.models.CalendarMonth;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.SlotsData;
import com.milevel.camu.mycamuapp.models.Staff;
import com.milevel.camu.mycamuapp.models.VisConfigData;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Books an appointment: the user picks a staff member, then a day of a month on which that staff
 * member receives visitors, then a free time slot of that day, types the purpose and books. The
 * booking is then shown by AppntStatusActivity; the history screen below reloads on resume.
 */
public class BookAppointmentActivity extends AppCompatActivity {

    private Constants constants;
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private Progression progression;
    private User user;

    private TextView txtStffNm;
    private TextView txtMonthYear;
    private TextView txtNoData;
    private EditText editPurpose;
    private View progressBar;

    private List<Staff> staffList;
    private AlertDialog staffDialog;
    private AppointmentDateRecyclerAdapter dateAdapter;
    private AppointmentSlotsRecyclerAdapter slotsAdapter;

    private String staffID;
    private String staffName;
    /**
     * Holds the chosen staff member's visit configuration; its VisConId and SlotDur go into the
     * days, slots and booking requests. Null means no staff member has been chosen yet, or the
     * configuration load failed.
     */
    private VisConfigData visConfigData;
    /**
     * The picked day in the server's format, and the picked slot's text.
     */
    private String forDate;
    private String slot;
    /**
     * The first day of the month whose days are shown. Months before the current one are not
     * offered.
     */
    private Calendar shownMonth;

    /**
     * This one pattern formats every date sent and parses the day strings the server returns; all
     * its use is on the main thread.
     */
    private final MyCamuSimpleDateFormat serverDateFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.title_book_appointment);
            }
        }

        constants = new Constants();
        progression = myCamuApp.getProgessionForCurrentStudent();
        user = myCamuApp.getCurrentUser();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        editPurpose = (EditText) findViewById(R.id.editPurpose);

        txtStffNm = (TextView) findViewById(R.id.txtStffNm);
        txtStffNm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStaffDialog();
            }
        });

        shownMonth = Calendar.getInstance();
        // Pinning day 1 lets changeMonth step whole months and gives loadDays the month's first
        // day as its default start.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        txtMonthYear = (TextView) findViewById(R.id.txtMonthYear);
        txtMonthYear.setText(new MyCamuSimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()));
        findViewById(R.id.btnPrevMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        findViewById(R.id.btnNextMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        // The adapter gets the shown month's "M-yyyy" to build the date it reports on a tap.
        dateAdapter = new AppointmentDateRecyclerAdapter(this, new ArrayList<CalendarMonth>(), getMonthYear());
        RecyclerView dateRecycler = (RecyclerView) findViewById(R.id.dateRecycler);
        dateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dateRecycler.setAdapter(dateAdapter);

        slotsAdapter = new AppointmentSlotsRecyclerAdapter(this, new ArrayList<SlotsData>());
        RecyclerView slotRecycler = (RecyclerView) findViewById(R.id.slotRecycler);
        // Slots are laid out three to a row.
        slotRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        slotRecycler.setAdapter(slotsAdapter);

        findViewById(R.id.btnBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookAppointment();
            }
        });

        // The registration lasts for the activity's whole life, matching the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Opens the staff dialog as soon as the list has loaded.
        loadStaff();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * "M-yyyy" of the shown month, as the date adapter joins it to the picked day ("dd-M-yyyy").
     */
    private String getMonthYear() {
        // Calendar.MONTH counts from 0, so the +1 is needed: MONTH 0 gives "1-" followed by the
        // year.
        return (shownMonth.get(Calendar.MONTH) + 1) + "-" + shownMonth.get(Calendar.YEAR);
    }

    private void changeMonth(int months) {
        // Works on a copy, so a refused step leaves shownMonth untouched.
        Calendar month = (Calendar) shownMonth.clone();
        month.add(Calendar.MONTH, months);
        Calendar currentMonth = Calendar.getInstance();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Months are compared as year*12+month, so a step back from the current month is refused,
        // while a step back from the month after it is allowed. There is no upper limit.
        if (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) < currentMonth.get(Calendar.YEAR) * 12 + currentMonth.get(Calendar.MONTH)) {
            return;
        }
        shownMonth = month;
        txtMonthYear.setText(new MyCamuSimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()));
        // Days can be requested only once a staff member's configuration is known; until then only
        // the title changes.
        if (visConfigData != null) {
            loadDays();
        }
    }

    private void showStaffDialog() {
        // The list is null until the first load succeeds; loadStaff opens the dialog itself when
        // it succeeds.
        if (staffList == null) {
            loadStaff();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_staff);
        // Each row posts StaffSelectionEvent itself.
        builder.setAdapter(new BookAppointmentAlertAdapter(this, staffList), null);
        staffDialog = builder.show();
    }

    public void onEvent(StaffSelectionEvent event) {
        if (staffDialog != null) {
            staffDialog.dismiss();
        }
        staffID = event.getStaffID();
        staffName = event.getStffNm();
        txtStffNm.setText(staffName);
        // A new staff member voids the configuration, day and slot, so they are cleared before the
        // new configuration is requested.
        visConfigData = null;
        forDate = null;
        slot = null;
        dateAdapter.clearItemList();
        slotsAdapter.clearItemList();
        loadVisConData();
    }

    public void onEvent(AppntDatePickedEvent event) {
        try {
            // The date adapter reports "dd-MM-yyyy". Parsing it gives midnight of that day, which
            // is then written in the server pattern. On a parse failure, the previous day and
            // slots stay as they were.
            Date date = new MyCamuSimpleDateFormat("dd-MM-yyyy").parse(event.getDateChosen());
            forDate = serverDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // Any slot chosen for the previous day is dropped before the new day's slots load.
        slot = null;
        slotsAdapter.clearItemList();
        loadSlots();
    }

    public void onEvent(AppointmentSlotSelectionEvent event) {
        slot = event.getSlot();
    }

    private void loadStaff() {
        StaffRequest request = new StaffRequest();
        request.InId = progression.getInId();
        new PostTask<StaffWrapper>(constants.getPOST_GET_STFF_N_SUBJ_BYINID(), new Gson().toJson(request), StaffWrapper.class) {
            @Override
            void onResponse(StaffWrapper wrapper) {
                // An empty staff list is treated like no reply: a not-available toast and no
                // dialog.
                if (wrapper.output != null && wrapper.output.data != null && wrapper.output.data.size() > 0) {
                    staffList = wrapper.output.data;
                    showStaffDialog();
                } else {
                    Toast.makeText(BookAppointmentActivity.this, R.string.not_avbl, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void loadVisConData() {
        VisConRequest request = new VisConRequest();
        request.InId = progression.getInId();
        request.StaffID = staffID;
        new PostTask<VisConWrapper>(constants.getPOST_GET_VISCON_DATA(), new Gson().toJson(request), VisConWrapper.class) {
            @Override
            void onResponse(VisConWrapper wrapper) {
                // Without a configuration no days can be requested, so the chain stops here with a
                // message.
                if (wrapper.output != null && wrapper.output.data != null) {
                    visConfigData = wrapper.output.data;
                    loadDays();
                } else {
                    txtNoData.setText(R.string.not_avbl);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Asks for the shown month's days, from today on, on which the staff member receives visitors.
     */
    private void loadDays() {
        // A new month or configuration voids the picked day and slot.
        forDate = null;
        slot = null;
        dateAdapter.clearItemList();
        slotsAdapter.clearItemList();
        dateAdapter.setMonthYear(getMonthYear());
        txtNoData.setVisibility(View.GONE);

        Calendar from = (Calendar) shownMonth.clone();
        Calendar today = Calendar.getInstance();
        // In the current month the range starts today: day 1 is before now, so the day becomes
        // today's, e.g. 17 on the 17th. Later months keep day 1.
        if (from.before(today)) {
            from.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        }
        Calendar to = (Calendar) shownMonth.clone();
        // getActualMaximum gives the month's real length, 28 to 31.
        to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));

        DaysRequest request = new DaysRequest();
        request.InId = progression.getInId();
        request.StaffID = staffID;
        // Both callers reach here only with visConfigData set.
        request.VisConId = visConfigData.getVisConId();
        // startOfDay zeroes the time on the copies, so both bounds fall at midnight.
        request.FrDate = serverDateFormat.format(startOfDay(from).getTime());
        request.ToDate = serverDateFormat.format(startOfDay(to).getTime());
        new PostTask<DaysWrapper>(constants.getPOST_GET_DAYS_OF_APPNT(), new Gson().toJson(request), DaysWrapper.class) {
            @Override
            void onResponse(DaysWrapper wrapper) {
                List<CalendarMonth> days = new ArrayList<>();
                if (wrapper.output != null && wrapper.output.data != null) {
                    // Each returned day is shown as its two-digit day number and its short weekday
                    // name.
                    MyCamuSimpleDateFormat df = new MyCamuSimpleDateFormat("dd");
                    MyCamuSimpleDateFormat dayOfWeek = new MyCamuSimpleDateFormat("E");
                    for (String day : wrapper.output.data) {
                        try {
                            Date date = serverDateFormat.parse(day);
                            CalendarMonth calendarMonth = new CalendarMonth();
                            calendarMonth.setDate(df.format(date));
                            calendarMonth.setDay(dayOfWeek.format(date));
                            calendarMonth.setMonthyear(getMonthYear());
                            days.add(calendarMonth);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If no days are left, whether none came back or none parsed, the no-days message
                // shows.
                if (days.size() > 0) {
                    dateAdapter.addItemList(days);
                } else {
                    txtNoData.setText(R.string.appnt_no_days);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Changes the calendar passed in and returns it, so callers hand in copies only.
     */
    private Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void loadSlots() {
        txtNoData.setVisibility(View.GONE);
        SlotsRequest request = new SlotsRequest();
        request.InId = progression.getInId();
        request.StaffID = staffID;
        // visConfigData and forDate are set here, because days are listed only after the
        // configuration has loaded.
        request.VisConId = visConfigData.getVisConId();
        request.SlotDur = visConfigData.getSlotDur();
        request.ForDate = forDate;
        new PostTask<SlotsWrapper>(constants.getPOST_GET_SLOTS_OF_DAY(), new Gson().toJson(request), SlotsWrapper.class) {
            @Override
            void onResponse(SlotsWrapper wrapper) {
                if (wrapper.output != null && wrapper.output.data != null && wrapper.output.data.size() > 0) {
                    slotsAdapter.addItemList(wrapper.output.data);
                } else {
                    txtNoData.setText(R.string.message_no_time_slot_found);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    private void bookAppointment() {
        String purpose = editPurpose.getText().toString().trim();
        // Every step must be completed and a purpose typed; a purpose that is blank after trimming
        // counts as missing.
        if (staffID == null || visConfigData == null || forDate == null || slot == null || purpose.length() == 0) {
            Toast.makeText(this, R.string.appnt_choose_all, Toast.LENGTH_SHORT).show();
            return;
        }
        BookRequest request = new BookRequest();
        request.InId = progression.getInId();
        request.StuID = progression.getStuID();
        request.LginId = user.get_id();
        // The chosen staff member goes in as VstngStfId, with the name alongside.
        request.VstngStfId = staffID;
        request.stffNm = staffName;
        request.VisConId = visConfigData.getVisConId();
        request.ForDate = forDate;
        request.MeetTime = slot;
        request.Purpose = purpose;
        new PostTask<BookWrapper>(constants.getPOST_BOOK_APNT(), new Gson().toJson(request), BookWrapper.class) {
            @Override
            void onResponse(BookWrapper wrapper) {
                // The booking counts only when the reply carries an _id, which AppntStatusActivity
                // then receives as "appntId".
                if (wrapper.output != null && wrapper.output.data != null && wrapper.output.data.get_id() != null) {
                    AppntData appntData = wrapper.output.data;
                    Intent intent = new Intent(BookAppointmentActivity.this, AppntStatusActivity.class);
                    intent.putExtra("appntId", appntData.get_id());
                    intent.putExtra("stffNm", appntData.getStffNm());
                    intent.putExtra("date", appntData.getForDate());
                    intent.putExtra("time", appntData.getMeetTime());
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so back from the status
                    // screen does not return to the filled form.
                    finish();
                } else {
                    Toast.makeText(BookAppointmentActivity.this, R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private static class StaffRequest {
        String InId;
    }

    private static class VisConRequest {
        String InId;
        String StaffID;
    }

    private static class DaysRequest {
        String InId;
        String StaffID;
        String VisConId;
        String FrDate;
        String ToDate;
    }

    private static class SlotsRequest {
        String InId;
        String StaffID;
        String VisConId;
        String SlotDur;
        String ForDate;
    }

    private static class BookRequest {
        String InId;
        String StuID;
        String LginId;
        String VstngStfId;
        String stffNm;
        String VisConId;
        String ForDate;
        String MeetTime;
        String Purpose;
    }

    /**
     * Gson shapes {"output":{"data":...}} of the five replies.
     */
    private static class StaffWrapper {
        StaffOutput output;
    }

    private static class StaffOutput {
        List<Staff> data;
    }

    private static class VisConWrapper {
        VisConOutput output;
    }

    private static class VisConOutput {
        VisConfigData data;
    }

    private static class DaysWrapper {
        DaysOutput output;
    }

    private static class DaysOutput {
        List<String> data;
    }

    private static class SlotsWrapper {
        SlotsOutput output;
    }

    private static class SlotsOutput {
        List<SlotsData> data;
    }

    private static class BookWrapper {
        BookOutput output;
    }

    private static class BookOutput {
        AppntData data;
    }

    /**
     * Posts one request and reads its reply into a wrapper. Results: 1 read, 0 failed, -1 no
     * network.
     */
    private abstract class PostTask<T> extends AsyncTask<String, Integer, Integer> {
        private final String url;
        private final String postQuery;
        private final Class<T> wrapperClass;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * result visible to the main thread.
         */
        private T wrapper;

        PostTask(String url, String postQuery, Class<T> wrapperClass) {
            this.url = url;
            this.postQuery = postQuery;
            this.wrapperClass = wrapperClass;
        }

        /**
         * Called on the main thread only for result 1, so wrapper is never null here, though its
         * output may be.
         */
        abstract void onResponse(T wrapper);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All steps share this one progress bar.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            Integer integer = 0;
            // Without network no request is made, and the result is -1.
            if (!NetworkUtil.isInternetAvailable()) return -1;
            try {
                HttpRequest httpRequest = HttpRequest.post(url).header("token", "YOUR_API_TOKEN")
                        .contentType("application/json").send(postQuery);
                if (httpRequest.ok()) {
                    wrapper = new Gson().fromJson(httpRequest.body(), wrapperClass);
                    if (wrapper != null) {
                        integer = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return integer;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            // The bar is hidden first. Then, if the activity is closing, it gets neither a toast
            // nor the next step.
            if (isFinishing()) {
                return;
            }
            if (integer == 1) {
                onResponse(wrapper);
            } else if (integer == -1) {
                Toast.makeText(BookAppointmentActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BookAppointmentActivity.this, R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
