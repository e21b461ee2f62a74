/*
 * Shows the current student's holidays and events in a list fetched from a server, either for the
 * upcoming range or for all of them. onResume restores the saved filter and starts a fetch when
 * the signed-in user differs from the one last loaded. The radio buttons and swipe-to-refresh also
 * call makeHolidayEventRequest, which runs HolidayEventTask only when the application holds a
 * progression for the student. The task builds a JSON body from that progression and
 * currentFilter, posts it, parses the reply through HolidayEventWrapper and DataOutput into
 * holidayEventList, and hands the list to the adapter on the main thread. A floating button
 * follows the scroll direction and jumps to the top or bottom of the list.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.milevel.camu.mycamuapp.adapters.HolidayEventRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.HolidayEvent;
import com.milevel.camu.mycamuapp.models.HolidayEventRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class HolidayEventFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Id of the user whose events are loaded. onResume compares it with the current user to decide
     * whether to fetch, and onDestroyView clears it.
     */
    private String user_id;

    /**
     * Last known scroll direction. It stays unchanged when a scroll ends on the same first visible
     * item, and it picks both the FAB arrow and where a FAB tap scrolls.
     */
    private boolean mIsScrollingUp;
    /**
     * Filter codes: getHolidayEventQuery sends range all for DUE_ALL and upcoming for any other
     * value.
     */
    static final int DUE_ALL = 1;
    static final int DUE_UPCOMING = 2;

    /**
     * Active filter, read by the background task when it builds the query. onResume restores it
     * from the application and onPause saves it back, so it survives leaving the screen.
     */
    int currentFilter = DUE_UPCOMING;

    /**
     * First visible adapter position seen at the previous scroll-state change, which is the
     * baseline for working out the direction.
     */
    private int mLastFirstVisibleItem;

    LinearLayout mRootLayout;

    RadioButton mRadioButtonAll ;
    RadioButton mRadioButtonUpcoming;

    RecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    HolidayEventRecyclerAdapter mHolidayEventRecyclerAdapter;

    /**
     * Replaced, not appended to, by the background task with the parsed response, then copied into
     * the adapter in onPostExecute.
     */
    List<HolidayEvent> holidayEventList ;

    FloatingActionButton mFAB;
    Progression progression;
    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private String TAG = HolidayEventFragment.class.getSimpleName();
    IconicsImageView mEventImageIcon, mHolidayImageIcon;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mTxtMsg;
    private FirebaseAnalytics mFirebaseAnalytics;

    public HolidayEventFragment() {
        // Required empty public constructor
        holidayEventList = new ArrayList<>();
    }

    public static HolidayEventFragment newInstance(String param1, String param2) {
        HolidayEventFragment fragment = new HolidayEventFragment();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_holiday_event, container, false);

        mRootLayout = (LinearLayout)rootView.findViewById(R.id.rootLayout);
        mTxtMsg =  rootView.findViewById(R.id.linearErrormsg);
        // The message view starts visible and is hidden only after a fetch returns at least one
        // event.
        mTxtMsg.setVisibility(View.VISIBLE);

        //To swipe scroll view
        mSwipeRefreshLayout   = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        //To swipe scroll view to refresh
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRadioButtonAll = (RadioButton) rootView.findViewById(R.id.radio_all);
        mRadioButtonAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view){
                filterHolidayEvents(DUE_ALL);
            }
        });

        mRadioButtonUpcoming = (RadioButton) rootView.findViewById(R.id.radio_upcoming);
        mRadioButtonUpcoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view){
                filterHolidayEvents(DUE_UPCOMING);
            }
        });

        // Default checked state, set before onResume applies the saved filter.
        mRadioButtonAll.setChecked(false);
        mRadioButtonUpcoming.setChecked(true);

        // The adapter starts empty; rows arrive only through addHolidayEvents after a successful
        // fetch.
        mHolidayEventRecyclerAdapter = new HolidayEventRecyclerAdapter(new ArrayList<HolidayEvent>(), getActivity());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.holidayEventRecyclerList);
        mRecyclerView.setAdapter(mHolidayEventRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Direction comes from comparing the first visible position with the one stored
                // last time. For example, 3 then 7 means scrolling down, 7 then 3 means up, and
                // equal values keep the old direction.
                final int currentFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                    mIsScrollingUp = false;
                } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                    mIsScrollingUp = true;
                }

                showFab(mIsScrollingUp);
                mLastFirstVisibleItem = currentFirstVisibleItem;
                // While the user drags, the button is hidden; when the list is idle or settling it
                // reappears with the arrow for the current direction.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    mFAB.hide();
                }else{
                    showFab(mIsScrollingUp);
                }
            }
        });

        mFAB =  (FloatingActionButton)rootView.findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item count picks the jump target. Scrolling up goes to position 0 and
                // scrolling down goes to the last position, so 12 items gives position 11; with no
                // items nothing scrolls.
                int currentPos = mHolidayEventRecyclerAdapter.getItemCount();

                if(currentPos > 0){
                    if(mIsScrollingUp)
                        mRecyclerView.smoothScrollToPosition(0);
                    else
                        mRecyclerView.smoothScrollToPosition(currentPos-1);
                }

                mFAB.hide();
            }
        });

        mFAB.show();

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();

        //Assign saved filter value
        currentFilter = myCamuApp.getHolidayEventFilter();

        // Upcoming is checked first so the radios match currentFilter for any value other than
        // DUE_ALL.
        mRadioButtonUpcoming.setChecked(true);

        if(currentFilter == DUE_ALL) {
            mRadioButtonAll.setChecked(true);
            mRadioButtonUpcoming.setChecked(false);
         }

        // Fetches only when the signed-in user differs from the one last loaded. user_id starts
        // null, and goes back to null when the view (and its list) is dropped, so the first resume
        // of each view with a user always fetches, and returning to the tab with the same user
        // keeps the shown data.
        if((myCamuApp.getCurrentUser() != null)
                && (!myCamuApp.getCurrentUser().get_id().equals(getUser_id()))){

            setUser_id(myCamuApp.getCurrentUser().get_id());
            mSwipeRefreshLayout.setRefreshing(true);
            makeHolidayEventRequest();
        }
        //Track launch of HOLIDAYS_LIST
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(getActivity());
        // Logged on every resume, whether or not a fetch starts.
        mFirebaseAnalytics.logEvent("HOLIDAYS_LIST", null);
    }

    @Override
    public void onPause(){
        super.onPause();
        //retain current filter sate
        myCamuApp.setHolidayEventFilter(currentFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mFAB is null until onCreateView has run, so visibility changes that arrive before then
        // are ignored.
        if (isVisibleToUser && mFAB!=null) {
            mFAB.show();
        } else if(mFAB!=null){
            mFAB.hide();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setUser_id(null);
    }

    /**
     * Called when swipe to refresh activated
     */
    @Override
    public void onRefresh() {
        // Refetches with the current filter for the same user; onPreExecute empties the list
        // first.
        makeHolidayEventRequest();
    }

    /**
     * Enforce to activate swipe to refresh mode
     */
    public void forceSwipeRefresh() {
        // The refreshing state is set from a posted runnable, so it takes effect when the main
        // thread reaches it in the view's queue rather than immediately.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Copies the progression's identifying fields and language code into a HolidayEventRequest. It
     * sets the range to all for DUE_ALL and to upcoming otherwise, then returns the request as a
     * JSON string for the POST body. makeHolidayEventRequest starts the task only after finding a
     * progression.
     */
    public String getHolidayEventQuery(Progression p, int currentFilter) {

        HolidayEventRequest request = new HolidayEventRequest();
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
        request.setLang_code(p.getLang_code());

        if(currentFilter == DUE_ALL) {
            request.setGetRange("all");
        }


        Gson gson = new Gson();
        return gson.toJson(request, HolidayEventRequest.class);
    }

    /**
     * To filter holiday event records
     * @param option
     */
    private void filterHolidayEvents(int option){
        // The new filter is stored before the request so the background task reads it when
        // building the query.
        currentFilter = option;
        makeHolidayEventRequest();
    }

    private void showError(){
        // getResources needs the fragment to be attached to an activity, so errors arriving after
        // detach are dropped without a message.
        if (isAdded()) {
            String errorMsg = getResources().getString(R.string.err_oops_something_went_wrong);
            String btn_msg = getResources().getString(R.string.reg_ok);
            showSnackBar(errorMsg, btn_msg);
        }
    }

    /**
     * Shows snack bar
     * @param msg
     * @param btnMsg
     */
    private void showSnackBar(String msg, String btnMsg) {
        // The action has an empty listener, so tapping it only dismisses the bar.
        Snackbar snackbar = Snackbar
                .make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(btnMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        snackbar.show();
    }

    /**
     * Uses the up arrow when scrolling up and the down arrow otherwise, and shows the button in
     * both cases.
     */
    public void showFab(boolean isScrollUp) {

        if(isScrollUp){
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_up).colorRes(R.color.colorPrimaryIcon));
        }else{
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));
        }
        mFAB.show();
    }

    /**
     * To make holiday event request
     */
    public void makeHolidayEventRequest() {
        // Without a progression for the current student no request body can be built, so the user
        // sees the generic error instead of a fetch.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            new HolidayEventTask().execute();
        } else {
            showError();
        }
    }

    /**
     * Gson fills this class and HolidayEventWrapper by field name, so the response must be an
     * object whose output field holds an object with a data array of events.
     */
    class DataOutput {

        List<HolidayEvent> data;

        public List<HolidayEvent> getData() {
            return data;
        }

        public void setData(List<HolidayEvent> data) {
            this.data = data;
        }
    }

    class HolidayEventWrapper {

        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }


    }

    /**
     * HolidayEvent task
     */
    class HolidayEventTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            // Resets the screen before the network call: message visible, spinner on, adapter and
            // list emptied, list hidden. Stale rows from another filter therefore never stay on
            // screen during a fetch.
            mTxtMsg.setVisibility(View.VISIBLE);
            forceSwipeRefresh();
            mHolidayEventRecyclerAdapter.clearHolidayEvents();
            holidayEventList.clear();
            // The progression is read again here on the main thread, and doInBackground uses this
            // value.
            progression = myCamuApp.getProgessionForCurrentStudent();
            mFAB.hide();
            mRecyclerView.setVisibility(View.GONE);

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(final String... user) {

            // Result codes: 100 means data parsed, 0 means the reply parsed but output or data was
            // missing. -1 means a non-OK HTTP status or another runtime exception such as
            // malformed JSON, -2 means no network, and -3 means a transport failure from
            // HttpRequest.
            Integer RESULT_STATUS = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {


                    // Runs on a worker thread and reads currentFilter and progression, which are
                    // set on the main thread.
                    String strPostQuery = getHolidayEventQuery(progression,currentFilter);
                    Log.d(TAG, "PostQuery " + strPostQuery);
                    HttpRequest request = HttpRequest.post(constants.getPOST_HOLIDAY_EVENTS_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(strPostQuery);

                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String response = request.body();
                        Log.d(TAG, "Response" + response);

                        HolidayEventWrapper holidayEventWrapper = gson.fromJson(
                                response, HolidayEventWrapper.class);

                        if(holidayEventWrapper != null){

                            if(holidayEventWrapper.getOutput() != null){
                                if(holidayEventWrapper.getOutput().getData() != null){
                                    // The list reference is replaced with Gson's list;
                                    // onPostExecute reads it after this method returns.
                                    holidayEventList = holidayEventWrapper.getOutput().getData();
                                    RESULT_STATUS = 100;

                                }else{
                                    RESULT_STATUS = 0;
                                }
                            }else{
                                RESULT_STATUS = 0;
                            }
                        }else{
                            RESULT_STATUS = 0;
                        }

                    } else {
                        RESULT_STATUS = -1;
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    RESULT_STATUS = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE){
                    rE.printStackTrace();
                }
            } else {
                RESULT_STATUS = -2;
            }

            return RESULT_STATUS;
        }

        @Override
        protected void onPostExecute(Integer resultStatus) {

            // Stop refresh animation
            mSwipeRefreshLayout.setRefreshing(false);

            // Only code 100 counts as success. Every other code, including 0 for a reply without
            // data, shows the error snackbar.
            if (resultStatus>1) {

                // An empty list is not treated as an error: the list stays hidden and the message
                // view set in onPreExecute remains.
                if(holidayEventList.size() > 0){

                    mTxtMsg.setVisibility(View.GONE);
                    mFAB.show();
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // Clearing before adding leaves the adapter holding exactly this task's list,
                    // even if another task finished in between.
                    mHolidayEventRecyclerAdapter.clearHolidayEvents();
                    mHolidayEventRecyclerAdapter.addHolidayEvents(holidayEventList);
                }

            } else {
                showError();
            }
            super.onPostExecute(resultStatus);
        }
    }//Task

}
