/*
 * Shows the subjects of the exam schedule passed in the intent, with report card details when the
 * schedule asks for them. onCreate reads the schedule and the "ViewExamType" extra, sets up the
 * title, the dates and an empty subject adapter, then calls makeExamDetailsRequest. That method
 * loads the student's progression and runs ExamScheduleDetailTask, which clears the list, posts
 * the query from getExamScheduleQuery and parses the reply into examSubjectList, isGrade and
 * isSubSubject. onPostExecute passes those to the adapter and calls readStatus, whose type code
 * depends on the view type. Back and Up both reopen MainActivity on the exam schedules page.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.ExamSubjectRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamScheduleDetailsRequest;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamScheduleDetailActivity extends MyCamuBaseActivity {
    private static final String TAG = ExamScheduleDetailActivity.class.getSimpleName();

    CollapsingToolbarLayout mCollapsingToolbarLayout;
    ProgressBar mProgressBar;
    ExamSchedule examSchedule;
    RecyclerView mRecyclerView;
    ExamSubjectRecyclerAdapter mExamSubjectRecyclerAdapter;
    LinearLayoutManager mLinearLayoutManager;
    CoordinatorLayout mCoordinatorLayout;
    FloatingActionButton mFabBtn;
    /**
     * Taken once, when the activity object is built; progression and the current user are read
     * through it.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    Constants constants = new Constants();
    List<ExamSubject> examSubjectList = new ArrayList<>();
    CoordinatorLayout mRootLayout;
    TextView mTxtStartDate, mTxtEndDate;
    private View mTxtMsg;
    /**
     * Picks the type code in readStatus. getStringExtra gives null when the extra is absent.
     */
    private String selectedView;
    /**
     * Set on the background thread from the reply and applied to the adapter in onPostExecute.
     */
    private boolean isGrade = false;
    private boolean isSubSubject= false;
    /**
     * Called only for changes the activity is declared to handle itself; it adds nothing to the
     * default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loaded in onCreate and again in makeExamDetailsRequest. getExamScheduleQuery and readStatus
     * both need it non-null.
     */
    Progression progression;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examschedule_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("examSchedule")) {

                examSchedule = (ExamSchedule) getIntent().getExtras().getSerializable("examSchedule");

            }
        }

        selectedView = getIntent().getStringExtra("ViewExamType");

        if (examSchedule != null) {
            progression = myCamuApp.getProgessionForCurrentStudent();

            mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
            mTxtMsg = findViewById(R.id.linearErrormsg);
            // The message stays visible until a non-empty subject list arrives.
            mTxtMsg.setVisibility(View.VISIBLE);

            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            mCollapsingToolbarLayout.setTitle(examSchedule.getExTypeNa());
            mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            getSupportActionBar().setHomeButtonEnabled(true);
            // To display Action bar back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Initializing ExamSchedule Date control
            mTxtStartDate = (TextView) findViewById(R.id.txtStartDate);
            mTxtEndDate = (TextView) findViewById(R.id.txtEndDate);
            MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            MyCamuSimpleDateFormat Outformat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
            Date stDate = null;
            Date endDate = null;
            try {

                if (examSchedule.getStDate() != null) {
                    stDate = format.parse(examSchedule.getStDate());
                }
                if (examSchedule.getEdDate() != null)
                    endDate = format.parse(examSchedule.getEdDate());
                mTxtStartDate.setText(stDate != null ? Outformat.format(stDate) : " - ");
                mTxtEndDate.setText(endDate != null ? Outformat.format(endDate) : " - ");

            } catch (ParseException pE) {
                Log.d(TAG, "Date parse Exception");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tells the adapter whether the schedule carries report-card results.
            boolean isGotResults = false;
            if (examSchedule.isShowReportCard()) {
                isGotResults = true;
            }
            // Starts empty; its rows come from onPostExecute.
            mExamSubjectRecyclerAdapter = new ExamSubjectRecyclerAdapter(new ArrayList<ExamSubject>(), this, isGotResults);
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView = (RecyclerView) findViewById(R.id.examSubjectsRecyclerList);
            mRecyclerView.setAdapter(mExamSubjectRecyclerAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
            mRecyclerView.setFocusable(true);
            mRecyclerView.setHasFixedSize(true);

            // The listener only calls super and changes nothing.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView mRecyclerView, int newState) {
                    super.onScrollStateChanged(mRecyclerView, newState);

                }

            });

            // Turns off the layout manager's measurement cache, so item views are measured afresh
            // on each layout pass.
            mRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            makeExamDetailsRequest();
        } else {
            // The snackbar needs the root layout as its parent
            mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            showError();
        }

    }

    /**
     * Sends one read-status update for the schedule: type "7" when the view is the exam schedule
     * menu entry or the default selection, "9" when it is the report card entry, and nothing for
     * any other value. It needs a schedule id, a signed-in user and progression. The student id is
     * taken from the current student, not from progression.
     */
    private void readStatus() {
        String examScheduleType = "7";
        String reportCardType = "9";

        ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
        if (examSchedule.getCmSchdlID() != null && MyCamuApplication.getInstance().getCurrentUser() != null && progression != null) {
            if (selectedView.equals(getResources().getString(R.string.exam_menu_exam_schedule))) {
                /*Updating read status*/
                readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), myCamuApp.getCurrentStudent().getStuID(), (examSchedule.getCmSchdlID()), examScheduleType);
            }
            else if (selectedView.equals(getResources().getString(R.string.exam_menu_report_card))) {
                /*Updating read status*/
                readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), myCamuApp.getCurrentStudent().getStuID(), (examSchedule.getCmSchdlID()), reportCardType);
            }
            else if (selectedView.equals(getResources().getString(R.string.defaultselection))) {
                /*Updating read status*/
                readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), myCamuApp.getCurrentStudent().getStuID(), (examSchedule.getCmSchdlID()), examScheduleType);
            }
        }
    }

    /**
     * The reply's data object is parsed straight into ExamSchedule, so the same model supplies the
     * exams and the isGrade and isShwSubExm flags.
     */
    class DataOutput {
        ExamSchedule data;

        public ExamSchedule getData() {
            return data;
        }

        public void setData(ExamSchedule data) {
            this.data = data;
        }
    }

    /**
     * Top level of the reply: output, then data, and either may be null.
     */
    class ExamSubjectWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }


    @Override
    public void onBackPressed() {
        // Always opens MainActivity with pageToGo set to the exam schedules page title, then
        // finishes this activity, rather than returning to whatever was underneath it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_exam_schedules));
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Routes Up through onBackPressed, so both lead to the same page.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the POST body. The report card id is set only when the schedule shows a report card;
     * otherwise that field stays unset. progression must be non-null, which makeExamDetailsRequest
     * checks before it starts the task.
     */
    public String getExamScheduleQuery() {
        ExamScheduleDetailsRequest request = new ExamScheduleDetailsRequest();
        request.setCmSchdlID(examSchedule.getCmSchdlID());
        if (examSchedule.isShowReportCard()) {
            request.setRepCrdID(examSchedule.getRepCrdID());
        }
        request.setIsFE(progression.getIsFE());
        request.setStuID(progression.getStuID());
        return new Gson().toJson(request, ExamScheduleDetailsRequest.class);
    }

    class ExamScheduleDetailTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Resets the adapter, the grade flag and the list so that each run starts from empty, and
         * hides the list until results arrive.
         */
        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Inside onPreExecute");
            mTxtMsg.setVisibility(View.VISIBLE);
            mExamSubjectRecyclerAdapter.setISGrade(false);
            mExamSubjectRecyclerAdapter.clearExamSubjects();
            examSubjectList.clear();
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Log.d(TAG, "Inside doInBackground");
            // Result codes: 100 parsed, 0 reply without output or data, -1 non-200 status or any
            // other runtime exception, -2 offline, -3 HttpRequestException. onPostExecute treats
            // only values above 1 as success.
            int resultCode = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    String DetailsexamSchedulePostQuery = getExamScheduleQuery();
                    Log.d(TAG, "PostQuery " + DetailsexamSchedulePostQuery);

                    HttpRequest request = HttpRequest.post(constants.getPOST_EXAM_DETAILS_URL())
                            .header("token", "YOUR_API_TOKEN").
                                    contentType("application/json").send(DetailsexamSchedulePostQuery);

                    if (request.ok()) {
                        Gson gson = new GsonBuilder()
                                .create();
                        String response = request.body();
                        Log.d(TAG, "Response" + response);
                        ExamSubjectWrapper wrapper = gson.fromJson(response, ExamSubjectWrapper.class);
                        // Returning 0 leads onPostExecute to show the error snackbar.
                        if (wrapper == null || wrapper.getOutput() == null || wrapper.getOutput().getData() == null)
                            return 0;

                        // Without an exams array the list stays as cleared, and shows as empty.
                        if (wrapper.getOutput().getData().getExams() != null)
                            examSubjectList = wrapper.getOutput().getData().getExams();
                        // Both flags are taken from the reply even when it holds no exams.
                        isGrade = wrapper.getOutput().getData().isGrade();
                        isSubSubject= wrapper.getOutput().getData().isShwSubExm();

                        resultCode = 100;
                    } else {
                        resultCode = -1;
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    resultCode = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE) {
                    // HttpRequestException is caught first. Any other runtime exception, such as a
                    // Gson parse error, leaves resultCode at -1.
                    rE.printStackTrace();
                }

            } else {
                resultCode = -2;
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // Only 100 passes. A successful reply with no subjects changes nothing on screen: the
            // message from onPreExecute stays and no read status is sent.
            if (result > 1) {
                if (examSubjectList.size() > 0) {
                    mTxtMsg.setVisibility(View.GONE);
                    // Reading is recorded only once there is at least one subject to show.
                    readStatus();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mExamSubjectRecyclerAdapter.clearExamSubjects();
                    mExamSubjectRecyclerAdapter.setISGrade(isGrade);
                    mExamSubjectRecyclerAdapter.setIsSubject(isSubSubject);
                    mExamSubjectRecyclerAdapter.addExamSubjects(examSubjectList);
                }
            } else {
                showError();
            }
            super.onPostExecute(result);
        }
    }

    public void makeExamDetailsRequest() {
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            // Runs on the shared thread pool rather than the default serial executor, so it does
            // not wait behind other AsyncTasks. doInBackground ignores the empty parameter array.
            new ExamScheduleDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            // Without progression no query can be built, so the error shows and no request is
            // made.
            showError();
        }
    }

    private void showError() {
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    private void showSnackBar(String message, String actionString) {
        // mRootLayout is assigned in both branches of onCreate before any call from this class can
        // reach here.
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }
}
