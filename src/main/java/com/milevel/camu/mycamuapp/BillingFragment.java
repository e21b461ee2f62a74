/*
 * Lists the current student's bills and starts payment of those still owing. makeBillRequest reads
 * the progression; BillTask then posts the student, institution and login IDs as JSON and parses
 * the reply on a worker thread. Back on the main thread, it replaces billList and the adapter's
 * items, shows the empty message, and shows Pay only when the progression has a gateway ID and
 * some bill has something pending. Loads run on create, on swipe, and on resume when the
 * application's flag asks for one. Payer clicks arrive over EventBus only while the fragment is
 * resumed.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.BillRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.ShowOutstandingPayerClickEvent;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.ToPayBillDetails;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Bill" tab: the current student's bills. The payer icon of a bill opens its outstanding
 * payers, and Pay takes the unpaid bills to the payment screen of the institution's gateway.
 */
public class BillingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG = BillingFragment.class.getSimpleName();

    LinearLayout mRootLayout;
    private View mTxtMsg;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    BillRecyclerAdapter mBillRecyclerAdapter;
    Button mBtnPay;

    /**
     * The bills as last loaded, in the adapter's order, so an event's position indexes this list.
     */
    List<Bill> billList = new ArrayList<>();
    Progression progression;
    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    public BillingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_billing, container, false);

        mRootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
        mTxtMsg = rootView.findViewById(R.id.linearErrormsg);
        mTxtMsg.setVisibility(View.GONE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts empty and is filled only by a successful BillTask.
        mBillRecyclerAdapter = new BillRecyclerAdapter(new ArrayList<Bill>(), getActivity());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.billRecyclerList);
        mRecyclerView.setAdapter(mBillRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mBtnPay = (Button) rootView.findViewById(R.id.btnPay);
        mBtnPay.setVisibility(View.GONE);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payUnpaidBills();
            }
        });

        // The first load runs here; if the refresh flag is also set, onResume starts a second load
        // right after.
        makeBillRequest();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so payer clicks reach onEvent only while
        // the tab is in front.
        EventBus.getDefault().register(this);
        // Set by the payment screen after a successful payment.
        if (myCamuApp.shouldRefreshBillsOnResume()) {
            // The flag is cleared before the load starts, so one payment leads to one reload even
            // if that load fails.
            myCamuApp.setShouldRefreshBillsOnResume(false);
            makeBillRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        makeBillRequest();
    }

    public void onEvent(ShowOutstandingPayerClickEvent event) {
        // Positions outside the current list, such as from a row of an older, longer list, are
        // ignored.
        if (event.getPosition() >= 0 && event.getPosition() < billList.size()) {
            Intent intent = new Intent(getActivity(), BillOutstandingPayerDetailsActivity.class);
            intent.putExtra("bill", billList.get(event.getPosition()));
            startActivity(intent);
        }
    }

    /**
     * The unpaid ("U") and part settled ("PS") bills with something pending, each set to pay its
     * pending amount.
     */
    private List<Bill> getUnpaidBills() {
        // This also changes the listed Bill objects themselves: each chosen bill gets its pending
        // amount as its amount and is marked selected. A bill with pending "250.50" is paid as
        // 250.5. A pending amount of "0", or any status other than "U" and "PS", leaves the bill
        // out.
        List<Bill> unpaidBills = new ArrayList<>();
        for (Bill bill : billList) {
            if (("U".equals(bill.getSchdStatus()) || "PS".equals(bill.getSchdStatus())) && bill.getPendingAmount() != null) {
                double pendingAmount = Double.parseDouble(bill.getPendingAmount());
                if (pendingAmount > 0.0) {
                    bill.setAmnt(pendingAmount);
                    bill.setSelected(true);
                    unpaidBills.add(bill);
                }
            }
        }
        return unpaidBills;
    }

    /**
     * Starts the payment screen of the institution's gateway: Razorpay checkout for "RAZORPAY",
     * the web payment page otherwise.
     */
    private void payUnpaidBills() {
        List<Bill> unpaidBills = getUnpaidBills();
        // No progression means no bills were loaded for a student; with nothing pending, Pay does
        // nothing.
        if (progression == null || unpaidBills.size() <= 0) {
            return;
        }
        // The total is the sum of the pending amounts: bills pending 100.0 and 50.5 give 150.5.
        double outStandingAmount = 0.0;
        for (Bill bill : unpaidBills) {
            outStandingAmount += bill.getAmnt();
        }
        ToPayBillDetails toPayBillDetails = new ToPayBillDetails();
        toPayBillDetails.setOutStandingAmount(outStandingAmount);
        toPayBillDetails.setUnpaidBills(unpaidBills);

        Intent intent;
        // equalsIgnoreCase returns false for a null gateway, so a progression without one goes to
        // the web page.
        if ("RAZORPAY".equalsIgnoreCase(progression.getPayGateway())) {
            intent = new Intent(getActivity(), RazorPaymentActivity.class);
        } else {
            intent = new Intent(getActivity(), BillPaymentWebIntermediateActivity.class);
        }
        intent.putExtra("toPayBillDetails", toPayBillDetails);
        startActivity(intent);
    }

    /**
     * Called from BillTask.onPreExecute. The refreshing state is set through post, so it is
     * applied from the view's message queue rather than at once.
     */
    public void forceSwipeRefresh() {
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void showError(int msgResId) {
        // getResources throws once the fragment is detached, which can happen before a load
        // finishes.
        if (isAdded()) {
            Snackbar.make(mRootLayout, getResources().getString(msgResId), Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.reg_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
        }
    }

    public void makeBillRequest() {
        // The progression is read again on every load, so a change of current student shows up on
        // the next refresh.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null && myCamuApp.getCurrentUser() != null) {
            // THREAD_POOL_EXECUTOR runs the task beside other AsyncTasks instead of waiting in the
            // default serial queue.
            new BillTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // No task will run, so this stops any spinner a swipe has already started.
            mSwipeRefreshLayout.setRefreshing(false);
            showError(R.string.err_oops_something_went_wrong);
        }
    }

    /**
     * Body of the bills request: the student, the institution and the login that reads them (the
     * bills' isView is per login).
     */
    private static class BillRequest {
        /**
         * Gson writes these field names as the JSON keys, so their exact spelling is part of the
         * request.
         */
        private String StuID;
        private String InId;
        private String LginId;
    }

    /**
     * Gson shape {"output":{"data":[bills]}}.
     */
    private static class BillWrapper {
        BillOutput output;
    }

    private static class BillOutput {
        List<Bill> data;
    }

    class BillTask extends AsyncTask<String, Integer, Integer> {

        private List<Bill> bills;
        private String postQuery;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the spinner is
            // showing and the request body is ready before the post.
            forceSwipeRefresh();
            BillRequest request = new BillRequest();
            request.StuID = progression.getStuID();
            request.InId = progression.getInId();
            // getCurrentUser was checked non-null in makeBillRequest just before the task started.
            request.LginId = myCamuApp.getCurrentUser().get_id();
            postQuery = new Gson().toJson(request, BillRequest.class);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // 100 bills received, 0 no data in the reply, -1 not OK, -2 no network, -3 request
            // failed.
            Integer RESULT_STATUS = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    Log.d(TAG, "PostQuery " + postQuery);
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_BILLING_DETAILS())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postQuery);
                    if (request.ok()) {
                        BillWrapper billWrapper = new Gson().fromJson(request.body(), BillWrapper.class);
                        if (billWrapper != null && billWrapper.output != null && billWrapper.output.data != null) {
                            bills = billWrapper.output.data;
                            RESULT_STATUS = 100;
                        } else {
                            RESULT_STATUS = 0;
                        }
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    RESULT_STATUS = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE) {
                    rE.printStackTrace();
                }
            } else {
                RESULT_STATUS = -2;
            }
            return RESULT_STATUS;
        }

        @Override
        protected void onPostExecute(Integer resultStatus) {
            super.onPostExecute(resultStatus);
            mSwipeRefreshLayout.setRefreshing(false);
            if (resultStatus == 100) {
                // The list is replaced, not merged, so event positions index the same list the
                // adapter shows.
                billList = bills;
                mBillRecyclerAdapter.clearBills();
                mBillRecyclerAdapter.addBills(billList);
                // A valid reply with no bills shows the empty message.
                mTxtMsg.setVisibility(billList.size() > 0 ? View.GONE : View.VISIBLE);
                // Calling getUnpaidBills here also sets each pending bill's amount and selection
                // before the user taps Pay.
                mBtnPay.setVisibility(progression.getPayGatewayID() != null && getUnpaidBills().size() > 0 ? View.VISIBLE : View.GONE);
            } else if (resultStatus == -2) {
                showError(R.string.chk_net);
            } else {
                showError(R.string.err_oops_something_went_wrong);
            }
        }
    }
}
