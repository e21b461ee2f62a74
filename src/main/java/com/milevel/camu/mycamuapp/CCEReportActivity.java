/*
 * Fetches and shows a CCE report for one exam schedule that arrives serialized in the launching
 * intent. onCreate reads that schedule, sets up a vertical RecyclerView whose adapter is built
 * over a shared row list, and starts a background task. The task posts a JSON request built from
 * the schedule and the current student's progression, then parses the response into cceReportData.
 * On success the UI thread marks the report read, configures the adapter and appends the report,
 * its exam subjects and a remarks row; any failure shows a snackbar instead.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.CCEReportRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.CCEReport;
import com.milevel.camu.mycamuapp.models.CCEReportRequest;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.util.ArrayList;
import java.util.List;

public class CCEReportActivity extends MyCamuBaseActivity {
    private static final String TAG = ExamScheduleDetailActivity.class.getSimpleName();
    CoordinatorLayout mRootLayout;
    private TextView mTxtMsg;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    Constants constants = new Constants();
    /**
     * Written by doInBackground and read on the UI thread in onPostExecute; onPreExecute resets it
     * to null before each fetch.
     */
    CCEReport cceReportData;
    Progression progression;
    ExamSchedule examSchedule;
    CCEReportRecyclerAdapter mCCEReportRecyclerAdapter;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mRecyclerView;
    /**
     * Holds mixed row objects in display order: the CCEReport first, then each ExamSubject, then
     * the remarks text.
     */
    List<Object> recyclerArrayList = new ArrayList<Object>();
    ProgressBar mProgressBar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cce_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
        // If the extras lack "examSchedule", examSchedule stays null and the else branch below
        // shows the error without building the list.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("examSchedule")) {
            examSchedule = (ExamSchedule) getIntent().getExtras().getSerializable("examSchedule");
        }
        if(examSchedule != null){
            getSupportActionBar().setTitle(examSchedule.getExTypeNa());
            progression = myCamuApp.getProgessionForCurrentStudent();
            mTxtMsg = (TextView) findViewById(R.id.txtMsg);
            mTxtMsg.setVisibility(View.VISIBLE);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mCCEReportRecyclerAdapter = new CCEReportRecyclerAdapter(this, recyclerArrayList);
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView = (RecyclerView) findViewById(R.id.examCCEReportRecyclerList);
            mRecyclerView.setAdapter(mCCEReportRecyclerAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
            mRecyclerView.setFocusable(true);
            // Started only after the views and adapter are assigned, because onPreExecute uses
            // mTxtMsg, mProgressBar, the adapter and mRecyclerView.
            makeGetCCeReportRequest();
        }else{
            // In this branch the list views are never looked up, so only the snackbar on
            // mRootLayout is shown.
            showError();
        }
    }

    @Override
    public void onBackPressed() {
        // Instead of returning to the previous screen, this opens MainActivity with "pageToGo" set
        // to the exam schedules page title, then finishes this activity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_exam_schedules));
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing the home button through onBackPressed makes both paths land on the same
                // page.
                onBackPressed();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }
    /**
     * Needs examSchedule and progression to be non-null; it joins the schedule's CmSchdlID and _id
     * with the student and section IDs and serializes them with Gson.
     */
    public String getCCEReportQuery(){
        CCEReportRequest cCEReportRequest = new CCEReportRequest();
        cCEReportRequest.setCmSchdlID(examSchedule.getCmSchdlID());
        cCEReportRequest.setSchdlId(examSchedule.get_id());
        cCEReportRequest.setStuID(progression.getStuID());
        cCEReportRequest.setSecID(progression.getSecID());
        return new Gson().toJson(cCEReportRequest, CCEReportRequest.class);
    }
    public void makeGetCCeReportRequest(){
        // Progression is read again here, and a null result stops the request and shows the error.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if(progression != null){
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new GetCCEReportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            showError();
        }
    }
    private void showError() {
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }
    private void showSnackBar(String msg, String actionMsg) {
        // The action's listener is empty, so tapping the action only dismisses the snackbar.
        Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(actionMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }
    /**
     * Each append is followed by an insert notice at the last index; for a report with three exams
     * on a list emptied by onPreExecute, the report goes to 0, the subjects to 1 to 3 and the
     * remarks to 4.
     */
    private void addToRecyclerView() {
        recyclerArrayList.add(cceReportData);
        mCCEReportRecyclerAdapter.notifyItemInserted(mCCEReportRecyclerAdapter.recyclerItems.size() - 1);
        // A report without an exams array has no subject rows.
        if (cceReportData.getExams() != null)
            for (ExamSubject examSubject : cceReportData.getExams()) {
                recyclerArrayList.add(examSubject);
                // notifying recycler adapter about the inserted item
                mCCEReportRecyclerAdapter.notifyItemInserted(mCCEReportRecyclerAdapter.recyclerItems.size() - 1);
            }

        // A remarks row is always added, as an empty string when the report has none, so the list
        // always ends with it.
        recyclerArrayList.add((cceReportData.getRemarks() != null) ? cceReportData.getRemarks() : "");
        mCCEReportRecyclerAdapter.notifyItemInserted(mCCEReportRecyclerAdapter.recyclerItems.size() - 1);
    }
    /**
     * DataOutput and CCEReportWrapper give Gson the nesting of the response body, an "output"
     * object that holds a "data" report.
     */
    class DataOutput {
        CCEReport data;

        public CCEReport getData() {
            return data;
        }

        public void setData(CCEReport data) {
            this.data = data;
        }
    }


    class CCEReportWrapper{
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }
    /**
     * doInBackground returns a status code instead of data; the report itself comes back through
     * the outer field cceReportData.
     */
    class GetCCEReportTask extends AsyncTask< String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTxtMsg.setVisibility(View.VISIBLE);
            // Clearing the list and nulling the report before each fetch keeps a rerun from adding
            // rows after stale ones.
            recyclerArrayList.clear();
            cceReportData = null;
            mCCEReportRecyclerAdapter.setIsGrade(false);
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

        }
        @Override
        protected Integer doInBackground(String... user) {
            Log.d(TAG, "Inside doInBackground");
            // Codes: 100 when a report is parsed, 0 when the body has no output or data, -1 for a
            // non-OK status or another runtime exception, -2 when offline, -3 for an
            // HttpRequestException.
            Integer ret = -1;
            if(NetworkUtil.isInternetAvailable()){
                try{
                    String requestString = getCCEReportQuery();
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_CCE_REPORT_BY_SCHDL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false)
                            .send(requestString);
                    if (httpRequest.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String json = httpRequest.body();
                        CCEReportWrapper wrapperObject = gson.fromJson(json, CCEReportWrapper.class);
                        // Gson may yield null for an empty body, and either nested level may be
                        // missing, so all three are checked before cceReportData is set.
                        if(wrapperObject != null &&
                                (wrapperObject.getOutput() != null && wrapperObject.getOutput().getData() != null)) {
                            cceReportData = wrapperObject.getOutput().getData();
                            ret = 100;
                        } else{
                            ret = 0;
                        }
                    } else {
                        ret = -1;
                    }
                }catch(HttpRequest.HttpRequestException httpEx){
                    ret = -3;
                    httpEx.printStackTrace();
                }catch(RuntimeException rE){
                    rE.printStackTrace();
                }
            }else{
                ret = -2;
            }
            return ret;
        }
        @Override
        protected void onPostExecute(Integer value) {
            mProgressBar.setVisibility(View.GONE);
            // Only the success code 100 is greater than 1, so 0 and every negative code go to
            // showError.
            if(value > 1) {
                if(cceReportData != null) {
                    mTxtMsg.setVisibility(View.GONE);
                    String readUpdateId = "10";
                    // The read-status update needs both a current progression and a user; it takes
                    // the student ID from the activity's own progression field.
                    if (myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getCurrentUser() != null) {
                        ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
                        readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), progression.getStuID(), examSchedule.getCmSchdlID(), readUpdateId);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The grade flag and schedule are set on the adapter before any rows are
                    // added, so new rows bind with these values.
                    mCCEReportRecyclerAdapter.setIsGrade(cceReportData.isGrade());
                    mCCEReportRecyclerAdapter.setExamSchedule(examSchedule);
                    addToRecyclerView();
                }
            }else {
                showError();
            }
            super.onPostExecute(value);
        }
    }
}
