/*
 * Shows the attendance detail for one Attendance record passed in the launching intent. It fills a
 * header with academic year, semester and overall percentage, then builds the selectable
 * attendance types: day, morning and afternoon entries plus one per subject when per-period
 * attendance is present. The selected type is posted as JSON to the absence-log endpoint by an
 * AsyncTask, and the returned log rows are appended to a RecyclerView after its leading header
 * items. Selection events from EventBus, received only between onResume and onPause, start a fresh
 * request that first clears the old rows. A floating button scrolls to the top or bottom depending
 * on the last scroll direction.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AttendanceLogRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AttendanceSelectionEvent;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.AttendanceLog;
import com.milevel.camu.mycamuapp.models.AttendanceSubject;
import com.milevel.camu.mycamuapp.models.AttendanceType;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and this activity share recyclerItems: the first one or two entries are header
 * objects (the Attendance card, then an AttendanceType selector), and every later entry is an
 * AttendanceLog or a single null placeholder for an empty result.
 */
public class AttendanceDetailActivity extends MyCamuBaseActivity {
    private static final String TAG = AttendanceDetailActivity.class.getSimpleName();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    Constants constants = new Constants();

    /**
     * Read from the "attendance" intent extra; when absent, onCreate shows an error snackbar and
     * builds no list.
     */
    Attendance attendance;
    /**
     * Handed to the adapter as its item list; addToRecyclerView checks its size before sending
     * insert notifications.
     */
    List<Object> recyclerArrayList = new ArrayList<>();
    /**
     * Replaced with a fresh list in onPreExecute and filled by doInBackground only on success, so
     * onAttendanceLogGot sees either the new rows or an empty list.
     */
    List<AttendanceLog> attendanceLogList = new ArrayList<>();

    RecyclerView recyclerView ;
    TextView txtAcademicYear, txtSemester, txtOverallPercent, txtNoAbsentLog;
    AttendanceLogRecyclerAdapter attendanceLogRecyclerAdapter;
    LinearLayoutManager llm;
    ArrayAdapter<String> subjectSpinnerAdapter;

    CoordinatorLayout coordinatorLayout, rootLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressBar mProgressBar;
    FloatingActionButton fabBtn;
    /**
     * Last known scroll direction, written by the scroll listener and read by the FAB click
     * handler and showFab.
     */
    private boolean mIsScrollingUp;
    /**
     * Starts at 0, so the first scroll away from the top counts as scrolling down.
     */
    private int mLastFirstVisibleItem;

    Progression progression;

