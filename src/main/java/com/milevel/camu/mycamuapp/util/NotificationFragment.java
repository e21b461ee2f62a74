/*
 * Shows the current student's notifications in a pull-to-refresh list and opens a detail screen
 * when the adapter posts a NotificationEvent. Each resume or swipe runs makeNotoficationsRequest,
 * which starts NotificationsTask only when the application has a progression for the current
 * student. The task empties the list on the UI thread, posts a JSON query built by
 * NotificationPostQuery in the background, and parses the reply through NotificationWrapper and
 * DataOutput into NotificationList. Back on the UI thread it fills the adapter or shows a
 * snackbar. The fragment registers with the default EventBus when its view is created and
 * unregisters in onDestroy.
 */
package com.milevel.camu.mycamuapp.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.NotificationDetailActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.NotificationAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.NotificationEvent;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Notification;
import com.milevel.camu.mycamuapp.models.NotificationRequest;
import com.milevel.camu.mycamuapp.models.Progression;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that lists the notifications of the current student and
 * opens a notification's details when one is selected.
 */
public class NotificationFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecylerView;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Shared application object; it supplies the current student's progression, the logged-in user
     * and the unread-count refresh.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    /**
     * Replaced by the task's background step on success and handed to the adapter in
     * onPostExecute.
     */
    List<Notification> NotificationList = new ArrayList<>();

    NotificationAdapter mNotificationAdapter;

    CoordinatorLayout mRootLayout;

    /**
     * Set by makeNotoficationsRequest and again in onPreExecute; NotificationPostQuery reads the
     * student id from it.
     */
    Progression progression;

    /**
     * Supplies the notification endpoint URL.
     */
    Constants constants = new Constants();

    /**
     * Message view, shown while loading and when a load returns no notifications, hidden once
     * there are items to list.
     */
    private View mTxtMsg;

    private  SwipeRefreshLayout mSwipeRefreshLayout;

    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_notifications,container,false);

        Toolbar  toolbar  = (Toolbar) rootView.findViewById(R.id.toolbar);

        mRecylerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecylerView.setClickable(false);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        mRootLayout=(CoordinatorLayout) rootView.findViewById(R.id.rootLayout);

        mTxtMsg  = rootView.findViewById(R.id.linearErrormsg);
        // Starts visible so an empty screen shows the message until data arrives.
        mTxtMsg.setVisibility(View.VISIBLE);


        // The adapter starts empty; it is filled only in onPostExecute and is the source of items
        // for onEvent.
        mNotificationAdapter = new NotificationAdapter(new ArrayList<Notification>(),getActivity());

        mRecylerView.setAdapter(mNotificationAdapter);


        mRecylerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecylerView.setLayoutManager(mLinearLayoutManager);
        mRecylerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecylerView.setFocusable(false);


        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootLayout.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Needed for onEvent to receive taps from the list.
        EventBus.getDefault().register(this);

        return rootView;
    }


    public void forceSwipeRefresh(){
          //Calling refresh() directly on SwipeRefreshLayout won't  trigger the progressbar animation.

        mSwipeRefreshLayout.measure(1, 1);
        // Posting runs setRefreshing on the UI thread after the current work; onPostExecute turns
        // the spinner off again.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }});
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        forceSwipeRefresh();
        // Each return to the screen reloads the list from the server.
        makeNotoficationsRequest();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Builds the request body from the in-id of the given progression, the student id of the
     * progression field and, when a user is logged in, the user id. Today's date is sent in
     * yyyy-MM-dd form from the device clock.
     */
    public String NotificationPostQuery(Progression p){
        NotificationRequest request= new NotificationRequest();
        List<String> InIds= new ArrayList<>();
        InIds.add(p.getInId());
        request.setInIds(InIds);
        // Reads the field, not the parameter, so the field must already be set, as
        // makeNotoficationsRequest and onPreExecute do.
        request.setStuID(progression.getStuID());
        if(MyCamuApplication.getInstance().getCurrentUser()!=null) {
            request.setLginId(MyCamuApplication.getInstance().getCurrentUser().get_id());
        }
        Date dt= new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date  = dateFormat.format(dt);
        request.setDate(date);

        Gson gson = new Gson();
        // Serialised against the declared class, so the JSON keys follow NotificationRequest's
        // field names.
        return gson.toJson(request,NotificationRequest.class);

    }

    private void showError() {
        // getResources throws when the fragment is not attached, as when a load fails after the
        // screen was left.
        if (isAdded()) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),getResources().getString(R.string.reg_ok));
        }

    }
    /**
     * The action button has no handler of its own.
     */
    private void showSnackBar(String msg ,String changeText){
        Snackbar.make(mRootLayout,msg , Snackbar.LENGTH_LONG)
                .setAction(changeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * Without a progression for the current student no request is sent and the error snackbar
     * shows at once.
     */
    public void makeNotoficationsRequest()
    {
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            new NotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {

            showError();
        }
    }

    /**
     * Delivered by EventBus with the tapped position; the item at that position in the adapter is
     * passed to the detail activity under the key "notification".
     */
    public void onEvent(NotificationEvent event) {

        int position=event.getPosition();
        startActivity(new Intent(getActivity()
                , NotificationDetailActivity.class)
                .putExtra("notification", mNotificationAdapter.getItem(position)));

    }

    @Override
    public void onRefresh() {
        // Swipe gestures start the same load as onResume.
        makeNotoficationsRequest();
    }

    class NotificationsTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Runs on the UI thread before doInBackground(Params...).
         */
        @Override
        protected void onPreExecute() {

            // Clears both the adapter and the cached list before the request so a failed load
            // leaves the screen empty with the message shown.
            mTxtMsg.setVisibility(View.VISIBLE);
            mNotificationAdapter.clearNotification();
            NotificationList.clear();
            progression = myCamuApp.getProgessionForCurrentStudent();
            mRecylerView.setVisibility(View.GONE);

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... user) {
            // Only SUCCESS is greater than 1, so it alone leads onPostExecute to show data; WRONG,
            // ERROR, NETWORK_ERROR and -3 all show the error.
            int SUCCESS = 100, ERROR = -1, WRONG = 0, NETWORK_ERROR = -2;

            int status = ERROR;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // Fetched afresh here; its in-id goes into the query while the student id
                    // comes from the field.
                    Progression progression  = myCamuApp.getProgessionForCurrentStudent();

                    String notifyReqJson=NotificationPostQuery(progression);

                    HttpRequest request = HttpRequest
                            .post(constants.getPOST_Notification_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(notifyReqJson);

                    // A non-OK reply gives ERROR without reading the body.
                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String stringValue = request.body();
                        NotificationWrapper notifiWrapper = gson.fromJson(stringValue, NotificationWrapper.class);
                        if (notifiWrapper != null) {
                            // A reply whose JSON lacks output or output.data counts as WRONG
                            // rather than success.
                            if(notifiWrapper.getOutput()!=null&& notifiWrapper.getOutput().getData()!=null) {
                                NotificationList  = notifiWrapper.getOutput().getData();
                                return SUCCESS;
                            }else{
                                return WRONG;
                            }
                        } else {
                            return WRONG;
                        }
                    } else {
                        return ERROR;
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    // -3 marks an HTTP transport failure; other runtime failures, such as
                    // malformed JSON, leave status at ERROR.
                    status = -3;
                    e.printStackTrace();
                }
                catch (RuntimeException rE)
                {
                    rE.printStackTrace();
                }
            } else {
                status = NETWORK_ERROR;
            }
            return status;
        }

        @Override
        protected void onPostExecute(final Integer success) {
            mSwipeRefreshLayout.setRefreshing(false);
            // With SUCCESS but an empty list nothing changes, so the message from onPreExecute
            // stays visible and the list stays hidden.
            if (success > 1) {

                if(NotificationList.size()>0){
                    mTxtMsg.setVisibility(View.GONE);
                    mRecylerView.setVisibility(View.VISIBLE);
                    mNotificationAdapter.clearNotification();
                    mNotificationAdapter.addNotifications(NotificationList);
                }

            } else {
                showError();
            }
            super.onPostExecute(success);
            // Runs after every load, whatever its outcome.
            myCamuApp.getUnReadCount(Menus.getNotificationCode());

        }
    }

    /**
     * Gson fills this by field name from a reply shaped as an object whose output holds a data
     * array of notifications.
     */
    class NotificationWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }

    }

    class DataOutput {
        List<Notification> data;

        public List<Notification> getData() {
            return data;
        }

        public void setData(List<Notification> data) {
            this.data = data;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
