/*
 * Shows the results of the exam schedule passed in the intent under "examSchedule". onCreate sets
 * the title and the formatted start and end dates from that schedule, sets up the list, then
 * starts GetExamResult. The task posts the current student's id and academic year with the
 * schedule id as JSON, and Gson reads the reply through ExamWrapper, Output and Data into the
 * shared lists examsDetails and mrkTypes. onPostExecute, back on the main thread, builds the
 * adapter from those lists and shows either the rows or the empty message. If the results were not
 * yet viewed, it also sends a read-status update.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.ExamResultAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ExamList;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamsDetails;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamResultActivity extends MyCamuBaseActivity {

    private static final String TAG = ExamResultActivity.class.getSimpleName();

    private ProgressBar progressBar;
    private ExamSchedule selectedExamSchedule;
    private View mTxtMsg;
    private RecyclerView recyclerView;
    private ExamResultAdapter examResultAdapter;
    /**
     * Filled on the background thread and read in onPostExecute. It stays aligned with mrkTypes:
     * entry i of both belongs to the same row, because the loop adds one mark type for each exam
     * it appends.
     */
    List<ExamsDetails> examsDetails = new ArrayList<>();
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private CoordinatorLayout mRootLayout;
    private TextView mTxtStartDate, mTxtEndDate;

    /**
     * Gson fills fields by their names, so ExamList here is the JSON key of the reply's array of
     * exam lists.
     */
    public class Data {

        private List<ExamList> ExamList;

        public List<ExamList> getExamList() {
            return ExamList;
        }
    }

    /**
     * The middle level of the reply. errors is kept as Object so any JSON shape under that key
     * parses, and nothing in this class reads it.
     */
    public class Output {
        private Data data;

        private Object errors;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public Object getErrors() {
            return errors;
        }

        public void setErrors(Object errors) {
            this.errors = errors;
        }

    }

    /**
     * Top level of the reply, so the parsed shape is output, then data, then ExamList, and any of
     * these levels may come back null.
     */
    class ExamWrapper {

        private Output output;

        public Output getOutput() {
            return output;
        }

        public void setOutput(Output output) {
            this.output = output;
        }
    }

    /**
     * Request body. Gson writes the three fields under their own names, AcYr, SchdlId and StuID,
     * and by default leaves out any that is null.
     */
    class ExamResultView {
        private String AcYr;
        private String SchdlId;
        private String StuID;

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setSchdlId(String schdlId) {
            SchdlId = schdlId;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }
    }

    /**
     * Set by the background task and read in onPostExecute for the read-status update. It stays
     * null if the task ends before assigning it.
     */
    private Progression progression;
    /**
     * Passed to the adapter. It holds the mark type of each row: that of the exam list the row
     * comes from.
     */
    List<String> mrkTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_exam_result_report);

        // Without the extra, selectedExamSchedule stays null and the header and dates are skipped,
        // but the task still runs. With a connection, its use of the schedule id throws inside the
        // task's try block, so the empty message shows.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("examSchedule")) {

                selectedExamSchedule = (ExamSchedule) getIntent().getExtras().getSerializable("examSchedule");

            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mTxtMsg = findViewById(R.id.linearErrormsg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        if (selectedExamSchedule != null) {

            mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));

            mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            mCollapsingToolbarLayout.setTitle(selectedExamSchedule.getExTypeNa());
            mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            getSupportActionBar().setHomeButtonEnabled(true);
            // To display Action bar back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

