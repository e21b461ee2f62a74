/*
 * Shows the current student's overall attendance as a present/absent pie chart on a
 * swipe-to-refresh screen. Creating the view, swiping, or resuming under a different user id calls
 * makeAttendanceRequest. That method fills the year and semester labels from the student's
 * progression and runs GetAttendance in the background. The task posts a query built from that
 * progression and stores the parsed Attendance on the shared application object. Only on success
 * does showData read it back and draw the chart. The floating button opens the detail screen with
 * whatever attendanceData showData last loaded.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuPercentFormatter;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;

public class AttendanceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private static String TAG = AttendanceFragment.class.getSimpleName();
    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Id of the user whose attendance is shown; onResume compares it with the current user's id to
     * decide whether to fetch again.
     */
    private String user_id;

    LinearLayout rootLayout;
    PieChart overAllPerChart;
    TextView txtAcademicYear;
    TextView txtSemester;
    View txtMSg;
    /**
     * Set by makeAttendanceRequest and read later by getAttendancePostQuery on the background
     * thread.
     */
    Progression progression;
    /**
     * Assigned only in showData from the application object; while it is null the button shows a
     * snackbar instead of opening the detail screen.
     */
    Attendance attendanceData;
    FloatingActionButton fabBtn;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public AttendanceFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; every call returns a fresh fragment with no arguments.
     */
    public static AttendanceFragment newInstance(String param1, String param2) {
        return new AttendanceFragment();
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Stored so onResume can tell when a different user has signed in; it stays null when there
       // is no user or id yet.
       if(myCamuApp.getCurrentUser() != null && myCamuApp.getCurrentUser().get_id() != null){
           setUser_id(myCamuApp.getCurrentUser().get_id());
       }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * A pager calls this when the page is shown or hidden, possibly before onCreateView, so both
     * views are null-checked. Each return to view replays the chart's 1.5 second Y animation and
     * shows the button, and leaving the page hides the button.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(overAllPerChart != null){
                overAllPerChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
            }
            if(fabBtn != null){ fabBtn.show();}
        }else{
            if(fabBtn != null){ fabBtn.hide();}

        }
    }

    /**
     * For an overall percentage of 87.6, intValue truncates to 87 present and 13 absent. A
     * percentage of zero or below draws nothing and leaves the message as it was, and no stored
     * data shows the message.
     */
    void showData(){
        attendanceData = myCamuApp.getAttendance();
        if(attendanceData != null){
            if(attendanceData.getOvrAllPrcntg() > 0){
                int presentPercent = attendanceData.getOvrAllPrcntg().intValue();
                int absentPercent = 100 - presentPercent;
                setChartData(presentPercent, absentPercent);
            }
        }else{
            txtMSg.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        rootLayout = (LinearLayout)rootView.findViewById(R.id.attendanceLinearLayout);
        txtAcademicYear = (TextView) rootView.findViewById(R.id.txtAcademicYear);
        txtSemester = (TextView) rootView.findViewById(R.id.txtSemester);
        txtMSg = rootView.findViewById(R.id.linearErrormsg);
        // The message stays visible until a request actually starts, because onPreExecute is the
        // only place that hides it; with no progression it remains shown.
        txtMSg.setVisibility(View.VISIBLE);
        overAllPerChart = (PieChart) rootView.findViewById(R.id.overAllPerChart);
        // An empty no-data text keeps the chart blank until setChartData supplies values.
        overAllPerChart.setNoDataText("");
        fabBtn = (FloatingActionButton) rootView.findViewById(R.id.fabBtn);
        Drawable drawable = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_list).colorRes(R.color.colorPrimaryIcon);
        fabBtn.setImageDrawable(drawable);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // attendanceData travels as an Intent extra and is null until showData has run at
                // least once.
                if(attendanceData != null) {
                    startActivity(new Intent(getActivity(), AttendanceDetailActivity.class).putExtra("attendance", attendanceData));
                }else{
                    showSnackBar(rootLayout, getResources().getString(R.string.message_no_absent_logs_found), getResources().getString(R.string.reg_ok));
                }
            }
        });

        fabBtn.show();
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout
                .setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);

        // A swipe calls onRefresh, which issues the same request as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Every new view starts a fetch, so the data reloads each time the view is recreated.
        makeAttendanceRequest();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only a changed user id starts a new fetch here, with the spinner turned on first; an
        // unchanged user keeps what is already shown.
        if(myCamuApp.getCurrentUser() != null && !myCamuApp.getCurrentUser().get_id().equals(getUser_id())){
            setUser_id(myCamuApp.getCurrentUser().get_id());
            mSwipeRefreshLayout.setRefreshing(true);
            makeAttendanceRequest();
        }
        // The analytics event is logged on every resume, whether or not data is fetched.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("ATTENDANCE_LIST", null);
    }

    /**
     * The task starts only when a progression exists. getAttendancePostQuery reads progression
     * without a null check, so it depends on this guard. Without one no task runs, so the refresh
     * spinner is stopped here.
     */
    public void makeAttendanceRequest() {
        GetAttendance getAttendance = new GetAttendance();
        progression = myCamuApp.getProgessionForCurrentStudent();
        if(progression != null) {
            txtAcademicYear.setText(progression.getAcYrNm());
            txtSemester.setText(progression.getSemName());
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            getAttendance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a two-slice chart in which index 0 is present and index 1 is absent, matched to the
     * two labels by position. Callers pass values that sum to 100, so the percent values the chart
     * displays equal the inputs, for example 87 and 13.
     */
    private void setChartData(int present, int absent) {

        float[] yData = new float[2];
        yData[0] = present;
        yData[1] = absent;

        //Similarly populate the xData array
        String xData[] = {myCamuApp.getResources().getString(R.string.present), myCamuApp.getResources().getString(R.string.absent)};

        //First we define an ArrayList of Entry objects
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        //Then story data for each entry in an for loop
        for (int i = 0; i < yData.length; i++)
            yVals1.add(new Entry(yData[i], i));

        //Next in a similar way we create an ArrayList of Strings
        ArrayList<String> xVals = new ArrayList<String>();

        //Storing data
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        PieDataSet dataSet = new PieDataSet(yVals1, myCamuApp.getResources().getString(R.string.overall_percentage));
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        //Set colors for the pie chart slices
        ArrayList<Integer> colors = new ArrayList<>();

        // The color resource ids are resolved against the application context in slice order, so
        // present is light green and absent red.
        dataSet.setColors(new int[] { R.color.colorLightGreen, R.color.colorRed}, myCamuApp);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new MyCamuPercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        overAllPerChart.setData(data);
        // Clears any slice selected in an earlier draw before the new data is shown.
        overAllPerChart.highlightValues(null);
        overAllPerChart.invalidate();
        Legend l = overAllPerChart.getLegend();
        l.setEnabled(false);

        //Setting Percentage Value to be true
        overAllPerChart.setUsePercentValues(true);

        overAllPerChart.setDescription("");
        //Changing the friction
        overAllPerChart.setDragDecelerationFrictionCoef(0.95f);

        //Setting to display the hole on display, to disable it if needed set it to false.
        overAllPerChart.setDrawHoleEnabled(true);
        overAllPerChart.setTransparentCircleColor(Color.WHITE);
        overAllPerChart.setTransparentCircleAlpha(50);
        overAllPerChart.setHoleRadius(60f);
        overAllPerChart.setTransparentCircleRadius(15f);
        overAllPerChart.setDrawCenterText(true);

        //By changing this we can change the chart's rotation
        overAllPerChart.setRotationAngle(0);

        overAllPerChart.setRotationEnabled(true);
        // The center label repeats the present share, for example the overall label followed by
        // 87%.
        overAllPerChart.setCenterText(myCamuApp.getResources().getString(R.string.overall)+" "+present+"%");
        overAllPerChart.setCenterTextSize(16);
        overAllPerChart.setCenterTextColor(myCamuApp.getResources().getColor(R.color.colorSecondaryText));

        // The animation redraws the chart with the settings applied after the invalidate call
        // above.
        overAllPerChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Show snackbar when problem occurred to display list
     * @param rootLayout to hold snack bar
     * @param message snack bar message
     * @param actionString string for snack bar click
     */
    private void showSnackBar(LinearLayout rootLayout, String message, String actionString) {
        // Skips the snackbar when the fragment is no longer attached to an activity.
        if(isAdded()) {
            Snackbar snackbar = Snackbar.make(rootLayout, message,
                    Snackbar.LENGTH_LONG).setAction(actionString, new View.OnClickListener() {
                // The action has an empty listener, so tapping it only dismisses the snackbar.
                @Override
                public void onClick(View v) {
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void onRefresh() {
        makeAttendanceRequest();
    }
    /**
     * Turns the spinner on from code; post defers setRefreshing to the layout's message queue
     * instead of calling it directly.
     */
    public void forceSwipeRefresh() {
        mSwipeRefreshLayout.measure(1,
                1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            } } );
    }

    /**
     * Fetches attendance off the main thread and returns a status code. 100 means data was stored,
     * 0 a response without output data, and -1 a non-OK response, a detached fragment or a runtime
     * error. -2 means no network and -3 an HTTP failure. The String parameters are not used.
     */
    class GetAttendance extends AsyncTask<String, Integer, Integer> {

        @Override
        /**
         * Show the progress bar until an attendance data get
         */
        protected void onPreExecute() {
            txtMSg.setVisibility(View.GONE);
            forceSwipeRefresh();
        }

        protected Integer doInBackground(String... user) {
            Gson gson;
            int statusCode = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // Returns -1 early when the fragment is no longer attached to an activity.
                    if (getActivity() == null) {
                        return -1;
                    }
                    String queryStr = getAttendancePostQuery();
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_GET_ATTENDANCE())
                            .header("token",
                                    "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false)
                            .send(queryStr);
                    if (httpRequest.ok()) {
                        gson = new GsonBuilder().create();
                        String response = httpRequest.body();
                        Log.d(TAG, response);
                        AttendanceWrapper attendanceWrapper = gson.fromJson(response, AttendanceWrapper.class);
                        // Each level of the output/data nesting is checked, so a missing part
                        // yields 0 rather than a stored value.
                        if (attendanceWrapper != null && (attendanceWrapper.getOutput() != null && attendanceWrapper.getOutput().getData() != null)) {
                            // The result is kept on the shared application object, which showData
                            // reads back on the main thread.
                            myCamuApp.setAttendance(attendanceWrapper.getOutput().getData());
                            statusCode = 100;
                        }else{
                            statusCode = 0;
                        }
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    statusCode = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE) {
                    rE.printStackTrace();
                }

            }else {
                statusCode = -2;
                NetworkUtil.showNetworkNotAvailable(getActivity());
            }
            return statusCode;
        }

        @Override
        protected void onPostExecute(Integer statusCode) {
            // The spinner stops for every outcome.
            mSwipeRefreshLayout.setRefreshing(false);

            // Only 100 passes this test; 0 and the negative codes show the message instead of the
            // chart.
            if (statusCode > 1
                    ) {
                showData();
            }else{
                txtMSg.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Gson fills this class and the next from the response's output and data fields, matched by
     * field name.
     */
    class AttendanceWrapper {
        AttendanceOutput output;

        public AttendanceOutput getOutput() {
            return output;
        }

    }
    class AttendanceOutput {
        Attendance data;

        public Attendance getData() {
            return data;
        }

        public void setData(Attendance data) {
            this.data = data;
        }
    }
    /**
     * Copies only the id and academic-year fields into a new Progression, so the JSON body carries
     * just those, since Gson skips null fields by default. When isFE is true, the progression's
     * own _id is sent as cmProgID; otherwise its stored CmProgID is sent.
     */
    public String getAttendancePostQuery(){
        Progression requestProgression =  new Progression();
        requestProgression.setInId(progression.getInId());
        requestProgression.setPrID(progression.getPrID());
        requestProgression.setCrID(progression.getCrID());
        requestProgression.setDeptID(progression.getDeptID());
        requestProgression.setSemID(progression.getSemID());
        requestProgression.setSecID(progression.getSecID());
        requestProgression.setAcYr(progression.getAcYr());
        requestProgression.setAcyrFrDt(progression.getAcyrFrDt());
        requestProgression.setAcyrToDt(progression.getAcyrToDt());
        requestProgression.setStuID(progression.getStuID());
        requestProgression.setIsFE(progression.getIsFE());

        if (progression.getIsFE()) {
            requestProgression.setCmProgID(progression.get_id());
        } else {
            requestProgression.setCmProgID(progression.getCmProgID());
        }
        Gson gson = new Gson();
        return gson.toJson(requestProgression, Progression.class);
    }
}
