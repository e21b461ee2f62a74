/*
 * Shows the current student's assignments in a paged list with pull-to-refresh. The query is a
 * JSON body built from the student's progression. makeAssignmentRequest cancels any running
 * AssignmentGetTask and starts a new one. The task clears state on the UI thread, then posts the
 * query and parses the nested response in the background. It then adds the page to the list and
 * adapter and updates the Load More button. The page number, filter and load-more flag are fields
 * shared by the triggers (resume, refresh, filter radios, Load More click) and the task, so each
 * trigger sets them before it calls makeAssignmentRequest.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AssignmentRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AssignmentClickEvent;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.models.AssignmentRequest;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on the EventBus in onCreateView and unregisters in onDestroyView, so list click
 * events reach onEvent only while a view exists.
 */
public class AssignmentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = AssignmentFragment.class.getSimpleName();
    static final int DUE_TOMORROW = 0;
    /**
     * getAssignmentQuery sends the range "all" only for DUE_ALL; any other value, DUE_UPCOMING
     * included, keeps the range "upcoming".
     */
    static final int DUE_ALL = 1;
    static final int DUE_UPCOMING = 2;
    /**
     * Starts at the upcoming filter, but onResume replaces it with the value stored in the
     * application object, so the choice survives pause and resume.
     */
    int currentFilter = DUE_UPCOMING;
    Constants constants = new Constants();
    AssignmentRecyclerAdapter mAssignmentRecyclerAdapter;
    RecyclerView mRecyclerView;
    RadioButton radioButtonAll, radioButtonUpcoming;
    FloatingActionButton mFAB;
    LinearLayoutManager mLinearLayoutManager;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    private View notifyView;
    private ImageView notifClose;
    private String notificationRecord;
    private String notificationAprvl;
    /**
     * The notification banner is shown only when both progression flags equal this value.
     */
    private final String NOTIFICATION_FLAG = "Y";
    private String user_id;
    /**
     * Scroll direction, worked out by comparing the first visible position across scroll-state
     * changes; it picks both the FAB arrow and where a FAB tap scrolls to.
     */
    private boolean mIsScrollingUp;
    private int mLastFirstVisibleItem;
    private Progression progression;
    /**
     * Every assignment loaded since the last reset, in page order; onEvent indexes it by adapter
     * position, so it must stay aligned with the adapter's items.
     */
    private ArrayList<Assignment> assignmentList = new ArrayList<>();
    /**
     * Only the page fetched by the latest task; onPreExecute clears it, and a Load More appends
     * just these items to the adapter.
     */
    private ArrayList<Assignment> currentAssignmentList = new ArrayList<>();
    private CoordinatorLayout mCoordinatorLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mTxtMsg;
    /**
     * One-based page index, read by getAssignmentQuery as PageNo; Load More increments it and
     * every other trigger resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Total count reported by the server's pageData; once assignmentList reaches it, Load More is
     * disabled.
     */
    private int totalAssignments = 0;
    private ActionProcessButton mButtonLoadMore;
    /**
     * Chooses between appending a page (true) and replacing the whole list (false) in both halves
     * of AssignmentGetTask.
     */
    private boolean isLoadMore;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Only the newest task is kept, so a new request can cancel the one still running.
     */
    private AssignmentGetTask assignmentGetTask;

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment AssignmentFragment.
     */
    public static AssignmentFragment newInstance(String param1, String param2) {
        return new AssignmentFragment();
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public AssignmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Inide onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View rootView = inflater.inflate(R.layout.fragment_assignment, container, false);
        // Writes the current filter into the application object so that the read in onResume,
        // which runs after this, returns the same value.
        myCamuApp.setAssignmentFilter(currentFilter);

        Log.d(TAG, "Inside creatView");


        mTxtMsg = rootView.findViewById(R.id.linearErrormsg);
        // The error message stays visible until a task returns a non-empty list.
        mTxtMsg.setVisibility(View.VISIBLE);

        mCoordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.rootLayout);


        mFAB = (FloatingActionButton) rootView.findViewById(R.id.fab);

        mFAB.setImageDrawable(new IconicsDrawable(getActivity(),
                GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap jumps to the top if the last scroll went up, otherwise to the last item;
                // the FAB then hides until the next scroll-state change shows it again.
                int itemCount = mAssignmentRecyclerAdapter.getItemCount();

                if (itemCount > 0) {
                    if (mIsScrollingUp)
                        mRecyclerView.smoothScrollToPosition(0);
                    else
                        mRecyclerView.smoothScrollToPosition(itemCount - 1);
                }

                mFAB.hide();
            }
        });

        mFAB.show();

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAssignmentRecyclerAdapter = new AssignmentRecyclerAdapter(new ArrayList<>(), getActivity());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.assignmentRecyclerList);

        mRecyclerView.setAdapter(mAssignmentRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the first visible position is unchanged, the previous direction is kept.
                int currentFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (currentFirstVisibleItem > mLastFirstVisibleItem)
                    mIsScrollingUp = false;
                else if (currentFirstVisibleItem < mLastFirstVisibleItem)
                    mIsScrollingUp = true;

                // The FAB is updated first, but dragging hides it again below; it reappears with
                // the matching arrow once the state leaves DRAGGING.
                showFab(mIsScrollingUp);

                mLastFirstVisibleItem = currentFirstVisibleItem;

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mFAB.hide();
                } else {
                    showFab(mIsScrollingUp);
                }
            }
        });


        radioButtonAll = (RadioButton) rootView.findViewById(R.id.radio_all);
        radioButtonAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterAssignments(DUE_ALL);
            }
        });

        radioButtonUpcoming = (RadioButton) rootView.findViewById(R.id.radio_upcoming);
        radioButtonUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterAssignments(DUE_UPCOMING);
            }
        });

        // Upcoming is checked to match the default filter; onResume switches to All when the
        // stored filter is DUE_ALL.
        radioButtonAll.setChecked(false);
        radioButtonUpcoming.setChecked(true);

        //Functionality for notifications
        EventBus.getDefault().register(this);

        // The banner and its close icon are wired here; tapping the banner opens the student
        // profile.
        notifyView = rootView.findViewById(R.id.notify_layout);
        notifClose = (ImageView) rootView.findViewById(R.id.close_icon);

        notifClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyView.setVisibility(View.GONE);
            }
        });

        notifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StudentProfileActivity.class);
                startActivity(intent);
            }
        });

        // With no progression, both notification strings stay null and the banner is hidden.
        progression = mycamu.getProgessionForCurrentStudent();
        if (progression != null) {
            notificationRecord = progression.getShwNotifyRecord();
            notificationAprvl = progression.getShwNotifyAprvl();
        }
        // The banner shows only when approval and record both equal "Y". For example, approval "Y"
        // and record "N" hides it, as does a null in either one.
        if (notificationRecord == null || notificationAprvl == null) {
            notifyView.setVisibility(View.GONE);
        } else {
            if (NOTIFICATION_FLAG.equals(notificationAprvl)) {
                if (NOTIFICATION_FLAG.equals(notificationRecord)) {
                    notifyView.setVisibility(View.VISIBLE);
                } else {
                    notifyView.setVisibility(View.GONE);
                }
            } else {
                notifyView.setVisibility(View.GONE);
            }
        }
        //***********End Notifications

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "Inside onResume");
        // The progression is read again on every resume; if it is null, makeAssignmentRequest
        // shows the error snackbar instead of sending a request.
        progression = myCamuApp.getProgessionForCurrentStudent();

        currentFilter = myCamuApp.getAssignmentFilter();
        // Upcoming is checked by default and switched to All only for DUE_ALL, so any other stored
        // value shows as upcoming.
        radioButtonUpcoming.setChecked(true);
        if (currentFilter == DUE_ALL) {
            radioButtonAll.setChecked(true);
            radioButtonUpcoming.setChecked(false);
        }

        // The list is loaded afresh from page one, also after a Load More.
        pageNo = 1;
        // The list is rebuilt from page one on each resume, so pages loaded earlier through Load
        // More are dropped.
        isLoadMore = false;
        makeAssignmentRequest();

        //Log event on every resume
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("ASSIGNMENT_LIST", null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stores the filter so that onResume, including on a new view, restores the same radio
        // choice.
        myCamuApp.setAssignmentFilter(currentFilter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onCreateView has set mFAB, hence the null checks.
        if (isVisibleToUser && mFAB != null) {
            mFAB.show();
        } else if (mFAB != null)
            mFAB.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Appends each item, in order, to both the page list and the full list, keeping them
     * consistent for onPostExecute.
     */
    public void addAssignments(List<Assignment> assignmentArrayList) {
        for (int i = 0; i < assignmentArrayList.size(); i++) {
            currentAssignmentList.add(assignmentArrayList.get(i));
            assignmentList.add(assignmentArrayList.get(i));
        }
    }

    public void makeAssignmentRequest() {
        Log.d(TAG, "makeAssignmentRequest");
        // Without a progression, no request is made and the error snackbar is shown instead. A
        // request still running is cancelled, so that only the newest one fills the lists.
        if (progression != null) {
            // A cancelled AsyncTask skips onPostExecute, so an older response never overwrites the
            // lists of a newer request.
            if (assignmentGetTask != null)
                assignmentGetTask.cancel(true);
            assignmentGetTask = new AssignmentGetTask();
            assignmentGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            showError();
    }

    /**
     * A Load More click moves to the next page and appends it; any other click opens the detail
     * screen for assignmentList at that adapter position. For example, after two pages of 10,
     * position 12 is the third item of page two.
     */
    public void onEvent(AssignmentClickEvent event) {
        int position = event.getPosition();
        isLoadMore = false;
        Log.d(TAG, "Got AssignmentClickEvent " + position);

        if (event.isLoadMore()) {
            mButtonLoadMore = event.getActionProcessButton();

            isLoadMore = true;
            pageNo++;
            makeAssignmentRequest();
        } else {
            // Resets paging before the detail screen opens; onResume also resets it on return.
            pageNo = 1;
            Assignment assignment = assignmentList.get(position);
            startActivity(new Intent(getActivity(), AssignmentDetailActivity.class)
                    .putExtra("assignment", assignment));
        }
    }

    private void showError() {
        // isAdded guards getResources, which needs the fragment to be attached while a late task
        // finishes.
        if (isAdded())
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    private void showSnackBar(String message, String actionString) {
        // The action has an empty listener, so tapping it only dismisses the snackbar.
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG).setAction(actionString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Reads the pageNo field rather than a parameter, asks for 10 documents per page, and copies
     * the academic and student identifiers from the progression.
     */
    public String getAssignmentQuery(Progression p, int currentFilter) {
        AssignmentRequest request = new AssignmentRequest();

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
        request.setGetVerified("yes");
        request.setGetRange("upcoming");
        request.setPageNo(pageNo);
        request.setDocsPerPage(10);
        // The login id is set only when the current user has an id.
        if (MyCamuApplication.getInstance().getCurrentUser().get_id() != null) {
            request.setLginId(MyCamuApplication.getInstance().getCurrentUser().get_id());
        }
        // The range defaults to "upcoming" above and is overwritten only for the All filter.
        if (currentFilter == DUE_ALL)
            request.setGetRange("all");

        return new Gson().toJson(request, AssignmentRequest.class);
    }

    /**
     * A filter change reloads from page one and shows the refresh spinner at once.
     */
    private void FilterAssignments(int option) {
        pageNo = 1;
        isLoadMore = false;
        currentFilter = option;
        mSwipeRefreshLayout.setRefreshing(true);
        makeAssignmentRequest();
    }

    public void forceSwipeRefresh() {
        // The view is measured and setRefreshing is posted to run later, rather than called
        // directly.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isLoadMore = false;

        makeAssignmentRequest();
    }

    public void showFab(boolean isScrollUp) {
        // The arrow points up when the last scroll went up, which matches where a tap will scroll.
        if (isScrollUp)
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(),
                    GoogleMaterial.Icon.gmd_keyboard_arrow_up).colorRes(R.color.colorPrimaryIcon));
        else
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(),
                    GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));

        mFAB.show();
    }

    /**
     * DataWrapper, DataOutput, WrapperData and PageData mirror the response envelope
     * output.data.data and output.data.pageData; Gson fills the fields by name.
     */
    class DataWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }

    class DataOutput {
        WrapperData data;

        public WrapperData getData() {
            return data;
        }
    }

    class WrapperData {
        List<Assignment> data;
        PageData pageData;

        public PageData getPageData() {
            return pageData;
        }

        public List<Assignment> getData() {
            return data;
        }
    }

    class PageData {
        /**
         * Stays 0 when the response has no itemCount.
         */
        int itemCount = 0;
        int pageCount = 0;

        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * Runs one request: onPreExecute resets state on the UI thread, doInBackground fetches and
     * parses, and onPostExecute updates the lists and adapter.
     */
    class AssignmentGetTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Set in the background only on a successful parse, and read in onPostExecute only when
         * the result is greater than 1.
         */
        private WrapperData wrapperData;

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Inside onPreExecute");

            mTxtMsg.setVisibility(View.VISIBLE);

            // Each request clears the page list and the total, and re-enables Load More;
            // onPostExecute disables it again when all items are loaded.
            forceSwipeRefresh();
            currentAssignmentList.clear();
            totalAssignments = 0;
            mAssignmentRecyclerAdapter.setIsDisableLoadMore(false); //activate Load More Button
            //If Load More Button clicked
            if (isLoadMore) {
                // For Load More, the button shows endless progress and the existing items stay;
                // otherwise the adapter and the full list are emptied and the list is hidden until
                // results arrive.
                mButtonLoadMore.setMode(ActionProcessButton.Mode.ENDLESS);
                mButtonLoadMore.setProgress(1);

            } else {
                mAssignmentRecyclerAdapter.clearRecyclerItems();
                assignmentList.clear();
                mRecyclerView.setVisibility(View.GONE);
            }


            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... user) {
            Log.d(TAG, "Inside doInBackground");
            // Result codes: 100 on success, 0 for an incomplete envelope, -1 for a non-OK reply or
            // a runtime exception, -2 with no internet, -3 for a request exception, and -99 with
            // no activity or progression. Only 100 passes the check in onPostExecute.
            if (NetworkUtil.isInternetAvailable()) {
                int i = -1;
                try {
                    // The progression is read again from the application object, and the task
                    // stops with -99 if the fragment has lost its activity.
                    Progression progression = myCamuApp.getProgessionForCurrentStudent();

                    if (getActivity() == null || progression == null)
                        return -99;

                    // The query uses the currentFilter and pageNo field values as they are when
                    // this line runs.
                    String assignmentReqJson = getAssignmentQuery(progression, currentFilter);
                    Log.d(TAG, "Assigmnt Req Query: " + assignmentReqJson);

                    HttpRequest request = HttpRequest.post(constants.getPOST_GETASSIGNMENTS_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(assignmentReqJson);

                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String stringValue = request.body();
                        Log.d(TAG + "Response", stringValue);

                        DataWrapper dataWrapper = gson.fromJson(stringValue, DataWrapper.class);

                        // A missing envelope or assignment list returns 0, which onPostExecute
                        // treats as an error.
                        if (dataWrapper == null ||
                                dataWrapper.getOutput() == null ||
                                dataWrapper.getOutput().getData() == null ||
                                dataWrapper.getOutput().getData().getData() == null) {
                            // Returning 0 leaves wrapperData null, and onPostExecute never reads
                            // it for that result.
                            return 0;
                        }

                        // The page and its total are taken on the UI thread, in onPostExecute,
                        // which a cancelled task never reaches.
                        wrapperData = dataWrapper.getOutput().getData();


                        // Reached only after a 2xx reply whose envelope holds a non-null
                        // assignment list, which may still be empty.
                        return 100;
                    }

                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                    return -3;
                } catch (RuntimeException rE) {
                    rE.printStackTrace();
                }
            } else {
                return -2;
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer i) {
            mSwipeRefreshLayout.setRefreshing(false);

            // Ends the button's progress and removes the last adapter item, the old Load More
            // button, before new items are added; this runs even when the request failed.
            if (isLoadMore) {
                mButtonLoadMore.setProgress(100);
                mAssignmentRecyclerAdapter.clearRecyclerItem(mAssignmentRecyclerAdapter.recyclerItems.size() - 1);
            }


            // True only for 100; the codes 0, -1, -2, -3 and -99 all show the error snackbar.
            if (i > 1) {
                addAssignments(wrapperData.getData());

                if (wrapperData.getPageData() != null)
                    totalAssignments = wrapperData.getPageData().getItemCount();

                if (assignmentList.size() > 0) {
                    mTxtMsg.setVisibility(View.GONE);

                    if (!isLoadMore) {
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // A full reload replaces the adapter contents with the whole list, while
                        // Load More appends only the new page.
                        mAssignmentRecyclerAdapter.clearRecyclerItems();
                        mAssignmentRecyclerAdapter.addRecyclerItems(assignmentList);
                    } else {
                        mAssignmentRecyclerAdapter.addRecyclerItems(currentAssignmentList);
                    }

                    // For example, with a total of 25, pages of 10, 10 and 5 bring the list to 25,
                    // so Load More is disabled. A fresh button is then appended as the last item,
                    // and the next Load More removes it again.
                    if (assignmentList.size() >= totalAssignments)
                        mAssignmentRecyclerAdapter.setIsDisableLoadMore(true);

                    //add Load More Button
                    mAssignmentRecyclerAdapter.addRecyclerItem(new ActionProcessButton(myCamuApp));
                }


                // Reports the server's total and the number of items on this page; isAdded guards
                // getResources.
                if (isAdded()) {
                    String message = getResources().getString(R.string.totally) + " " + totalAssignments + " " +
                            getResources().getString(R.string.assignments_found) +
                            ". " + currentAssignmentList.size() + " " + getResources().getString(R.string.assignments_records_loaded);

                    showSnackBar(message, " ");
                }

            } else {
                showError();
            }

            super.onPostExecute(i);

            // The unread count for the assignment menu is requested after every finished task,
            // whether it succeeded or failed.
            myCamuApp.getUnReadCount(Menus.getAssignmentCode());
        }
    }

}