//Initializing ExamSchedule Date control
            mTxtStartDate = (TextView) findViewById(R.id.txtStartDate);
            mTxtEndDate = (TextView) findViewById(R.id.txtEndDate);
            // In SimpleDateFormat pattern syntax the quoted T and Z match as literal text rather
            // than as a zone. The output pattern gives day, short month name and four-digit year,
            // joined by dashes.
            MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            MyCamuSimpleDateFormat Outformat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
            Date stDate = null;
            Date endDate = null;
            // Both texts are set only after both parses, so a parse failure on either date leaves
            // both views with their layout text.
            try {

                if (selectedExamSchedule.getStDate() != null) {
                    stDate = format.parse(selectedExamSchedule.getStDate());
                }
                if (selectedExamSchedule.getEdDate() != null)
                    endDate = format.parse(selectedExamSchedule.getEdDate());
                mTxtStartDate.setText(stDate != null ? Outformat.format(stDate) : " - ");
                mTxtEndDate.setText(endDate != null ? Outformat.format(endDate) : " - ");

            } catch (ParseException pE) {
                Log.d(TAG, "Date parse Exception");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //Setting up the Recycler view
        recyclerView = (RecyclerView) findViewById(R.id.examResultRecyclerview);
        // Tells the list that item changes do not alter its own size, so it can skip measuring
        // itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new CustomRecyclerAnimation());
        recyclerView.setFocusable(true);


        //creating the task that loads the exam result
        GetExamResult getExamResult = new GetExamResult();

        //executing the async task
        getExamResult.execute();
    }

    //Class Getting Student Progression Data and query
    public class GetExamResult extends AsyncTask<Object, Object, Integer> {
        /**
         * Supplies the result endpoint URL for the post.
         */
        private Constants constants = new Constants();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner shows for the whole
            // request.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Object... objects) {
            ExamResultView examResultView = new ExamResultView();

            // Reports only whether a connection was found: 0 offline, 1 otherwise, whatever the
            // request's outcome.
            Integer isSuccess = new Integer(0);

            if (NetworkUtil.isInternetAvailable()) {

                try {

                    MyCamuApplication mycamu = MyCamuApplication.getInstance();

                    // Stored in the outer field so onPostExecute can reuse the student id for the
                    // read-status update.
                    progression = mycamu.getProgessionForCurrentStudent();
                    examResultView.setStuID(progression.getStuID());
                    examResultView.setAcYr(progression.getAcYr());
                    examResultView.setSchdlId(selectedExamSchedule.getCmSchdlID());

                    final Gson gson = new Gson();
                    String examResultRequestGson = new Gson().toJson(examResultView, ExamResultView.class);

                    // The body is the ExamResultView JSON. request.ok() then checks for status
                    // 200.
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_EXAM_RESULT())
                            .header("token", "YOUR_API_TOKEN").
                                    contentType("application/json").send(examResultRequestGson);

                    if (request.ok()) {
                        String reply = request.body();

                        final ExamWrapper examWrapper = gson.fromJson(reply, ExamWrapper.class);

                        // Each level of the reply is checked for null, so a reply lacking output,
                        // data or ExamList adds nothing and the empty message shows.
                        if(examWrapper!= null && examWrapper.getOutput()!= null && examWrapper.getOutput().getData()!= null && examWrapper.getOutput().getData().getExamList()!= null)
                        {
                            // Every list's exams are shown, each row with its list's mark type.
                            for(int i =0; i<examWrapper.getOutput().getData().getExamList().size(); i++)
                            {
                                // Example: two lists, the first with two exams of mark type A and
                                // the second with one of type B, give examsDetails [e1, e2, e3]
                                // and mrkTypes [A, A, B]. A list whose exams are null throws here;
                                // the exception is caught below, and rows from earlier lists
                                // remain.
                                for (ExamsDetails examsDetail : examWrapper.getOutput().getData().getExamList().get(i).getExams())
                                    mrkTypes.add(examWrapper.getOutput().getData().getExamList().get(i).getMrkType());
                                examsDetails.addAll(examWrapper.getOutput().getData().getExamList().get(i).getExams());
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any failure, including a parse error, is only printed, and whatever was
                    // already added to the two lists is kept.
                    e.printStackTrace();
                }
                // With a connection the result screen is shown even if the request failed
                isSuccess = new Integer(1);
            } else {
                isSuccess = new Integer(0);
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // 0 comes only from the offline branch.
            if (result.intValue() == 0) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));

            } else {

                //  This code is used to show the exam result
                //Adapting the data into the Exam Result
                if (examsDetails.size() > 0) {
                    // The mark types are given when the adapter is built, so it must be built after
                    // the loop above has set them.
                    examResultAdapter = new ExamResultAdapter(new ArrayList<>(), getApplicationContext(), mrkTypes);
                    // Created with an empty list; the rows are added below through clearExamResult
                    // and addExamResult.
                    recyclerView.setAdapter(examResultAdapter);

                    progressBar.setVisibility(View.GONE);
                    mTxtMsg.setVisibility(View.GONE);
                    examResultAdapter.clearExamResult();
                    examResultAdapter.addExamResult(examsDetails);

                    // The read status is sent only when the schedule's result-viewed flag differs
                    // from the yes string, and only when there are rows to show.
                    if (selectedExamSchedule != null && !selectedExamSchedule.getExmRsltIsView().equals(getResources().getString(R.string.yes))) {

                        // Needs a schedule id, a signed-in user and the progression set by the
                        // task; if any of them is missing, nothing is sent.
                        if (selectedExamSchedule.getCmSchdlID() != null && MyCamuApplication.getInstance().getCurrentUser() != null && progression != null) {
                            /*Updating read status*/
                            ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
                            readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), progression.getStuID(), (selectedExamSchedule.getCmSchdlID()), "8");
                        }
                    }
                }
                else {
                    // Reached whenever a connection was found but no exams were collected: a
                    // failed request, an empty reply or a thrown exception.
                    progressBar.setVisibility(View.GONE);
                    mTxtMsg.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    // Up goes where Back goes.
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Looks the root layout up itself, as mRootLayout is only assigned when a schedule was passed.
     * The empty listener means tapping the action only dismisses the bar.
     */
    private void showSnackBar(String message, String actionString) {
        Snackbar.make(findViewById(R.id.rootLayout), message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }
}
