/*
 * Lists the current student's appointments, fetched on a background task and shown in a
 * RecyclerView, with a no-data panel, pull-to-refresh and a button that opens the booking screen.
 * List items talk back through EventBus. A cancel event posts the appointment id to a second
 * endpoint and reloads the list on success. A selection event opens the details screen and
 * finishes this one. The student and user are taken from the application object in onCreate and
 * read each time a list query is built. Both background tasks report 1 for success, 0 for failure
 * and -1 for no network.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AppointmentHistoryRecyclerAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.Student;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AppointmentCancelEvent;
import com.milevel.camu.mycamuapp.events.AppointmentSelectionEvent;
import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentHistoryActivity extends MyCamuBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView appntRecycler;
    private Student student;
    private User user;
    private Constants constants;
    /**
     * Set by each cancel event and read only by getCancelAppntQuery.
     */
    private String appntId = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout noDataLayout;
    private FloatingActionButton mFAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        constants = new Constants();
        MyCamuApplication myCamuApplication = constants.getMyCamuApp();
        student = myCamuApplication.getCurrentStudent();
        user = myCamuApplication.getCurrentUser();

        noDataLayout = (LinearLayout)findViewById(R.id.noDataLayout);
        appntRecycler = (RecyclerView)findViewById(R.id.appntHisList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark ,R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mFAB = (FloatingActionButton)findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_add).colorRes(R.color.colorPrimaryIcon));
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bookApntIntent = new Intent(AppointmentHistoryActivity.this,BookAppointmentActivity.class);
                startActivity(bookApntIntent);
            }
        });
        // Paired with the unregister in onDestroy, so events are delivered for the whole lifetime
        // of the activity, including while it is stopped.
        EventBus.getDefault().register(this);
        // onResume runs right after onCreate and calls onRefresh as well, so a first start
        // launches two list requests. Whichever finishes last sets the adapter.
        new GetAppntList().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, for example after
        // booking a new appointment.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Refreshes started from code, as in onResume or after a cancel, do not show the spinner
        // by themselves, so it is turned on here. After a swipe it is already showing.
        forceSwipeRefresh();
        new GetAppntList().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the id is kept in a field. The request body is built here and handed to CancelAppnt,
     * so a second cancel cannot change the first one's body.
     */
    public void onEvent(AppointmentCancelEvent event){
        appntId = event.getAppntId();
        new CancelAppnt().execute(getCancelAppntQuery());
    }

    /**
     * Finishing here is why the details screen has to start this activity again on back.
     */
    public void onEvent(AppointmentSelectionEvent event){
        Intent appntDetailIntent = new Intent(this
                , AppointmentDetailsActivity.class);
        appntDetailIntent.putExtra("passDtls", event.getAppntData());
        startActivity(appntDetailIntent);
        finish();
    }



    public void forceSwipeRefresh() {
        // The measure call gives the layout a size, and the posted Runnable defers setRefreshing
        // to the view's message queue. Together they let the indicator show even when this is
        // called before the first layout pass.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }



    /**
     * For StuID 42 and InId 7 this yields {"StuID":"42","InId":"7"}, with both values sent as
     * strings. On a JSONException it returns null.
     */
    private String getPostQuery(){
        String Query = null;
        try {
            JSONObject listQuery = new JSONObject();
            listQuery.put("StuID", String.valueOf(student.getStuID()));
            listQuery.put("InId", String.valueOf(user.getInId()));
            Query = listQuery.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  Query;
    }

    private String getCancelAppntQuery(){
        String Query = null;
        try {
            JSONObject cancelQuery = new JSONObject();
            // String.valueOf turns a null id into the text "null", giving {"appntId":"null"}.
            cancelQuery.put("appntId", String.valueOf(appntId));
            Query = cancelQuery.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  Query;
    }

    /**
     * Takes a string resource id, not text. The dialog has only an OK button.
     */
    public void shwInfo(int shwString){
        new BottomDialog.Builder(this)
                .setTitle(R.string.alert_label)
                .setContent(shwString)
                .setPositiveText(R.string.reg_ok)
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .show();
    }

    /**
     * AppntHistoryOutput and AppntHistoryWrapper mirror a response shaped as
     * {"output":{"data":[...]}}. Gson fills them by field name, so renaming a field stops that
     * part from being parsed.
     */
    class AppntHistoryOutput{
        List<AppntData> data;

        public List<AppntData> getData() {
            return data;
        }

        public void setData(List<AppntData> data) {
            this.data = data;
        }
    }

    class AppntHistoryWrapper{
        AppntHistoryOutput output;

        public AppntHistoryOutput getOutput() {
            return output;
        }

        public void setOutput(AppntHistoryOutput output) {
            this.output = output;
        }
    }
    /**
     * The parsed wrapper is kept in a field so onPostExecute, which runs on the main thread, can
     * read it.
     */
    private class GetAppntList extends AsyncTask<String,Integer,Integer>{
        AppntHistoryWrapper appntHistoryWrapper;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Integer doInBackground(String... strings) {
            Integer integer = 0;
            // No network ends the task before any request is made.
            if (!NetworkUtil.isInternetAvailable()) return -1;
            try{
                HttpRequest httpRequest = HttpRequest.post(constants.getPOST_GET_APPNT_LIST()).header("token","YOUR_API_TOKEN")
                        .contentType("application/json").send(getPostQuery());
                // ok() holds only for HTTP 200. Any other status, or an exception from the request
                // or the parse, leaves the result at 0.
                if (httpRequest.ok()){
                    String response = httpRequest.body();
                    Gson g = new Gson();
                    appntHistoryWrapper = g.fromJson(response, AppntHistoryWrapper.class);
                    integer = 1;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return integer;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // The spinner is stopped for every outcome.
            mSwipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(integer);
            if (integer == 1){
                // A successful call with no output, no data or an empty list shows the no-data
                // panel without an error dialog.
                if (appntHistoryWrapper.getOutput() != null && appntHistoryWrapper.getOutput().getData() != null && appntHistoryWrapper.getOutput().getData().size() > 0) {
                    noDataLayout.setVisibility(View.INVISIBLE);
                    appntRecycler.setVisibility(View.VISIBLE);
                    // Each load builds a fresh adapter that replaces the previous one.
                    AppointmentHistoryRecyclerAdapter historyRecyclerAdapter = new AppointmentHistoryRecyclerAdapter(appntHistoryWrapper.getOutput().getData(),getApplicationContext());
                    appntRecycler.setAdapter(historyRecyclerAdapter);
                }else{
                    appntRecycler.setVisibility(View.INVISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            // Failure and no network both hide the list and show the no-data panel, then add a
            // dialog naming the cause.
            if (integer == 0){
                appntRecycler.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                shwInfo(R.string.err_oops_something_went_wrong);
            }
            if (integer == -1){
                appntRecycler.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                shwInfo(R.string.no_network);
            }
        }
    }


    /**
     * The request body arrives as the first argument, built by onEvent, so execute must be given
     * at least one string.
     */
    private class CancelAppnt extends AsyncTask<String,Integer,Integer>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Integer doInBackground(String... strings) {
            Integer integer = 0;
            if (!NetworkUtil.isInternetAvailable()) return -1;
            try{
                HttpRequest httpRequest = HttpRequest.post(constants.getPOST_CANCEL_APPNT()).header("token","YOUR_API_TOKEN")
                        .contentType("application/json").send(strings[0]);
                if (httpRequest.ok()){
                    // The body is read but not used. Only the status decides success.
                    httpRequest.body();
                    integer = 1;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return integer;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1){
                // Success reloads the list with the spinner so the cancellation shows. Failures
                // leave the current list as it is and only show a dialog.
                onRefresh();
            }
            if (integer == 0){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
            if (integer == -1){
                shwInfo(R.string.no_network);
            }
        }
    }

}
