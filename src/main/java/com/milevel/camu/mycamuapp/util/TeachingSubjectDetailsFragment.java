/*
 * Fetches and lists a subject's teaching content inside a fragment. onCreateView inflates the
 * layout, attaches the layout manager and animator, reads SubjectId from the arguments and starts
 * SubjectDetailsAsyncTask. The task posts a JSON body built from that id and the current
 * progression, and it stores any returned rows in teachingContentList. onPostExecute then attaches
 * a new adapter over that list on the UI thread.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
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

/**
 * Lists the teaching content of the subject in its arguments, posted to the same endpoint the
 * activity posts to. Any failure or empty reply shows an empty list.
 */
public class TeachingSubjectDetailsFragment extends Fragment {
    private RecyclerView mRecylerView;
    private ProgressBar mProgressBar;
    private Constants constants = new Constants();
    private List<TeachingContent> teachingContentList = new ArrayList<>();
    private SubjectWrapper subjectWrapper;
    private LinearLayoutManager mLinearLayoutManager;
    private Progression progression;
    private String subjectId;
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teaching_subject_details, container, false);
        mRecylerView = (RecyclerView) rootView.findViewById(R.id.teachingSubjectRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecylerView.setLayoutManager(mLinearLayoutManager);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, subjectId stays null and the request is still sent.
            subjectId = bundle.getString("SubjectId");
        }
        new SubjectDetailsAsyncTask().execute();
        return rootView;
    }

    class SubjectDetailsAsyncTask extends AsyncTask<Object, Object, Integer> {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // The result is 100 when rows came back and 0 for a 200 reply without rows. It is -2
            // with no connection and -3 on a transport error, and it stays -1 for a non-200 reply
            // or any other runtime failure.
            int statusCode = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    progression = myCamuApp.getProgessionForCurrentStudent();
                    // The fields the activity sends for a subject opened from the content list.
                    JsonObject subjectDetail = new JsonObject();
                    subjectDetail.addProperty("SubjID", subjectId);
                    subjectDetail.addProperty("SecID", progression.getSecID());
                    subjectDetail.addProperty("StudID", progression.getStuID());
                    // Unlike the activity, SecID here always comes from the progression, even for
                    // FE students, and no timetable ids are added.
                    subjectDetail.addProperty("isFE", progression.getIsFE());
                    // acceptCharset and useCaches(false) request a UTF-8 reply and bypass the HTTP
                    // cache, so each time the fragment's view is created the content is fetched
                    // again.
                    HttpRequest request = HttpRequest.post(constants.getPOST_TEACHING_SUBJECT_DETAILS())
                            .acceptCharset("utf-8")
                            .useCaches(false)
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json").send(subjectDetail.toString());
                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String reply = request.body();
                        subjectWrapper = gson.fromJson(reply, SubjectWrapper.class);
                        // An empty data array counts as no content, the same as a missing key, and
                        // teachingContentList then keeps its earlier value.
                        if (subjectWrapper != null && subjectWrapper.getOutput() != null
                                && subjectWrapper.getOutput().getData() != null &&
                                subjectWrapper.getOutput().getData().size() > 0) {
                            teachingContentList = subjectWrapper.getOutput().getData();
                            statusCode = 100;
                        } else {
                            statusCode = 0;
                        }

                    }
                } catch (HttpRequest.HttpRequestException e) {
                    // Caught before RuntimeException because HttpRequestException extends it; both
                    // handlers report to Firebase Crash.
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
            // The layout manager was attached in onCreateView, so setting an adapter here is all
            // that is needed to show the rows, however many there are.
            mProgressBar.setVisibility(View.GONE);
            super.onPostExecute(integer);
            TeachingSubjectDetailsAdapter teachingSubjectDetailsAdapter =
                    new TeachingSubjectDetailsAdapter(getActivity(), teachingContentList);
            mRecylerView.setAdapter(teachingSubjectDetailsAdapter);
        }
    }


    /**
     * Gson fills SubjectWrapper and SubjectOutput by field name, mapping a reply shaped
     * {"output":{"data":[...]}} onto getOutput().getData().
     */
    class SubjectOutput {
        List<TeachingContent> data;

        public List<TeachingContent> getData() {
            return data;
        }

        public void setData(List<TeachingContent> data) {
            this.data = data;
        }
    }

    class SubjectWrapper {
        SubjectOutput output;

        public SubjectOutput getOutput() {
            return output;
        }
    }
}
