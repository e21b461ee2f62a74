/*
 * Shows the signed-in student's timetable as a scrolling list grouped by day. On resume (when the
 * signed-in user differs from the stored id) or on pull-to-refresh, makeTimetableRequest starts
 * TimetableGetTask. That task posts the student's progression as JSON to one of two endpoints and
 * parses the reply into mTimetable. getTimetableList then flattens mTimetable into day headers,
 * each followed by its entries, and records each day's index range in dayList. setCurrentDay uses
 * those ranges to show the name of the day of the first visible row, and a floating button jumps
 * to the top or bottom depending on the last scroll direction.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.TimetableRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudentTimetable;
import com.milevel.camu.mycamuapp.models.StudentTimetableBody;
import com.milevel.camu.mycamuapp.models.StudentTimetableOneDayTT;
import com.milevel.camu.mycamuapp.models.Timetable;
import com.milevel.camu.mycamuapp.models.TimetableBody;
import com.milevel.camu.mycamuapp.models.TimetableHead;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Timetable fragment page.
 */
public class TimetableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Id of the user whose timetable was last requested; onResume compares it with the signed-in
     * user to decide whether to reload.
     */
    private String user_id;

    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mRecyclerView;
    Timetable mTimetable;
    TimetableRecyclerAdapter mTimetableRecyclerAdapter;

    Constants constants = new Constants();

    FloatingActionButton mFAB;

    /**
     * Last scroll direction, derived from changes in the first visible position. It starts false,
     * so the button first shows a down arrow and scrolls to the bottom.
     */
    private boolean mIsScrollingUp;
    /**
     * First visible adapter position seen at the previous scroll-state change, used to tell scroll
     * direction.
     */
    private int mLastFirstVisibleItem;

    LinearLayout mRootLayout;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private SwipeRefreshLayout mSwipeRefreshLayout;

    List<Object> timetableList = new ArrayList<>();
    private String TAG = TimetableFragment.class.getSimpleName();
    Progression progression;
    private TextSwitcher mTxtSwitcherCurrentDay;
    private View mTxtMsg;
    private View cardViewDayName;
    /**
     * Name last written to the day switcher, kept so repeated scroll events for the same day do
     * not restart its animation.
     */
    private String currentVisibleDay = "";
    /**
     * Per-day index ranges into the adapter list, rebuilt by getTimetableList. It stays null until
     * the first successful load, which setCurrentDay guards against.
     */
    private ArrayList<CurrentDay> dayList;

    /**
     * Instantiates a new Timetable fragment.
     */
    public static TimetableFragment newInstance(String param1, String param2) {
        // The arguments bundle is left empty; the user id is set later through setUser_id or
        // onResume.
        TimetableFragment fragment = new TimetableFragment();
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        mRootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
        mTxtMsg = rootView.findViewById(R.id.linearErrormsg);
        // The message view starts visible and is hidden only once a load returns at least one day.
        mTxtMsg.setVisibility(View.VISIBLE);
        cardViewDayName = rootView.findViewById(R.id.cardViewDayName);
        mTxtSwitcherCurrentDay = (TextSwitcher) rootView.findViewById(R.id.txtSwitcherCurrentDay);
        // The switcher needs its view factory before setCurrentDay can call setText on it, so this
        // runs before any data can arrive.
        initializeTextSwitcher();
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts empty; rows are supplied by addRecyclerItems after a successful load.
        mTimetableRecyclerAdapter = new TimetableRecyclerAdapter(new ArrayList<>(), getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.timetableRecyclerList);
        mRecyclerView.setAdapter(mTimetableRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());

        DividerItemDecoration divider = new DividerItemDecoration(
                mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycleritemdivider));

        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each change of scroll state re-reads the first visible row, updates the day
                // label, and compares the position with the previous one to set the direction.
                // Equal positions leave the direction unchanged, so a tap that does not move the
                // list keeps the old arrow.
                int currentFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                setCurrentDay(currentFirstVisibleItem);

                if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                    mIsScrollingUp = false;
                } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                    mIsScrollingUp = true;
                }
                mLastFirstVisibleItem = currentFirstVisibleItem;

                // The button hides while the user drags, and reappears with the matching arrow
                // when the list settles or goes idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mFAB.hide();
                } else {
                    showFab(mIsScrollingUp);
                }
            }
        });

        // mFAB is assigned after the scroll listener is registered; this is fine because the
        // listener runs only on later scroll events, but showFab below depends on this assignment.
        mFAB = (FloatingActionButton) rootView.findViewById(R.id.fab);
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemCount = mTimetableRecyclerAdapter.getItemCount();

                // With no rows the click only hides the button. Otherwise an upward scroll jumps
                // to row 0 and sets the label to the first day directly, while a downward scroll
                // jumps to the last row and leaves the label to the scroll listener.
                if (itemCount > 0) {
                    if (mIsScrollingUp) {
                        mRecyclerView.smoothScrollToPosition(0);
                        setCurrentDay(0);
                    } else {
                        mRecyclerView.smoothScrollToPosition(itemCount - 1);
                    }
                }
                mFAB.hide();
            }
        });

        // Requires mFAB to be set above; with the initial false direction the button shows a down
        // arrow.
        showFab(mIsScrollingUp);
        return rootView;
    }

    public void initializeTextSwitcher() {
        // Set the ViewFactory of the TextSwitcher that will create TextView object when asked
        mTxtSwitcherCurrentDay.setFactory(new ViewSwitcher.ViewFactory() {

            // Create a new TextView
            public View makeView() {
                // The switcher calls this factory for each of its two child views, so both share
                // this gravity, size and colour.
                TextView myText = new TextView(getActivity());
                myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                myText.setTextSize(20);
                myText.setTextColor(getActivity().getResources().getColor(R.color.md_deep_orange_400));
                return myText;
            }
        });

        // Declare the in and out animations and initialize them
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_shrink_fade_out_from_bottom);

        // set the animation type of textSwitcher
        mTxtSwitcherCurrentDay.setInAnimation(in);
        mTxtSwitcherCurrentDay.setOutAnimation(out);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation always requests, because user_id is still null and
        // equals(null) is false. After that, a request happens only when the signed-in user
        // changes; a plain resume keeps the loaded list.
        if (myCamuApp.getCurrentUser() != null) {
            if (!myCamuApp.getCurrentUser().get_id().equals(getUser_id())) {
                setUser_id(myCamuApp.getCurrentUser().get_id());
                makeTimetableRequest();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreateView has run, so the button is touched only once
        // it exists.
        if (isVisibleToUser && mFAB != null) {
            mFAB.show();
        } else if (mFAB != null) {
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
    }



    @Override
    public void onRefresh() {
        // The swipe gesture reloads through the same path as a user change, including the
        // progression null check.
        makeTimetableRequest();
    }

    public void forceSwipeRefresh() {
        // Empties the list before the spinner shows, so old rows never sit under the refresh
        // indicator.
        mTimetableRecyclerAdapter.clearRecyclerItems();
        mSwipeRefreshLayout.measure(1, 1);
        // The refreshing flag is set from a posted runnable, so it runs on the UI thread after the
        // current work instead of during it. The new view pool drops cached row views from the
        // previous load.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                mRecyclerView.invalidate();
            }
        });
    }

    public String getTimetableQuery(Progression progression) {
        // Only the listed fields are copied into a fresh object, so any other Progression data
        // stays at its default and is not serialised. fromMobile is always set true, and the
        // result is the JSON body for the POST.
        Progression postProgression = new Progression();

        postProgression.setAcYr(progression.getAcYr());
        postProgression.setAcyrFrDt(progression.getAcyrFrDt());
        postProgression.setAcyrToDt(progression.getAcyrToDt());
        postProgression.setInId(progression.getInId());
        postProgression.setPrID(progression.getPrID());
        postProgression.setCrID(progression.getCrID());
        postProgression.setDeptID(progression.getDeptID());
        postProgression.setSemID(progression.getSemID());
        postProgression.setSecID(progression.getSecID());
        postProgression.setIsFE(progression.getIsFE());
        postProgression.setStuID(progression.getStuID());

        postProgression.setFromMobile(true);

        return new Gson().toJson(postProgression, Progression.class);
    }

    public Timetable extractDataFromStudTT(StudentTimetable studentTimetable) {
        Timetable timetable = new Timetable();

        ArrayList<TimetableHead> timetableHeads =  new ArrayList<TimetableHead>();
        // One head entry is created per day in the student reply, carrying that day's name and
        // number in order.
        for (int i = 0; i < studentTimetable.getBody().size(); i++) {
            TimetableHead timetableHead = new TimetableHead();
            timetableHead.setName(studentTimetable.getBody().get(i).getWhichDay());
            timetableHead.setNum(studentTimetable.getBody().get(i).getDayNo());
            timetableHeads.add(timetableHead);
        }
        timetable.setHead(timetableHeads);

        ArrayList<ArrayList<TimetableBody>> timetableBodyCollection =  new ArrayList<ArrayList<TimetableBody>>();
        ArrayList<TimetableBody> timetableBodies =  new ArrayList<TimetableBody>();

        // Each lesson is copied field by field, and its day is taken from the enclosing day's
        // number rather than from the lesson itself. getTimetableList relies on this to match
        // lessons to headers.
        for (int j = 0; j < studentTimetable.getBody().size(); j++) {
            ArrayList<TimetableBody> innerTimetableBodies =  new ArrayList<TimetableBody>();
            for (int z = 0; z < studentTimetable.getBody().get(j).getOneDayTT().size(); z++) {
                StudentTimetableOneDayTT studentTimetableOneDayTT = studentTimetable.getBody().get(j).getOneDayTT().get(z);
                TimetableBody timetableBody = new TimetableBody();
                timetableBody.setFrTime(studentTimetableOneDayTT.getFrTime());
                timetableBody.setToTime(studentTimetableOneDayTT.getToTime());
                timetableBody.setSubNa(studentTimetableOneDayTT.getSubNa());
                timetableBody.setSubCd(studentTimetableOneDayTT.getSubCd());
                timetableBody.setPerNm(studentTimetableOneDayTT.getPerNm());
                timetableBody.setStaffNm(studentTimetableOneDayTT.getStaffNm());
                timetableBody.setLocCd(studentTimetableOneDayTT.getLocCd());
                timetableBody.setLocNm(studentTimetableOneDayTT.getLocNm());
                timetableBody.setCmTtID(studentTimetableOneDayTT.getCmTtID());
                timetableBody.setDay(studentTimetable.getBody().get(j).getDayNo());
                timetableBody.setSubID(studentTimetableOneDayTT.getSubID());
                timetableBody.setCrID(studentTimetableOneDayTT.getCrID());
                timetableBody.setPrID(studentTimetableOneDayTT.getPrID());
                timetableBody.setDeptID(studentTimetableOneDayTT.getDeptID());
                timetableBody.setInId(studentTimetableOneDayTT.getInId());
                timetableBody.setSemID(studentTimetableOneDayTT.getSemID());
                timetableBody.setSecID(studentTimetableOneDayTT.getSecID());
                timetableBody.setFromMobile(true);

                innerTimetableBodies.add(timetableBody);
            }
            // Entries for all days are appended to one flat list. The body therefore holds a
            // single inner list, and the day value on each entry is what separates the days later.
            timetableBodies.addAll(innerTimetableBodies);
        }
        timetableBodyCollection.add(timetableBodies);
        timetable.setHead(timetableHeads);
        timetable.setBody(timetableBodyCollection);

        return timetable;
    }

    public ArrayList<Object> getTimetableList() {
        // Builds the adapter rows afresh in a local list. For each head entry in order, it adds
        // the header and then every body entry whose day equals that header's number, scanning the
        // whole body each time.
        ArrayList<Object> timetableList = new ArrayList<Object>();
        Integer startRange = 0;
        Integer endRange = 0;

        dayList = new ArrayList<CurrentDay>();

        for (int i = 0; i < mTimetable.getHead().size(); i++) {
            timetableList.add(mTimetable.getHead().get(i));
            CurrentDay currentDay = new CurrentDay();
            currentDay.setStart(startRange);
            for (int j = 0; j < mTimetable.getBody().size(); j++) {
                for (int k = 0; k < mTimetable.getBody().get(j).size(); k++) {
                    // Entries without a start time are never listed. In the isFE case an entry
                    // must also have a non-null CmTtID; otherwise every matching entry is kept.
                    if (mTimetable.getBody().get(j).get(k).getDay() == mTimetable.getHead().get(i).getNum() && mTimetable.getBody().get(j).get(k).getFrTime() != null) {
                        // progression is read from the field set in onPreExecute, so this method
                        // must run only after a task has started.
                        if (progression.getIsFE()) {
                            if (mTimetable.getBody().get(j).get(k).getCmTtID() != null) {
                                timetableList.add(mTimetable.getBody().get(j).get(k));
                            }
                        } else {
                            timetableList.add(mTimetable.getBody().get(j).get(k));
                        }
                    }
                }
            }
            // Each day's range starts at its header and ends at the last index written so far.
            // For example, day A's header at 0 with entries at 1 and 2 gives 0..2, and day B's
            // header at 3 with one entry at 4 gives 3..4.
            startRange = timetableList.size();
            // A day with no matching entries gets a range covering only its header. For example, a
            // header at index 5 gives start 5 and end 5.
            currentDay.setEnd(timetableList.size() - 1);
            currentDay.setName(mTimetable.getHead().get(i).getName());
            dayList.add(currentDay);
        }

        // Labels the switcher with the first day, since row 0 is always that day's header.
        setCurrentDay(0);
        return timetableList;
    }

    public void setCurrentDay(int currentViewPosition) {
        // Checks every day against the position, and the switcher text is set only when the name
        // differs from the one shown, so scrolling within a day causes no animation.
        if (dayList != null && dayList.size() > 0) {
            for (CurrentDay currentDay : dayList) {
                if (currentViewPosition >= currentDay.getStart() && currentViewPosition <= currentDay.getEnd()) {
                    if (!currentVisibleDay.equals(currentDay.getName()))  {
                        mTxtSwitcherCurrentDay.setText(currentDay.getName());
                        currentVisibleDay = currentDay.getName();
                    }
                }
            }
        }
    }

    /**
     * Range of adapter indices, from the day header to the day's last entry inclusive, together
     * with the day name shown in the switcher.
     */
    class CurrentDay {
        private String Name;

        public String getName() {
            return this.Name;
        }

        private int start;
        private int end;

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getStart() {
            return this.start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return this.end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Gson target for the isFE reply shape, an output object holding a data object that maps to
     * StudentTimetable.
     */
    class StudentDataOutput {
        StudentTimetable data;

        public StudentTimetable getData() {
            return this.data;
        }

        public void setData(StudentTimetable data) {
            this.data = data;
        }
    }

    /**
     * Root of the isFE reply; a missing output or data makes the task report 0.
     */
    class StudentTimetableWrapper {
        StudentDataOutput output;

        public StudentDataOutput getOutput() {
            return this.output;
        }
    }

    //    Print
    class TimetablePrint {
        /**
         * Gson fills head and body from the Print object of the other reply shape; they are handed
         * to mTimetable unchanged.
         */
        private ArrayList<TimetableHead> head;
        private ArrayList<ArrayList<TimetableBody>> body;

        public ArrayList<TimetableHead> getHead() {
            return this.head;
        }

        public ArrayList<ArrayList<TimetableBody>> getBody() {
            return this.body;
        }
    }

    /**
     * The field is named Print so that Gson's default field-name mapping matches a JSON key of the
     * same spelling.
     */
    class PrintWrapper {
        TimetablePrint Print;

        public TimetablePrint getPrint() {
            return this.Print;
        }
    }

    /**
     * Middle layer of the non-isFE reply, output then data then Print.
     */
    class DataOutput {
        PrintWrapper data;

        public PrintWrapper getData() {
            return this.data;
        }

        public void setData(PrintWrapper data) {
            this.data = data;
        }
    }

    /**
     * Root of the non-isFE reply, parsed in doInBackground.
     */
    class TimetableWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return this.output;
        }
    }

    private void showError() {
        // getResources needs the fragment to be attached, so a task finishing after detach shows
        // nothing.
        if (isAdded()) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    private void showSnackBar(String message, String actionString) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }

    /**
     * Shows the button with an up arrow for upward scrolls and a down arrow otherwise. This
     * matches the click handler, which scrolls toward the arrow's direction.
     */
    public void showFab(boolean isScrollUp) {
        if (isScrollUp) {
            mFAB.setImageDrawable(
                    new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_up).colorRes(R.color.colorPrimaryIcon)
            );
        } else {
            mFAB.setImageDrawable(
                    new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon)
            );
        }
        mFAB.show();
    }

    public void makeTimetableRequest() {
        progression = myCamuApp.getProgessionForCurrentStudent();
        // Without a progression for the current student there is nothing to post, so the error bar
        // is shown and no task starts.
        if (progression != null) {
            // The thread-pool executor lets this task run alongside other AsyncTasks rather than
            // waiting in the default serial queue.
            new TimetableFragment.TimetableGetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showError();
        }
    }

    /**
     * Result codes: 100 means loaded; 0 means the reply parsed but lacked output or data; -1 means
     * a non-OK status or a runtime error; -2 means no network; -3 means an HttpRequest failure.
     */
    class TimetableGetTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. It shows the spinner, clears old rows,
            // hides the list and resets mTimetable, so a failed load leaves an empty timetable
            // rather than the previous one.
            forceSwipeRefresh();
            mTimetableRecyclerAdapter.clearRecyclerItems();
            timetableList.clear();

            // Re-reads the progression so doInBackground and getTimetableList use the same object
            // for the URL choice and the isFE filter.
            progression = myCamuApp.getProgessionForCurrentStudent();
            mRecyclerView.setVisibility(View.GONE);
            mRecyclerView.invalidate();
            mRecyclerView.clearDisappearingChildren();
            mTimetable = new Timetable();

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... user) {
            Integer result = 0;
            if (NetworkUtil.isInternetAvailable()) {
                try {

                    String timetablePostQuery = getTimetableQuery(progression);
                    String url = constants.getPOST_TIMETABLE_GET_URL();

                    // isFE picks the student endpoint, and the reply is parsed with the matching
                    // wrapper below.
                    if (progression.getIsFE()) {
                        url = constants.getPOST_GET_STUDENT_TIMETABLE_URL();
                    }

                    HttpRequest request = HttpRequest
                            .post(url)
                            .header("token","YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false)
                            .send(timetablePostQuery);
                    // Any non-OK HTTP status skips parsing and yields -1.
                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String response = request.body();
                        if (progression.getIsFE()) {
                            StudentTimetableWrapper studentTimetableWrapper = gson.fromJson(response, StudentTimetableWrapper.class);
                            if (studentTimetableWrapper != null) {
                                if (studentTimetableWrapper.getOutput() != null && studentTimetableWrapper.getOutput().getData() != null) {
                                     // The student shape is converted into the shared head and
                                     // body structure so that getTimetableList handles both
                                     // replies the same way.
                                     mTimetable = extractDataFromStudTT(studentTimetableWrapper.getOutput().getData());
                                    result = 100;
                                } else {
                                    result = 0;
                                }
                            } else {
                                result = 0;
                            }
                        } else {
                            TimetableWrapper timetableWrapper = gson.fromJson(response, TimetableWrapper.class);
                            if (timetableWrapper != null) {
                                if (timetableWrapper.getOutput() != null && timetableWrapper.getOutput().getData() != null) {
                                    // A reply with data but without Print makes getPrint return
                                    // null here. The resulting NullPointerException falls into the
                                    // RuntimeException branch and yields -1.
                                    mTimetable.setHead(timetableWrapper.getOutput().getData().getPrint().getHead());
                                    mTimetable.setBody(timetableWrapper.getOutput().getData().getPrint().getBody());
                                    result = 100;
                                } else {
                                    result = 0;
                                }
                            } else {
                                result = 0;
                            }
                        }
                    }
                    else {
                        result = -1;
                    }

                } catch (HttpRequest.HttpRequestException e) {
                    // HttpRequestException extends RuntimeException, so it must be caught before
                    // the general branch to get its own code.
                    result = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE) {
                    result = -1;
                    rE.printStackTrace();
                }
            } else {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Only 100 counts as success; 0 and every negative code take the error branch. For
            // example, no network (-2) shows the error bar and hides the day card.
            if (result > 1) {
                // An empty head hides the day card but leaves the list hidden from onPreExecute
                // and the message view in whatever state it had.
                if (mTimetable.getHead().size() > 0) {
                    mTxtMsg.setVisibility(View.GONE);
                    cardViewDayName.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTimetableRecyclerAdapter.clearRecyclerItems();
                    // getTimetableList also rebuilds dayList and sets the switcher to the first
                    // day, so the day ranges always match the rows just added.
                    mTimetableRecyclerAdapter.addRecyclerItems(getTimetableList());
                } else {
                    cardViewDayName.setVisibility(View.GONE);
                }

            } else {
                // The refresh indicator is already stopped above, so every outcome ends the
                // spinner.
                cardViewDayName.setVisibility(View.GONE);
                showError();
            }
            super.onPostExecute(result);
        }
    }


}
