/*
 * Shows the student's messages in a list that can be searched by text and narrowed to all, read or
 * unread messages from a floating action menu. A GetMessage task does the loading: onPreExecute
 * empties allMessage, doInBackground posts a JSON request built from the current user and student
 * progression and parses the reply into allMessage, and onPostExecute hands that list to the
 * adapter and updates the error view. A load starts when the view is created, on every resume and
 * on swipe-to-refresh. Each of these also removes the filter check marks. allMessage is the shared
 * list that the filter buttons read from.
 */
package com.milevel.camu.mycamuapp;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.MessageAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Message;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Reassigned on every load in doInBackground from the application's current student, just
     * before the request is built.
     */
    Progression progression;
    User user;
    private EditText searchbox;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    Constants constants = new Constants();
    /**
     * Status codes handed to the adapter's read/unread filter: the unread button sends UR and the
     * read button sends R.
     */
    final String UNREAD_STATUS = "UR";
    final String READ_STATUS = "R";
    MessageAdapter messageAdapter;
    private FloatingActionMenu mFloatingActionMenu;
    private FloatingActionButton mFabFilterAllMessage, mFabFilterReadMessage, mFabFilterUnReadMessage;
    private RelativeLayout mRootLayout;
    private Drawable selectionDrawable;
    /**
     * Full result of the last successful load, from which the adapter's list and every filter are
     * built. onPreExecute replaces it with a new empty list, so a load that fails leaves it empty.
     */
    List<Message> allMessage = new ArrayList<>();
    MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
    private View errorMsg;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Shared by the three filter buttons. It dispatches on the clicked button's id, then closes
     * the menu with animation.
     */
    private View.OnClickListener fabActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterMessage(v.getId());
            mFloatingActionMenu.close(true);

        }
    };

    public MessageFragment() {
        // Required empty public constructor
    }

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first load is started before the adapter and refresh layout are assigned. This works
     * because onPostExecute runs on the main thread only after this method has returned, and by
     * then both fields are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);

        mRootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);

        errorMsg = rootView.findViewById(R.id.linearErrormsg);

        //FLoating action menu
        mFloatingActionMenu = (FloatingActionMenu) rootView.findViewById(R.id.fab_msgStatus_menu);
        // A tap outside the open menu closes it without choosing a filter.
        mFloatingActionMenu.setClosedOnTouchOutside(true);
        mFabFilterAllMessage = (FloatingActionButton) rootView.findViewById(R.id.fabAction_allMessage);
        mFabFilterReadMessage = (FloatingActionButton) rootView.findViewById(R.id.fabAction_readMessage);
        mFabFilterUnReadMessage = (FloatingActionButton) rootView.findViewById(R.id.fabAction_unReadMessage);

        mFabFilterAllMessage.setOnClickListener(fabActionClickListener);
        mFabFilterReadMessage.setOnClickListener(fabActionClickListener);
        mFabFilterUnReadMessage.setOnClickListener(fabActionClickListener);

        // Check mark put on whichever filter button is active. clearFilterSelection removes it by
        // setting each button's image to null.
        selectionDrawable = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_done)
                .colorRes(R.color.colorPrimaryIcon);

        searchbox = (EditText) rootView.findViewById(R.id.search_txt);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclemsglist);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adapter changes don't resize the RecyclerView itself, so it can skip relayout of its own
        // bounds.
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycleritemdivider));
        recyclerView.addItemDecoration(divider);

        recyclerView.setLayoutManager(mLinearLayoutManager);

        startMessageASycnc();

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh reloads and drops the check mark. onPostExecute then stops the spinner
                // whether or not the load succeeded.
                GetMessage msg = new GetMessage();
                msg.execute();
                clearFilterSelection();

            }
        });

        // The error view is visible by default. It is hidden when a load or a filter returns at
        // least one message.
        errorMsg.setVisibility(View.VISIBLE);

        // Starts empty; onPostExecute fills it once a load returns messages.
        messageAdapter = new MessageAdapter(new ArrayList<Message>(), getActivity());
        recyclerView.setAdapter(messageAdapter);
        searchbox.setTextColor(getResources().getColor(R.color.primary_text));
        searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change passes the whole current text, not just the typed character, to the
                // adapter's Filter.
                messageAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return rootView;

    }

    /**
     * Same load as onResume and the refresh gesture, started from onCreateView.
     */
    public void startMessageASycnc() {
        GetMessage getMessage = new GetMessage();
        getMessage.execute();
    }

    /**
     * Only one check mark is shown at a time: all are cleared, then the chosen button is marked.
     * An empty result shows the error view, and any other hides it.
     */
    private void filterMessage(int id) {
        clearFilterSelection();
        switch (id) {
            case R.id.fabAction_allMessage: {
                mFabFilterAllMessage.setImageDrawable(selectionDrawable);
                // The filters receive allMessage, the list from the last load, rather than what
                // the adapter currently shows.
                messageAdapter.all(allMessage);
                if (messageAdapter.getItemCount() <= 0) {
                    errorMsg.setVisibility(View.VISIBLE);
                } else {
                    errorMsg.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.fabAction_readMessage: {
                mFabFilterReadMessage.setImageDrawable(selectionDrawable);
                // Sends R here; the unread branch below sends UR with the same list.
                messageAdapter.getReadUnRead(allMessage, READ_STATUS);
                if (messageAdapter.getItemCount() <= 0) {
                    errorMsg.setVisibility(View.VISIBLE);
                } else {
                    errorMsg.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.fabAction_unReadMessage: {
                mFabFilterUnReadMessage.setImageDrawable(selectionDrawable);
                messageAdapter.getReadUnRead(allMessage, UNREAD_STATUS);
                if (messageAdapter.getItemCount() <= 0) {
                    errorMsg.setVisibility(View.VISIBLE);
                } else {
                    errorMsg.setVisibility(View.GONE);
                }

                break;
            }
        }
    }

    /**
     * Leaves no filter marked. It is used before a new mark is set and whenever a reload replaces
     * the shown list.
     */
    private void clearFilterSelection() {

        mFabFilterAllMessage.setImageDrawable(null);
        mFabFilterReadMessage.setImageDrawable(null);
        mFabFilterUnReadMessage.setImageDrawable(null);

    }

    /**
     * Reloads on every return to the screen, so together with onCreateView's own call the first
     * display starts two loads. It also logs a MESSAGES_LIST analytics event with no parameters.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetMessage getMessage = new GetMessage();
        getMessage.execute();
        clearFilterSelection();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("MESSAGES_LIST", null);
    }

    /**
     * Gson maps the reply onto these classes by field name, so the JSON must have the form
     * {"output":{"data":[...]}}. A missing key leaves the field null, which doInBackground checks
     * before use.
     */
    class MessageWrapper {
        MessageData output;

        public MessageData getOutput() {
            return output;
        }
    }

    private class MessageData {
        List<Message> data;

        public List<Message> getData() {
            return data;
        }

        public void setData(List<Message> data) {
            this.data = data;
        }

    }

    /**
     * Serialized by Gson as the request body, with the private field names as JSON keys: LginId,
     * StuID, type, skip and isgroup_by_date. Nothing in this file calls setSkip, so skip goes out
     * as 0 and isgroup_by_date as 1.
     */
    class MessageRequest {

        private String LginId;
        private String StuID;
        private String type;
        private int skip = 0;
        private int isgroup_by_date = 1;

        public void setLginId(String lginId) {
            LginId = lginId;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

    }

    class GetMessage extends AsyncTask<Object, Object, Integer> {

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Only the no-network result of 0 leads to the snackbar. A failed or empty reply still
            // returns 1.
            if (integer == 0) {
                showError();
            }

            // With no messages, the adapter keeps its previous list and the error view keeps its
            // current state. For example, a reply with three messages hides the error view, shows
            // the search box and list, and replaces the adapter's contents with those three.
            if (allMessage.size() > 0) {
                errorMsg.setVisibility(View.GONE);
                searchbox.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                messageAdapter.clearMessage();
                messageAdapter.addMessage(allMessage);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // Runs after every load, successful or not.
            myCamuApplication.getUnReadCount(Menus.getMessageCode());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so each load starts from an
            // empty list and a failed load leaves nothing to show.
            allMessage = new ArrayList<>();
        }

        @Override
        protected Integer doInBackground(Object... objects) {
            Integer result = 0;
            // Without a connection no request is made and 0 is returned.
            if (NetworkUtil.isInternetAvailable()) {
                try {

                    Constants constants = new Constants();
                    MyCamuApplication mycamu = MyCamuApplication.getInstance();
                    // If the application has no progression or user, the calls below throw a
                    // NullPointerException, which the catch absorbs.
                    progression = mycamu.getProgessionForCurrentStudent();
                    user = mycamu.getCurrentUser();

                    MessageRequest messageRequest = new MessageRequest();
                    messageRequest.setStuID(progression.getStuID());
                    messageRequest.setType(user.getType());
                    messageRequest.setLginId(myCamuApplication.getCurrentUser().get_id());

                    Gson reqGson = new Gson();
                    String messageRequestGson = reqGson.toJson(messageRequest, MessageRequest.class);

                    // Posts the JSON with a token header and a JSON content type. ok() is true
                    // only for a 200 reply, so any other status leaves allMessage empty.
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_MESSAGE_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json").send(messageRequestGson);

                    if (request.ok()) {
                        String reply = request.body();
                        MessageWrapper messageWrapper = new Gson().fromJson(reply, MessageWrapper.class);

                        // allMessage is replaced only when every level of the parsed reply is
                        // present. Otherwise it stays the empty list from onPreExecute.
                        if (messageWrapper != null && messageWrapper.getOutput() != null
                                && messageWrapper.getOutput().getData() != null) {
                            allMessage = messageWrapper.getOutput().getData();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the try, so it is 1 even when the request or the parsing threw.
                result = 1;
            }
            return result;
        }
    }

    private void showError() {
        // getResources throws once the fragment is detached, which can happen before a load
        // finishes; this check skips the snackbar in that case.
        if (isAdded()) {
            String message = getResources().getString(R.string.err_oops_something_went_wrong);
            String actionString = getResources().getString(R.string.reg_ok);
            showSnackBar(message, actionString);
        }
    }

    /**
     * The action has an empty listener, so tapping it only dismisses the bar.
     */
    private void showSnackBar(String message, String actionString) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

}
