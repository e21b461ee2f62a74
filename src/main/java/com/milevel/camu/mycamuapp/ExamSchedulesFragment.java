/*
 * Shows a student's exam schedules in a pull-to-refresh list, fetched by POSTing a JSON query
 * built from the student's progression and an all-or-upcoming filter. Every reload, whether from
 * onResume, a swipe or a radio button, goes through makeExamScheduleRequest, which starts an
 * ExamScheduleTask. That task clears the list on the UI thread, fetches and parses into
 * examScheduleList in the background, then hands that list to the adapter. The filter lives in
 * currentFilter, is copied into the application object in onCreateView and onPause, and is read
 * back in onResume. Row taps arrive as GetExamScheduleDetailsEvent and open the schedule detail
 * directly or through a popup of report choices.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.ExamScheduleRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.GetExamScheduleDetailsEvent;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamScheduleRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives EventBus events only between onCreateView and onDestroyView, because onEvent touches
 * views and the schedule list that exist only in that span.
 */
public class ExamSchedulesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    FloatingActionButton mFAB;
    /**
     * Position of the first visible row at the previous scroll-state change; the next change
     * compares against it to tell the scroll direction.
     */
    private int            mLastFirstVisibleItem;
    /**
     * True after the list last moved toward its top. It picks both the FAB arrow and where a FAB
     * tap scrolls, and it keeps its value when the first visible row has not changed.
     */
    private boolean               mIsScrollingUp;
    LinearLayout          mRootLayout;
    private SwipeRefreshLayout    mSwipeRefreshLayout;
    private View mTxtMsg;
    RecyclerView mRecyclerView;

    LinearLayoutManager mLinearLayoutManager;
    ExamScheduleRecyclerAdapter mExamScheduleRecyclerAdapter;
    RadioButton mRadioButtonAll;
    RadioButton mRadioButtonUpcoming;

    /**
     * Filter codes read by getExamScheduleQuery; only DUE_ALL changes the request, so any other
     * value asks for upcoming exams.
     */
    static final int DUE_ALL  = 1;
    static final int DUE_UPCOMING = 2;
    /**
     * Starts at upcoming and lives on the fragment instance, so a recreated view keeps the last
     * choice.
     */
    int currentFilter = DUE_UPCOMING;

    Progression progression;

    Constants constants=new Constants();

    MyCamuApplication  myCamuApp = MyCamuApplication.getInstance();

    /**
     * Filled by the background task and read on the UI thread by onPostExecute and onEvent. After
     * a successful load it holds the same rows, in the same order, as the adapter, so event
     * positions index into it.
     */
    List<ExamSchedule> examScheduleList = new ArrayList<>();
    private String TAG = ExamSchedulesFragment.class.getSimpleName();
    private PopupWindow popupWindow;
    private ExamSchedule selectedExamSchedule;
    /**
     * goToExamSchedule compares this against the default-selection string to choose the
     * ViewExamType extra.
     */
    private String selectionFromDialog;
    private String user_id;

    public static ExamSchedulesFragment newInstance(String param1, String param2) {
        ExamSchedulesFragment fragment = new ExamSchedulesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ExamSchedulesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Inide onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "Inide onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_exam_schedule, container, false);

        // Overwrites the stored filter with this instance's value, so the onResume that follows
        // restores the radio buttons to it.
        myCamuApp.setExamScheduleFilter(currentFilter);

        mRootLayout          = (LinearLayout)rootView.findViewById(R.id.rootLayout);
        mTxtMsg              = rootView.findViewById(R.id.linearErrormsg);



        // The message view stays visible until a load returns at least one schedule.
        mTxtMsg.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRadioButtonAll = (RadioButton) rootView.findViewById(R.id.radio_all);
        mRadioButtonAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterExams(DUE_ALL);
            }
        });

        mRadioButtonUpcoming = (RadioButton) rootView.findViewById(R.id.radio_upcoming);
        mRadioButtonUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterExams(DUE_UPCOMING);
            }
        });

        // Matches the initial DUE_UPCOMING filter; onResume switches the buttons when the saved
        // filter is DUE_ALL.
        mRadioButtonAll.setChecked(false);
        mRadioButtonUpcoming.setChecked(true);

        mExamScheduleRecyclerAdapter = new ExamScheduleRecyclerAdapter(new ArrayList<ExamSchedule>(), getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.examScheduleRecyclerList);
        mRecyclerView.setAdapter(mExamScheduleRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                // Example: the first visible row moves from 3 to 5, so the list went down and the
                // FAB shows a down arrow. Equal positions leave the previous direction in place.
                final int currentFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (currentFirstVisibleItem > mLastFirstVisibleItem) {

                    mIsScrollingUp = false;
                } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                    mIsScrollingUp = true;
                }
                showFab(mIsScrollingUp);
                mLastFirstVisibleItem = currentFirstVisibleItem;

                // The FAB is hidden while the user drags and shown again with the direction arrow
                // when settling or idle.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mFAB.hide();
                }else{
                    showFab(mIsScrollingUp);
                }
            }
        });

        // The scroll listener above uses mFAB, but it first runs on a scroll-state change after
        // this view is returned, by which time mFAB is set.
        mFAB = (FloatingActionButton)rootView.findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 10 rows: after scrolling down the tap goes to position 9, after
                // scrolling up to 0. An empty list only hides the button.
                final int size = mExamScheduleRecyclerAdapter.getItemCount();
                if(size > 0) {
                    if (mIsScrollingUp) {
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        mRecyclerView.smoothScrollToPosition(size - 1);
                    }
                }
                mFAB.hide();
            }
        });

        mFAB.show();
        // Paired with the unregister in onDestroyView, giving one registration per created view.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the filter saved by onPause or onCreateView. Upcoming is checked first and then
        // swapped only when the filter is DUE_ALL.
        currentFilter = myCamuApp.getExamScheduleFilter();

        mRadioButtonUpcoming.setChecked(true);

        if(currentFilter == DUE_ALL){
            mRadioButtonAll.setChecked(true);
            mRadioButtonUpcoming.setChecked(false);
        }

        // Each resume refetches, which first empties the visible list.
        makeExamScheduleRequest();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the filter for the next onResume and closes any open popup, whose dismiss listener
        // also clears the activity dimming.
        myCamuApp.setExamScheduleFilter(currentFilter);
        if(popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onCreateView assigns mFAB, which is why both branches check
        // for null.
        if (isVisibleToUser && mFAB != null) {
            mFAB.show();
        } else if(mFAB != null){
            mFAB.hide();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters before the views are torn down, so no row event reaches onEvent after that
        // point.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        makeExamScheduleRequest();
    }

    public void forceSwipeRefresh() {
        // Turning the spinner on is posted, so it runs from the view's message queue after the
        // current UI work, such as the rest of onPreExecute, has finished.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

    }

    /**
     * Copies the progression's academic-year, institution, program, course, department, semester,
     * section and student fields into the request. The range is "upcoming" unless the filter is
     * DUE_ALL, which switches it to "all".
     */
    public String getExamScheduleQuery(Progression p, int currentFilter){

        ExamScheduleRequest request = new ExamScheduleRequest();

        request.setAcYr(p.getAcYr());
        request.setAcyrFrDt(p.getAcyrFrDt());
        request.setAcyrToDt(p.getAcyrToDt());
        request.setInId(p.getInId());
        request.setPrID(p.getPrID());
        request.setCrID(p.getCrID());
        request.setDeptID(p.getDeptID());
        request.setSemID(p.getSemID());
        request.setSecID(p.getSecID());
        request.setIsFE(p.getIsFE());
        request.setStuID(p.getStuID());
        request.setGetRange("upcoming");
        // The login id is sent only when the current user has one; otherwise that field stays
        // unset.
        if(MyCamuApplication.getInstance().getCurrentUser().get_id() != null ){
            request.setLginId(MyCamuApplication.getInstance().getCurrentUser().get_id());
        }

        if(currentFilter == DUE_ALL){
            request.setGetRange("all");
        }

        return new Gson().toJson(request, ExamScheduleRequest.class);
    }

    /**
     * Radio buttons route here. The new value takes effect in this request because the background
     * task reads currentFilter when it builds the query.
     */
    private void FilterExams(int option){
        currentFilter = option;
        makeExamScheduleRequest();
    }

    /**
     * getResources needs the fragment to be attached, so a task that finishes after detaching
     * skips the snackbar.
     */
    private void showError() {
        if (isAdded()) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    private void showSnackBar(String message, String actionText) {
        // The action does nothing itself; tapping it only dismisses the bar.
        final Snackbar snackbar = Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG).setAction(actionText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        snackbar.show();
    }

    /**
     * Shows the up arrow after upward scrolling and the down arrow otherwise, matching where a FAB
     * tap will scroll.
     */
    public void showFab(boolean isScrollUp)
    {
        if(isScrollUp)
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_up).colorRes(R.color.colorPrimaryIcon));
        else
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));

        mFAB.show();

    }

    public void makeExamScheduleRequest(){
        // With no progression, only the error snackbar appears; no task starts, and the list is
        // left as it was.
        progression = myCamuApp.getProgessionForCurrentStudent();

        if (progression != null) {
            // Run one after another, so a refresh started before the previous one finishes is the
            // last to fill the shared list.
            new ExamScheduleTask().execute();
        } else {
            showError();
        }
    }
    /**
     * Status codes: 100 means data was parsed, 0 means the response lacked data, -1 means an HTTP
     * failure or runtime error, -2 means no network, and -3 means a request exception.
     * onPostExecute treats only values above 1 as success.
     */
    class ExamScheduleTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Inside onPreExecute");

            // Runs on the UI thread before the background work and puts the screen into a loading
            // state.
            mTxtMsg.setVisibility(View.VISIBLE);
            forceSwipeRefresh();
            mExamScheduleRecyclerAdapter.clearExamSchedules();
            // The adapter and its backing list are both emptied, so they stay the same length
            // while the request runs.
            examScheduleList.clear();
            //Progression set
            progression = myCamuApp.getProgessionForCurrentStudent();

            mFAB.hide();
            mRecyclerView.setVisibility(View.GONE);

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... user) {
            Log.d(TAG, "Inside doInBackground");
            // Starts at -1, so a RuntimeException caught below, which sets nothing, still reports
            // failure.
            int status = -1;

            if(NetworkUtil.isInternetAvailable())
            {
                try {

                    String examSchedulePostQuery = getExamScheduleQuery(progression, currentFilter);

                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_EXAM_SCHDL_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(examSchedulePostQuery);

                    if (request.ok()) {
                        Gson gson = new GsonBuilder()
                                .create();

                        String jsonString = request.body();
                        Log.d("pv", "value" + jsonString);
                        // The expected body has the shape {"output":{"data":[...]}}. A missing
                        // level at any depth gives status 0.
                        ExamScheduleWrapper examScheduleWrapper = gson.fromJson(jsonString, ExamScheduleWrapper.class);

                        if (examScheduleWrapper != null && examScheduleWrapper.getOutput() != null && examScheduleWrapper.getOutput().getData() != null) {

                            // Replaces the list reference instead of filling it; onPostExecute
                            // reads the new list on the UI thread.
                            examScheduleList = examScheduleWrapper.getOutput().getData();
                            status = 100;
                        } else {
                            status = 0;
                        }
                    } else {
                        status = -1;
                    }
                }
                catch (HttpRequest.HttpRequestException e) {
                    status = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE) {
                    rE.printStackTrace();
                }
            }
            else {
                status = -2;
            }
            return status;

        }

        @Override
        protected void onPostExecute(Integer i) {

            // The spinner stops for every outcome.
            mSwipeRefreshLayout.setRefreshing(false);

            if(i > 1) {
                // A successful but empty result leaves the message visible and the list hidden,
                // with no snackbar.
                if (examScheduleList.size() > 0) {
                    mTxtMsg.setVisibility(View.GONE);
                    mFAB.show();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mExamScheduleRecyclerAdapter.clearExamSchedules();
                    mExamScheduleRecyclerAdapter.addExamSchedules(examScheduleList);
                }

            }
            else {
                showError();
            }

            super.onPostExecute(i);
        }
    }


    /**
     * Gson target for the response's top-level output object; Gson fills its fields by name
     * through reflection.
     */
    class ExamScheduleWrapper {

        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }

    /**
     * Holds the data array inside output, parsed into ExamSchedule objects.
     */
    class DataOutput {
        List<ExamSchedule> data;

        public List<ExamSchedule> getData() {
            return data;
        }

        public void setData(List<ExamSchedule> data) {
            this.data = data;
        }
    }

    /**
     * Builds a centered popup with the exam schedule button plus each report button whose id on
     * the selected schedule is non-null. Example: a schedule with only a report-card id shows two
     * buttons.
     */
    private void showExamResultSelectionDialog() {

        MainActivity mainActivity = (MainActivity) getActivity();

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_exam, null);

        Button btnExamSchedule = (Button) popupView.findViewById(R.id.btnExamSchedule);
        Button btnReportCard = (Button) popupView.findViewById(R.id.btnReportCard);
        Button btnCCEReport = (Button) popupView.findViewById( R.id.btnCCEReport);
        Button btnResultReport = (Button) popupView.findViewById(R.id.btnResult);

        btnReportCard.setVisibility(View.GONE);
        btnCCEReport.setVisibility(View.GONE);
        btnResultReport.setVisibility(View.GONE);

        if(selectedExamSchedule.getRepCrdID() != null ){
            btnReportCard.setVisibility(View.VISIBLE);
        }

        if(selectedExamSchedule.getCceRepCrdID()!= null){
            btnCCEReport.setVisibility(View.VISIBLE);
        }

        if(selectedExamSchedule.getResultReportCrdID() != null ){
            btnResultReport.setVisibility(View.VISIBLE);
        }

        btnExamSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the choice as coming from the popup, so goToExamSchedule takes its
                // non-default branch unless the two strings are equal.
                selectionFromDialog =getResources().getString(R.string.selectionfromdialog);
                goToExamSchedule();
            }
        });

        btnReportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToReportCard();
            }
        });

        btnCCEReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCCeReport();
            }
        });

        btnResultReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToResult();
            }
        });


        // Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );


        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Together with focus, the transparent background lets the popup close on outside touches
        // or back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0,0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Removes the dimming when the popup closes, including a close from onPause.
                mainActivity.getRootLayout().getForeground().setAlpha(0);
            }
        });

        // Dims the main activity behind the popup by setting its root foreground alpha to 220 out
        // of 255.
        mainActivity.getRootLayout().getForeground().setAlpha(220);

    }


    public void goToCCeReport() {
        // Each navigation method sets this flag before passing the schedule as the "examSchedule"
        // extra; only goToReportCard sets it to true.
        selectedExamSchedule.setIsShowReportCard(false);
        startActivity(new Intent(getActivity(), CCEReportActivity.class)
                .putExtra("examSchedule", selectedExamSchedule)
        );
    }

    public void goToReportCard() {
        selectedExamSchedule.setIsShowReportCard(true);
        startActivity(new Intent(getActivity(), ExamScheduleDetailActivity.class)
                .putExtra("examSchedule", selectedExamSchedule)
                .putExtra( "ViewExamType",getResources().getString(R.string.exam_menu_report_card))
        );
    }

    public void goToExamSchedule() {
        selectedExamSchedule.setIsShowReportCard(false);

        // Example: a row with no report ids reaches here from onEvent with the default selection,
        // so ViewExamType is the default string. A choice from the popup gets the exam-schedule
        // menu string instead.
        if(selectionFromDialog.equals(getResources().getString(R.string.defaultselection))){
            startActivity(new Intent(getActivity(), ExamScheduleDetailActivity.class)
                    .putExtra("examSchedule", selectedExamSchedule)
                    .putExtra( "ViewExamType",getResources().getString(R.string.defaultselection))
            );
        }
        else{
            startActivity(new Intent(getActivity(), ExamScheduleDetailActivity.class)
                    .putExtra("examSchedule", selectedExamSchedule)
                    .putExtra( "ViewExamType",getResources().getString(R.string.exam_menu_exam_schedule))
            );
        }

    }


    public void goToResult() {
        selectedExamSchedule.setIsShowReportCard(false);

        startActivity(new Intent(getActivity(), ExamResultActivity.class)
                .putExtra("examSchedule", selectedExamSchedule)
                .putExtra( "ViewExamType",getResources().getString(R.string.exam_result_card))
        );
    }

    /**
     * Called by EventBus for a tapped row. Its position indexes examScheduleList, and a schedule
     * with no report, CCE or result id skips the popup and opens the detail screen directly.
     */
    public void onEvent(GetExamScheduleDetailsEvent event){

        Log.d(TAG, "Got GetExamScheduleDetailsEvent " + event.getPosition());
        selectedExamSchedule = examScheduleList.get(event.getPosition());

        if(selectedExamSchedule.getRepCrdID() == null && selectedExamSchedule.getCceRepCrdID() == null && selectedExamSchedule.getResultReportCrdID() == null) {
            selectionFromDialog =getResources().getString(R.string.defaultselection);
            goToExamSchedule();
        }else{
            showExamResultSelectionDialog();
        }

    }
}