    /**
     * Index-aligned with newAttendanceTypeStringList; onEvent uses a selection event's position to
     * look up an entry here.
     */
    List<AttendanceType> newAttendanceTypeList;
    List<String> newAttendanceTypeStringList;
    /**
     * Passed to the adapter; with per-period attendance it is reassigned in setAttendanceTypeText
     * to the first subject's position before the adapter is built.
     */
    int spinnerSelection =1;
    /**
     * JSON body for the next AbsenceLogTask; set in makeAttendanceLogRequest and read on the
     * background thread.
     */
    String attendanceLogPostQuery;
    AbsenceLogTask absenceLogTask;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);

        // The action bar is configured again below once the attendance is known; this earlier call
        // also covers the error path.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("attendance")) {
            attendance = (Attendance) getIntent().getExtras().getSerializable("attendance");
        }

        if(attendance != null ) {
            progression = myCamuApp.getProgessionForCurrentStudent();
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            txtAcademicYear = (TextView) findViewById(R.id.txtAcademicYear);
            txtSemester = (TextView) findViewById(R.id.txtSemester);
            txtNoAbsentLog = (TextView) findViewById(R.id.txtNoAbsentLog);

            txtOverallPercent = (TextView) findViewById(R.id.txtOverallPercent);

            if (progression != null) {
                txtAcademicYear.setText(progression.getAcYrNm());
                txtSemester.setText(progression.getSemName());}
            // Appends a percent sign to the overall value, so 87.5 is shown as "87.5 %".
            txtOverallPercent.setText(attendance.getOvrAllPrcntg().toString()+" %");

            rootLayout =
                    (CoordinatorLayout) findViewById(R.id.rootLayout);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
            collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            collapsingToolbarLayout.setTitle(getResources().getString(R.string.title_activity_attendance));
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Must be assigned before setAttendanceTypeText, because execute() runs onPreExecute
            // at once on this thread and it makes this bar visible.
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            /*================== Floating Button Declaration and Initialization Code Start ==================*/
            fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);
            fabBtn.setImageDrawable(
                    new IconicsDrawable(this, GoogleMaterial.Icon.gmd_keyboard_arrow_up)
                            .colorRes(R.color.colorPrimaryIcon));
            fabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click while scrolling up jumps to the first row; otherwise it goes to the
                    // last, e.g. index 5 when the adapter holds 6 items.
                    if (mIsScrollingUp) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        recyclerView.smoothScrollToPosition(attendanceLogRecyclerAdapter.getItemCount() - 1);
                    }
                    fabBtn.hide();
                }
            });
            fabBtn.show();
            /*================== Floating Button Declaration and Initialization Code End ==================*/


            llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            // May start the first network request. The adapter does not exist yet, so onPreExecute
            // skips clearing rows; onPostExecute runs later, after the header rows below are
            // added.
            setAttendanceTypeText();

            subjectSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, newAttendanceTypeStringList);
            subjectSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            attendanceLogRecyclerAdapter = new AttendanceLogRecyclerAdapter(this, subjectSpinnerAdapter, recyclerArrayList, spinnerSelection);


            recyclerView = (RecyclerView) findViewById(R.id.attendanceLogsRecyclerList);
            recyclerView.setAdapter(attendanceLogRecyclerAdapter);
            recyclerView.setLayoutManager(llm);

            recyclerView.setItemAnimator(new CustomRecyclerAnimation());
            recyclerView.setFocusable(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Direction comes from the change in first visible position between state
                    // changes: 3 after 1 means scrolling down, 1 after 3 means up, and an equal
                    // value keeps the previous direction.
                    int currentFirstVisibleItem=llm.findFirstVisibleItemPosition();

                    if(currentFirstVisibleItem > mLastFirstVisibleItem)
                    {
                        mIsScrollingUp=false;
                    }
                    else if(currentFirstVisibleItem < mLastFirstVisibleItem)
                    {
                        mIsScrollingUp=true;
                    }

                    mLastFirstVisibleItem=currentFirstVisibleItem;

                    // The button hides while the user drags and comes back with an arrow matching
                    // the direction once the list is settling or idle.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        fabBtn.hide();
                    } else {
                        showFab(mIsScrollingUp);
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Header rows go in before any log rows: the Attendance card only when per-period
            // attendance is present, then an empty AttendanceType.
            addDefaultRecyclerItems();

        }else{
            showError();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so selection events are handled only while
        // the activity is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // Back navigation always restarts MainActivity on the attendance page, passed by its pager
        // title in "pageToGo", and closes this screen.
        Intent startIntent = new Intent(this, MainActivity.class);
        startIntent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_attendance));
        startActivity(startIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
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
     * Builds the spinner labels and their AttendanceType entries and starts the first log request.
     * With per-period attendance the list holds the named day, morning and afternoon types
     * followed by one entry per subject, and the first subject is requested. Without it both lists
     * stay empty and one request covers all three day-level types.
     */
    public void setAttendanceTypeText() {
        newAttendanceTypeList = new ArrayList<>();
        newAttendanceTypeStringList = new ArrayList<>();

        if (attendance.getIsPerAttPrst() == true) {
            //add morning, afternoon and day attendance
            for (AttendanceType attendanceType: attendance.getAttenTy()) {
                AttendanceType newAttendanceType = new AttendanceType();
                newAttendanceType.setCode(attendanceType.getCode());
                // Day-level types carry their code as SubID here; onEvent clears it to null for
                // DayAtt, MornAtt and AftnAtt before requesting.
                newAttendanceType.setSubID(attendanceType.getCode());

                switch (attendanceType.getCode()) {
                    case "DayAtt":
                        newAttendanceType.setName(getResources().getString(R.string.day_attendance));
                        break;
                    case "MornAtt":
                        newAttendanceType.setName(getResources().getString(R.string.morning_attendance));
                        break;
                    case "AftnAtt":
                        newAttendanceType.setName(getResources().getString(R.string.afternoon_attendance));
                        break;
                    // PerAtt gets no display name here; subjects are added as separate PerAtt
                    // entries below.
                    case "PerAtt":
                        break;
                }

                // Only types that were given a name are listed, keeping the label list and the
                // type list the same length and order.
                if (newAttendanceType.getName() != null) {
                    newAttendanceTypeStringList.add(newAttendanceType.getName());
                    newAttendanceTypeList.add(newAttendanceType);
                }
            }

            //add subject Attendance list
            int iteratorCount = 0;
            for (AttendanceSubject attendanceSubject: attendance.getSubjectList()) {
                AttendanceType newAttendanceType = new AttendanceType();
                newAttendanceType.setCode("PerAtt");
                // Label is the subject code and name joined by " - ".
                newAttendanceType.setName(attendanceSubject.getSubjCd() + " - " + attendanceSubject.getSubjNm());
                newAttendanceType.setSubID(attendanceSubject.getSubjId());

                newAttendanceTypeStringList.add(newAttendanceType.getName());
                newAttendanceTypeList.add(newAttendanceType);

                // Only the first subject triggers a request. Its AttenTy holds just "PerAtt" and
                // its SubID is the subject id; e.g. after three named day-level entries it was
                // added at index 3.
                if (iteratorCount == 0) {
                    List<String> attenTy = new ArrayList<>();
                    attenTy.add(newAttendanceType.getCode());
                    newAttendanceType.setAttenTy(attenTy);

                    spinnerSelection = newAttendanceTypeList.indexOf(newAttendanceType);

                    makeAttendanceLogRequest(newAttendanceType);
                }

                iteratorCount ++;

            }

            // Replaces the attendance's own type list with the rebuilt one, so the Attendance
            // header item sees the same entries as the spinner.
            attendance.setAttenTy(newAttendanceTypeList);
        } else {
            // No SubID is set, so the request asks for all three day-level types at once.
            AttendanceType newAttendanceType = new AttendanceType();
            List<String> attenTy = new ArrayList<>();
            attenTy.add("DayAtt");
            attenTy.add("MornAtt");
            attenTy.add("AftnAtt");
            newAttendanceType.setAttenTy(attenTy);

            makeAttendanceLogRequest(newAttendanceType);
        }
    }

    /**
     * Must run after the adapter is built; these rows are the ones
     * removeAllLogItemFromRecyclerView keeps.
     */
    public void addDefaultRecyclerItems() {
        if (attendance.getIsPerAttPrst() == true) {
            addToRecyclerView(attendance);
        }
        addToRecyclerView(new AttendanceType());
    }

    public void addToRecyclerView(Object addedObject) {
        attendanceLogRecyclerAdapter.recyclerItems.add(addedObject);
        // The insertion notification is sent only when recyclerArrayList is non-empty; the item is
        // added either way.
        if ((recyclerArrayList.size() - 1) >= 0) {
            attendanceLogRecyclerAdapter.notifyItemInserted(attendanceLogRecyclerAdapter.recyclerItems.size() - 1);
        }
    }

    /**
     * Clears log rows while keeping the headers: index 0 only, or indices 0 and 1 when per-period
     * attendance is present. Walking backwards keeps lower indices valid; e.g. with 5 items and
     * limit 2 it checks 4, 3, then 2.
     */
    public void removeAllLogItemFromRecyclerView() {
        int attendanceLogItemCount = attendanceLogRecyclerAdapter.getItemCount();
        //keep the leading header items (attendance card when present, then the selector)
        int removeLimit =1;
        if (attendance.getIsPerAttPrst() == true) {
            removeLimit = 2;
        }
        if (attendanceLogItemCount > removeLimit) {
            //start remove loop from end of array else index out of bound exception will occur.
            for (int i = attendanceLogItemCount -1; i >= removeLimit ; i--) {
                // A null placeholder fails both instanceof tests, so it is removed along with
                // AttendanceLog rows.
                if (((attendanceLogRecyclerAdapter.recyclerItems.get(i) instanceof  Attendance) == false) && ((attendanceLogRecyclerAdapter.recyclerItems.get(i) instanceof AttendanceType) == false)) {
                    attendanceLogRecyclerAdapter.recyclerItems.remove(i);
                    attendanceLogRecyclerAdapter.notifyItemRemoved(i);
                }
            }
            // A full refresh after the per-item removals brings the adapter in line even when some
            // header-typed items were skipped.
            attendanceLogRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. An empty or missing result adds one null row for
     * the empty state; otherwise each log is appended in response order.
     */
    public void onAttendanceLogGot() {
        if (attendanceLogList != null && attendanceLogList.size() > 0) {
            for (AttendanceLog attendanceLog : attendanceLogList) {
                addToRecyclerView(attendanceLog);
            }
            fabBtn.show();

        } else {
            addToRecyclerView(null);
        }
        // Position 2 is the first log row when both header items are present.
        scrollToPosition(2);
    }

    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    // AbsenceLog API Call using AsyncTask
    public void makeAttendanceLogRequest(AttendanceType attendanceType) {
        // doInBackground reads this field, so it must be set before the task is executed. A newer
        // request replaces the body and cancels the older task, so its rows are not added; on the
        // serial executor the older task ends before the newer one reads the body or fills the list.
        attendanceLogPostQuery = null;
        // Cancelling with false does not interrupt the running request; it only keeps its result
        // from reaching onPostExecute.
        if (absenceLogTask != null) {
            absenceLogTask.cancel(false);
        }
        absenceLogTask = new AbsenceLogTask();
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {

            AttendanceLogRequest attendanceLogRequest = new AttendanceLogRequest();

            attendanceLogRequest.setSubID(attendanceType.getSubID());
            attendanceLogRequest.setAttenTy(attendanceType.getAttenTy());
            attendanceLogRequest.setInId(progression.getInId());
            attendanceLogRequest.setPrID(progression.getPrID());
            attendanceLogRequest.setCrID(progression.getCrID());
            attendanceLogRequest.setDeptID(progression.getDeptID());
            attendanceLogRequest.setSemID(progression.getSemID());
            attendanceLogRequest.setSecID(progression.getSecID());
            attendanceLogRequest.setAcYr(progression.getAcYr());
            attendanceLogRequest.setAcyrFrDt(progression.getAcyrFrDt());
            attendanceLogRequest.setAcyrToDt(progression.getAcyrToDt());
            attendanceLogRequest.setStuID(progression.getStuID());
            attendanceLogRequest.setIsFE(progression.getIsFE());

            // Former-entry students (isFE true) send the progression's _id as CmProgID instead of
            // its CmProgID value.
            attendanceLogRequest.setCmProgID(progression.getCmProgID());
            if (progression.getIsFE()){
                attendanceLogRequest.setCmProgID(progression.get_id());
            }

            // Gson uses field names as JSON keys, so the body has keys like "InId", "AttenTy" and
            // "isFE"; null fields such as a cleared SubID are left out by Gson's default settings.
            attendanceLogPostQuery = new Gson().toJson(attendanceLogRequest, AttendanceLogRequest.class);

            // The parameter array is unused; the body travels through attendanceLogPostQuery.
            absenceLogTask.execute(new String[0]);
        } else {
            // With no progression no task is executed; the progress bar and rows are untouched.
            showError();
        }
    }

    private void showError() {
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    /**
     * Show a Snackbar
     *
     * @param message  the message to be displayed
     * @param actionString  the label of the dismiss action
     */
    private void showSnackBar(final String message, final String actionString) {
        // showError can run from onCreate before rootLayout is assigned, so the view is looked up
        // here.
        if (rootLayout == null) {
            rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        }
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

    }

    /**
     * Swaps the FAB icon to an up or down arrow to match the direction its click will scroll, then
     * shows it.
     */
    public void showFab(boolean mIsScrollingUp) {
        if (mIsScrollingUp) {
            fabBtn.setImageDrawable(
                    new IconicsDrawable(this, GoogleMaterial.Icon.gmd_keyboard_arrow_up)
                            .colorRes(R.color.colorPrimaryIcon));
        } else {
            fabBtn.setImageDrawable(
                    new IconicsDrawable(this, GoogleMaterial.Icon.gmd_keyboard_arrow_down)
                            .colorRes(R.color.colorPrimaryIcon));
        }
        fabBtn.show();
    }

    /**
     * The event position indexes newAttendanceTypeList. The chosen type's AttenTy is replaced with
     * its own code alone, e.g. ["MornAtt"], before the new request.
     */
    public void onEvent(AttendanceSelectionEvent attendanceSelectionEvent) {
        AttendanceType attendanceType = newAttendanceTypeList.get(attendanceSelectionEvent.getPosition());
        List<String> attenTy = new ArrayList<>();
        attenTy.add(attendanceType.getCode());
        attendanceType.setAttenTy(attenTy);
        // Day-level types are requested without a subject; subject entries keep their subject id.
        if(attendanceType.getCode().equals("DayAtt") ||
                attendanceType.getCode().equals("MornAtt") ||
                attendanceType.getCode().equals("AftnAtt")){
            attendanceType.setSubID(null);
        }
        makeAttendanceLogRequest(attendanceType);
    }

    // AbsenceLog async task, runs whenever a new attendance log request is made
    class AbsenceLogTask extends AsyncTask<String, Integer, Integer> {


        /**
         * Runs on the UI thread inside execute(), before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            // Before running code in separate thread
            // Empty the list and remove old content
            attendanceLogList = new ArrayList<>();
            // Null only for the request started during onCreate, before the adapter exists.
            if(attendanceLogRecyclerAdapter != null){
                removeAllLogItemFromRecyclerView();
            }
            // Show the progressbar by changing its visibility
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }


        @Override
        protected Integer doInBackground(String... user) {
            // Background thread

            if (NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_ABSENCE_LOG_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(attendanceLogPostQuery);

                    // A non-ok status skips parsing and falls through to -1.
                    if (httpRequest.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String response = httpRequest.body();
                        AttendanceWrapper attendanceWrapper = gson.fromJson(response, AttendanceWrapper.class);
                        // Each level of the parsed "output" and "data" path must be present; a
                        // JSON null anywhere counts as no data.
                        if (attendanceWrapper != null && attendanceWrapper.getOutput() != null && attendanceWrapper.getOutput().getData() != null) {
                            attendanceLogList = attendanceWrapper.getOutput().getData();
                            return 100;
                        }else{
                            return 0;
                        }
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                    return -3;// Invalid Network Response
                }catch(RuntimeException rE){
                    rE.printStackTrace();
                }
                return -1;
            }else{
                return -2;// No Internet
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // After execution of background thread
            // Hide the progress bar
            mProgressBar.setVisibility(View.GONE);

            // Only 100 passes this test; 0 and every negative code show the error snackbar, and no
            // rows are added.
            if (result > 1) {
                onAttendanceLogGot();
            } else {
                showError();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Gson turns this into the POST body; only setters exist, since the object is written and
     * never read.
     */
    class AttendanceLogRequest{
        private String InId;
        private String PrID;
        private String CrID;
        private String DeptID;
        private String SemID;
        private String SecID;
        /**
         * Lower-case unlike the other fields, so its JSON key is "isFE".
         */
        private boolean isFE;
        private String AcYr;
        private String AcyrFrDt;
        private String AcyrToDt;
        private String StuID;
        /**
         * Day-level requests send one to three codes; subject requests send only "PerAtt".
         */
        private List<String> AttenTy;
        private String SubID;
        private String CmProgID;


        public void setInId(String inId) {
            InId = inId;
        }

        public void setPrID(String prID) {
            PrID = prID;
        }

        public void setCrID(String crID) {
            CrID = crID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setIsFE(boolean isFE) {
            this.isFE = isFE;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setAcyrFrDt(String acyrFrDt) {
            AcyrFrDt = acyrFrDt;
        }

        public void setAcyrToDt(String acyrToDt) {
            AcyrToDt = acyrToDt;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setCmProgID(String cmProgID) {
            CmProgID = cmProgID;
        }

        public void setAttenTy(List<String> attenTy) {
            AttenTy = attenTy;
        }

        public void setSubID(String subID) {
            SubID = subID;
        }
    }

    /**
     * Gson target for the response root; its output field maps the "output" key.
     */
    class AttendanceWrapper {
        AttendanceOutput output;

        public AttendanceOutput getOutput() {
            return output;
        }

    }

    /**
     * Holds the "data" array of the response, parsed into AttendanceLog rows for
     * onAttendanceLogGot.
     */
    class AttendanceOutput {
        List<AttendanceLog> data;

        public List<AttendanceLog> getData() {
            return data;
        }

        public void setData(List<AttendanceLog> data) {
            this.data = data;
        }
    }


}
