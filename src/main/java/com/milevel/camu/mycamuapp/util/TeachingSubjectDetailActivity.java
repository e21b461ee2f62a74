/*
 * Shows one subject's teaching content in a list, fetched by posting the subject and the current
 * student's progression to the teaching-details endpoint. intialiseView reads the launching
 * intent's extras into fields, titles the toolbar, then starts SubjectDetailsAsyncTask. Its
 * background step builds a TeachingSubjectDetail, serializes it with Gson, posts it and replaces
 * teachingContentList with the parsed reply's data. Back on the UI thread, a non-empty list fills
 * the RecyclerView and scrolls to a chosen row, while an empty one hides the list and shows the
 * error layout.
 */
package com.milevel.camu.mycamuapp.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.TeachingSubjectDetailsAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TeachingContent;

import java.util.ArrayList;
import java.util.List;

public class TeachingSubjectDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView subjectRecyclerView;
    private Constants constants = new Constants();
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute; an empty list is what triggers the error layout.
     */
    private List<TeachingContent> teachingContentList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressBar mProgressBar;
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private LinearLayout errLayout;
    /**
     * Copied from intent extras in intialiseView, so any of them is null when its extra is absent;
     * isFrom selects both the request fields and the scroll behaviour, and subSubject names the
     * row to scroll to.
     */
    private String subjectTittle, subjectId, subSubject, isFrom, inId, crID, prID, deptID, semID;
    /**
     * Index of the last row whose getSubChapNm() equals subSubject; it stays 0 when no row
     * matches, so the list then scrolls to the top.
     */
    private int scrollPos;
    private Progression progression;
    /**
     * Section sent for FE progressions; it stays null unless the intent carries a SecId extra.
     */
    private String secId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_subject_detail_layout);
        intialiseView();
    }

    private void intialiseView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subjectRecyclerView = (RecyclerView) findViewById(R.id.subjectRecyclerView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        errLayout = (LinearLayout) findViewById(R.id.linearErrormsg);
        Intent intent = getIntent();
        subjectId = intent.getStringExtra("SubjectId");
        subjectTittle = intent.getStringExtra("SubjectTittle");
        subSubject = intent.getStringExtra("subSubject");
        isFrom = intent.getStringExtra("isFrom");
        inId = intent.getStringExtra("InId");
        crID = intent.getStringExtra("CrID");
        prID = intent.getStringExtra("PrID");
        deptID = intent.getStringExtra("DeptID");
        semID = intent.getStringExtra("SemID");
        if (intent != null) {
            if (intent.getStringExtra("SecId") != null) {
                secId = intent.getStringExtra("SecId");
            }

        }
        // The toolbar title reads subjectTittle, and the task reads the other extras from their
        // fields, so both calls must come after the extras are copied.
        setToolbar();
        new SubjectDetailsAsyncTask().execute();
    }

    private void setToolbar() {
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            if(getSupportActionBar()!=null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(subjectTittle);
            }
        }
    }

    /**
     * finish() ends this activity before the default Up handling runs, so Up leaves this screen
     * rather than staying on it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * doInBackground returns -2 with no connection, -3 on an HTTP transport error and -1 in every
     * other case, including success; onPostExecute picks between list and error layout by whether
     * teachingContentList has rows.
     */
    class SubjectDetailsAsyncTask extends AsyncTask<Object, Object, Integer> {
        @Override
        protected void onPreExecute() {
            Log.d("ContentValues", "Inside onPreExecute");
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            Log.d("ContentValues", "Inside doInBackground");
            int statusCode = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    progression = myCamuApp.getProgessionForCurrentStudent();
                    TeachingSubjectDetail teachingSubjectDetail = new TeachingSubjectDetail();
                    teachingSubjectDetail.setStudID(progression.getStuID());
                    // FE progressions send the section taken from the SecId extra, while non-FE
                    // progressions send the progression's own section.
                    if (progression.getIsFE()) {
                        teachingSubjectDetail.setSecID(secId);
                        if (isFrom != null && isFrom.equals(getResources().getString(R.string.pager_title_timetable))) {
                            teachingSubjectDetail.setFE(true);
                            teachingSubjectDetail.setSubjID(subjectId);
                        } else {
                            teachingSubjectDetail.setFE(true);
                            teachingSubjectDetail.setSubjID(subjectId);
                        }
                    } else {
                        teachingSubjectDetail.setSecID(progression.getSecID());

                        // A non-FE request opened from the timetable also carries the InId, CrID,
                        // PrID, DeptID and SemID extras; from any other source it sends only
                        // subject, section and student.
                        if (isFrom != null && isFrom.equals(getResources().getString(R.string.pager_title_timetable))) {
                            teachingSubjectDetail.setFE(false);
                            teachingSubjectDetail.setSubjID(subjectId);
                            teachingSubjectDetail.setInId(inId);
                            teachingSubjectDetail.setCrID(crID);
                            teachingSubjectDetail.setPrID(prID);
                            teachingSubjectDetail.setDeptID(deptID);
                            teachingSubjectDetail.setSemID(semID);
                        } else {
                            teachingSubjectDetail.setFE(false);
                            teachingSubjectDetail.setSubjID(subjectId);
                        }
                    }
                    Gson gson = new Gson();
                    // Gson writes each field under its own name and by default omits null fields,
                    // so unset ids are absent from the body. For example, a non-FE request from
                    // outside the timetable with subject s1, section x and student u becomes
                    // {"SubjID":"s1","SecID":"x","StudID":"u","isFE":false}.
                    String subjectDetailJson = gson.toJson(teachingSubjectDetail, TeachingSubjectDetail.class);
                    HttpRequest request = HttpRequest.post(constants.getPOST_TEACHING_SUBJECT_DETAILS())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json").send(subjectDetailJson);
                    // ok() is true only for a 200 response; any other status leaves the list as it
                    // was and the code at -1.
                    if (request.ok()) {
                        String reply = request.body();
                        Gson thegson = new Gson();
                        TeachingWrapper teachingWrapper = thegson.fromJson(reply, TeachingWrapper.class);
                        // A missing output or data key keeps the previous list (initially empty),
                        // which onPostExecute then shows as the error layout.
                        if (teachingWrapper != null && teachingWrapper.getOutput() != null
                                && teachingWrapper.getOutput().getData() != null) {
                            teachingContentList = teachingWrapper.getOutput().getData();
                        }

                    }
                } catch (HttpRequest.HttpRequestException e) {
                    // HttpRequestException extends RuntimeException, so it has to be caught before
                    // the general handler; both paths report to Firebase Crash and leave the list
                    // unchanged.
                    statusCode = -3;
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                } catch (RuntimeException rE) {
                    FirebaseCrash.report(rE);
                    rE.printStackTrace();
                }

            } else {
                statusCode = -2;
            }
            return statusCode;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (teachingContentList.size() > 0) {
                TeachingSubjectDetailsAdapter teachingSubjectDetailsAdapter =
                        new TeachingSubjectDetailsAdapter(TeachingSubjectDetailActivity.this, teachingContentList);
                subjectRecyclerView.setAdapter(teachingSubjectDetailsAdapter);
                mLinearLayoutManager = new LinearLayoutManager(TeachingSubjectDetailActivity.this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                subjectRecyclerView.setItemAnimator(new CustomRecyclerAnimation());

                DividerItemDecoration divider = new DividerItemDecoration(
                        subjectRecyclerView.getContext(),
                        DividerItemDecoration.VERTICAL);
                divider.setDrawable(
                        ContextCompat.getDrawable(TeachingSubjectDetailActivity.this,
                                R.drawable.recycleritemdivider));
                subjectRecyclerView.addItemDecoration(divider);
                subjectRecyclerView.setLayoutManager(mLinearLayoutManager);
                // A non-null isFrom other than the timetable title starts the list at the top; a
                // null isFrom or the timetable title scrolls to the row named by subSubject
                // instead.
                if (isFrom != null && !isFrom.equals(getResources().getString(R.string.pager_title_timetable))) {
                    subjectRecyclerView.smoothScrollToPosition(0);
                } else {
                    // Example: with rows named [Intro, Loops, Intro] and subSubject Intro, the
                    // loop ends with scrollPos 2, because each later match overwrites the earlier
                    // one.
                    for (int i = 0; i < teachingContentList.size(); i++) {
                        if (teachingContentList.get(i).getSubChapNm().equals(subSubject)) {
                            scrollPos = i;
                        }
                    }
                    // Posting queues the scroll behind the work already pending on the view's
                    // thread, after the adapter and layout manager set above.
                    subjectRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            subjectRecyclerView.smoothScrollToPosition(scrollPos);
                        }
                    });
                }
            } else {
                subjectRecyclerView.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Gson fills this class and TeachingWrapper reflectively by field name, so a reply shaped
     * {"output":{"data":[...]}} ends up in getOutput().getData(); renaming a field breaks that
     * mapping.
     */
    private class TeachingSubjectData {
        List<TeachingContent> data;

        public List<TeachingContent> getData() {
            return data;
        }

        public void setData(List<TeachingContent> data) {
            this.data = data;
        }
    }

    class TeachingWrapper {
        TeachingSubjectData output;

        public TeachingSubjectData getOutput() {
            return output;
        }
    }

    /**
     * Request body for the details endpoint. Its field names become the JSON keys as written, so
     * renaming one changes what the server receives, and isFE is false until setFE is called.
     */
    class TeachingSubjectDetail {
        private String SubjID;
        private String teachId;
        private String SecID;
        private String InId;
        private String CrID;
        private String PrID;
        private String DeptID;
        private String SemID;
        private String StudID;
        private boolean isFE = false;

        public String getSubjID() {
            return SubjID;
        }

        public void setSubjID(String subjID) {
            SubjID = subjID;
        }

        public String getTeachId() {
            return teachId;
        }

        public void setTeachId(String teachId) {
            this.teachId = teachId;
        }

        public String getSecID() {
            return SecID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public String getInId() {
            return InId;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public String getCrID() {
            return CrID;
        }

        public void setCrID(String crID) {
            CrID = crID;
        }

        public String getPrID() {
            return PrID;
        }

        public void setPrID(String prID) {
            PrID = prID;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public String getSemID() {
            return SemID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public String getStudID() {
            return StudID;
        }

        public void setStudID(String studID) {
            StudID = studID;
        }

        public boolean isFE() {
            return isFE;
        }

        public void setFE(boolean FE) {
            isFE = FE;
        }
    }
}
