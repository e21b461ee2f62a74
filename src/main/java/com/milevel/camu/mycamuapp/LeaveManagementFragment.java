/*
 * Shows the current student's leave requests in a list, reloads them from the server and sends
 * cancel requests. Each load builds a JSON query in getAllLeaveQuery, posts it from a GetAllLeave
 * background task and parses the reply into GetAllLeaveWrapper. The parsed leaves go into
 * allLeaveList, which the main thread copies into the adapter. Filter and cancel events reach
 * onEvent only between onResume and onPause. onEvent stores the filter dates, status or leave id
 * in fields, and the next task reads them.
 */
package com.milevel.camu.mycamuapp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.LeaveListAdaper;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.CancelLeaveEvent;
import com.milevel.camu.mycamuapp.models.Leave;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveManagementFragment extends Fragment {
    private CoordinatorLayout coordinatorLayout;
    Constants constants = new Constants();
    private LeaveListAdaper leaveListAdaper;
    private ProgressBar mProgressBar;
    private RelativeLayout mRootLayout;
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    Progression progression;
    private RecyclerView leaveListRecyclerView;
    List<Leave> allLeaveList = new ArrayList<>();
    /**
     * Parses the dd-MM-yyyy dates that filter events carry; onEvent converts them to the server
     * pattern below before they are sent.
     */
    SimpleDateFormat displayDateFormat = new MyCamuSimpleDateFormat("dd-MM-yyyy");
    /**
     * The trailing Z is a quoted literal, so it is written as a plain character and is not read as
     * a time-zone field.
     */
    SimpleDateFormat serverDateFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Default query window, set in onCreateView: from 30 days before the view was created to 365
     * days after it, a span of 395 days.
     */
    private String filterToDt;
    private String filterFromDt;

    /**
     * User-chosen filter, set only by onEvent. getAllLeaveQuery uses these values only when all
     * three are non-null.
     */
    private String gFDate;
    private String gTDate;
    private String gStatus;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Its literal text is sent as the isReq value, and only with the default window.
     */
    public static final String ISREQ="isMobileReq";

    public static final String Submitted ="Submitted";
    public static final String Approved = "Approved";
    public static final String Cancelled = "Cancelled";
    public static final String Rejected = "Rejected";
    public static final String All = "All";
    public static final String CLEARFILTER = "";

    private String clearFilter;
    /**
     * Leave to cancel, set by onEvent before CancelLeave runs and read by that task on its
     * background thread.
     */
    private String id;
    private FloatingActionButton mFAB;
    private View linearErrormsg;



    public LeaveManagementFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave_management, container, false);
        mRootLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.rootLayout);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mFAB =(FloatingActionButton)rootView.findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(getActivity(),GoogleMaterial.Icon.gmd_add)
                .colorRes(R.color.colorPrimaryIcon));
        leaveListRecyclerView = (RecyclerView) rootView.findViewById(R.id.leave_list);
        linearErrormsg = rootView.findViewById(R.id.linearErrormsg);
        // The error view stays visible until a load finishes with at least one leave.
        linearErrormsg.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // For example, a fragment created today gets an end bound 365 days ahead, formatted with
        // serverDateFormat.
        calendar.add(Calendar.DAY_OF_YEAR, 365);
        filterToDt = serverDateFormat.format(calendar.getTime());
        Calendar calendarPastDt = Calendar.getInstance();
        calendarPastDt.add(Calendar.DAY_OF_YEAR, -30);
        filterFromDt = serverDateFormat.format(calendarPastDt.getTime());

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts a full reload with the filter that is currently stored.
                startAllLeaveASycnc();
            }
        });

        //Setting up the RecyclerView
        leaveListAdaper = new LeaveListAdaper(new ArrayList<Leave>(),getActivity());
        // Starts empty. Each load that returns leaves clears this adapter and refills it from
        // allLeaveList.
        leaveListRecyclerView.setAdapter(leaveListAdaper);
        leaveListRecyclerView.setHasFixedSize(true);
        leaveListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list does not change here; a leave added in that screen shows up when
                // onResume reloads on return.
                Intent intent = new Intent(getActivity(),ApplyLeaveActivity.class);
                startActivity(intent);
            }
        });


        return rootView;
    }


    private void showSnackBar(String msg,String action){
        // The action listener is empty, so tapping the action only dismisses the bar.
        Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    public void cancelLeaveAsycn(){
        CancelLeave cancelLeave= new CancelLeave();
        cancelLeave.execute();
    }
    /**
     * A new task is made on every call because an AsyncTask instance can be executed only once.
     */
    public void startAllLeaveASycnc(){
        GetAllLeave getAllLeave = new GetAllLeave();
        getAllLeave.execute();
    }

    /**
     * Returns 1 when the reply was read, and 0 when there is no network or the request failed.
     */
    public class GetAllLeave extends AsyncTask<Object,Object,Integer>{
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is hidden again in onPostExecute, whatever the result.
            mProgressBar.setVisibility(View.VISIBLE);
            linearErrormsg.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if(NetworkUtil.isInternetAvailable()){
                try {
                    String allLeave = getAllLeaveQuery();
                    // Posts the query JSON built on the background thread. getAllLeaveQuery reads
                    // the current filter fields at this moment.
                    final HttpRequest request = HttpRequest.post(constants.getPOST_LEAVE_MANAGEMENT())
                            .header("token","YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(allLeave);
                    if (request.ok()) {
                        String reply = request.body();
                        Gson gson = new Gson();
                        GetAllLeaveWrapper getAllLeaveWrapper = gson.fromJson(reply,GetAllLeaveWrapper.class);
                        // If the reply has no output or data, allLeaveList keeps its earlier
                        // contents but the result is still 1, so the previous list is shown again.
                        if (getAllLeaveWrapper!= null && getAllLeaveWrapper.getOutput()!=null && getAllLeaveWrapper.getOutput().getData() != null) {
                            allLeaveList = getAllLeaveWrapper.getOutput().getData();
                        }
                        result = 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            mProgressBar.setVisibility(View.GONE);
            // If the fragment is detached, a failed load is not reported and falls to the branches
            // below, which act on whatever allLeaveList already holds.
            if (isAdded() && responseCode == 0) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),getResources().getString(R.string.reg_ok));
                mSwipeRefreshLayout.setRefreshing(false);
                linearErrormsg.setVisibility(View.VISIBLE);
                mFAB.setVisibility(View.GONE);
            } else if(allLeaveList.size()>0){
                leaveListRecyclerView.setVisibility(View.VISIBLE);
                linearErrormsg.setVisibility(View.GONE);
                leaveListAdaper.clearLeaveList();
                leaveListAdaper.addLeaveList(allLeaveList);
                mFAB.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                leaveListRecyclerView.setVisibility(View.GONE);
                linearErrormsg.setVisibility(View.VISIBLE);
                mFAB.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public class CancelLeave extends AsyncTask<Object,Object,Integer>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    progression = mycamu.getProgessionForCurrentStudent();
                    // The leave id is appended directly to the cancel URL; with a null id the text
                    // "null" would be appended.
                    final HttpRequest request = HttpRequest.get(constants.getPOST_CANCEL_LEAVE_URL()+id)
                            .acceptCharset("utf-8")
                            .useCaches(false)
                            .header("token","YOUR_API_TOKEN");
                    if (request.ok()) {
                        // The body is read and dropped; only the ok status decides the result.
                        request.body();
                        result = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // Only failures give feedback. A successful cancel shows up through the reload that
            // onEvent queues after it.
            if (isAdded() && integer == 0) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),getResources().getString(R.string.reg_ok));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made in other screens.
        startAllLeaveASycnc();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means filter and cancel events posted while paused are not received.
        EventBus.getDefault().unregister(this);
    }
    /**
     * The cases are checked in order: a leave id wins over a clear-filter flag, and the date
     * filter applies only when neither is set.
     */
    public void onEvent(CancelLeaveEvent cancelLeaveEvent){
        clearFilter = cancelLeaveEvent.getClearFilter();
        id =cancelLeaveEvent.get_id();
        if(id != null){
            cancelLeaveAsycn();
            // With execute's default serial executor, this reload starts only after the cancel
            // task has finished.
            startAllLeaveASycnc();
        }else if(clearFilter != null){
            // Clearing only the status is enough, because getAllLeaveQuery needs all three filter
            // fields before it uses any of them.
            gStatus = null;
            startAllLeaveASycnc();
        }else{
            try {
                // A date that does not match dd-MM-yyyy throws here; the stored filter stays
                // unchanged and no reload starts.
                Date sFDate = displayDateFormat.parse(cancelLeaveEvent.getStart());
                Date sTDate = displayDateFormat.parse(cancelLeaveEvent.getEnd());
                gFDate = serverDateFormat.format(sFDate);
                gTDate = serverDateFormat.format(sTDate);
                gStatus = cancelLeaveEvent.getStus();
                startAllLeaveASycnc();
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Gson serializes this class by its field names as written, so StuID, Stus, startDt, endDt and
     * isReq are the JSON keys the server receives.
     */
    public class LeaveReq{
        String StuID ;
        String Stus;
        String startDt;
        String endDt;
        String isReq;

        public void setIsReq(String isReq) {
            this.isReq = isReq;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setStus(String stus) {
            Stus = stus;
        }

        public void setStartDt(String startDt) {
            this.startDt = startDt;
        }

        public void setEndDt(String endDt) {
            this.endDt = endDt;
        }
    }

    public String getAllLeaveQuery(){
        LeaveReq leaveReq = new LeaveReq();
        progression = mycamu.getProgessionForCurrentStudent();
        leaveReq.setStuID(progression.getStuID());
        // A custom filter sends the status and the chosen dates without isReq. Otherwise the
        // default window with isReq is sent and no status.
        if(gStatus !=null && gFDate !=null && gTDate !=null){
            leaveReq.setStus(gStatus);
            leaveReq.setStartDt(gFDate);
            leaveReq.setEndDt(gTDate);
        }else{

            leaveReq.setStartDt(filterFromDt);
            leaveReq.setEndDt(filterToDt);
            leaveReq.setIsReq(ISREQ);
        }
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so unset fields such as Stus or isReq are not
        // present in the JSON.
        return gson.toJson(leaveReq , LeaveReq.class);
    }
    /**
     * Matches a reply shaped as an object whose output member holds a data array of leave objects.
     */
    public class GetAllLeaveWrapper{
        DataOut output;
        public DataOut getOutput() {
            return output;
        }

    }
    public class DataOut{
        List<Leave> data;

        public List<Leave> getData() {
            return data;
        }
    }

}
