/*
 * Shows the unpaid bills passed in through the intent and lets the user pick bills and, where the
 * progression allows it, edit the amount, then creates a payment order on the server. Ticking a
 * bill reruns the outstanding total, and typing an amount spreads it over the selected bills,
 * writing each bill's Amnt in place on the toPayBillDetails list that the adapter also shows. The
 * pay button opens a confirmation dialog, and Continue calls initializePayment, which builds an
 * InitializePayRequest from the progression, the current user and the selected bills.
 * InitializePaymentTask then posts that request in the background. A reply carrying an onlinePayID
 * is stored in onlinePayData and leads to startPayment; anything else leads to the error view, and
 * afterPaymentResponse switches between the success and error views.
 */
package com.milevel.camu.mycamuapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.milevel.camu.mycamuapp.adapters.BillCurrentPayingListAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.RazorpayPost;
import com.milevel.camu.mycamuapp.models.ToPayBillDetails;
import com.milevel.camu.mycamuapp.util.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentBaseActivity extends MyCamuBaseActivity {

    private static final String TAG = PaymentBaseActivity.class.getSimpleName();
    protected final MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();

    protected EditText editTextPayOnlyAmount;
    private LinearLayout pLayout;
    View viewSummaryWrapper;
    View card_view_paymentList;
    View viewPaymentAction;
    View viewPaymentSuccess;
    View viewPaymentError;
    protected View progressBar;
    /**
     * True from the task's onPreExecute until its onPostExecute, and the dialog's Continue button
     * checks it so that a second order is not created while one is still pending.
     */
    protected boolean isNewPaymentInProgress = false;

    private BillCurrentPayingListAdapter billCurrentPayingListAdapter;
    protected Button btnPay;

    protected Progression progression;
    protected ToPayBillDetails toPayBillDetails;
    protected TextView txtAmount;
    protected TextView txtSuccessRefNo;
    protected TextView txtErrorRefNo;
    protected TextView labelCurrencySymbol;
    /**
     * Amount parsed from the field by initializePayment, or 0.0 when the text is not a number.
     */
    protected double payingAmount;
    /**
     * Set on the background thread by InitializePaymentTask when the server returns an
     * onlinePayID, and read for the reference shown in the success and error views.
     */
    protected OnlinePayData onlinePayData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_base);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(R.string.bill_payment);
            }
        }

        txtAmount = (TextView) findViewById(R.id.txtAmount);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog with the terms link inflated below the message.
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentBaseActivity.this,R.style.DialogTheme);
                builder.setTitle(getResources().getString(R.string.paymnt_process));
                builder.setMessage(getResources().getString(R.string.payment_alert_msg));
                View view =getLayoutInflater().inflate(R.layout.terms_and_condition_link, null);
                builder.setView(view);
                TextView txtLink=(TextView)view.findViewById(R.id.txtLink);
                // Html.fromHtml turns the string into spans, and LinkMovementMethod makes its
                // links tappable inside the dialog.
                txtLink.setText(Html.fromHtml(getString(R.string.billing_dialog_terms_url)));
                txtLink.setMovementMethod(LinkMovementMethod.getInstance());
                builder.setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap while an order is being created does nothing, and a payment also
                        // needs both the contact email and the mobile number on the progression.
                        if (!isNewPaymentInProgress) {
                            if((progression.getCnEmail() != null && progression.getCnAdMob() != null)){

                               initializePayment();

                            }else{
                                Toast.makeText(PaymentBaseActivity.this,getResources().getString(R.string.emailandmobilenoreq),Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                builder.setNegativeButton(R.string.cancle_leave, new DialogInterface.OnClickListener() {

                    // Cancel only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        viewSummaryWrapper = findViewById(R.id.viewSummaryWrapper);
        card_view_paymentList = findViewById(R.id.card_view_paymentList);
        viewPaymentAction = findViewById(R.id.viewPaymentAction);
        viewPaymentSuccess = findViewById(R.id.viewPaymentSuccess);
        viewPaymentError = findViewById(R.id.viewPaymentError);

        txtSuccessRefNo = (TextView) findViewById(R.id.txtSuccessRefNo);
        txtErrorRefNo = (TextView) findViewById(R.id.txtErrorRefNo);
        labelCurrencySymbol = (TextView) findViewById(R.id.labelCurrencySymbol);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        editTextPayOnlyAmount = (EditText) findViewById(R.id.editTextPayOnlyAmount);
        progression = myCamuApplication.getProgessionForCurrentStudent();
        // The screen needs a progression with a payment gateway ID and a ToPayBillDetails extra
        // under the key toPayBillDetails; without them it hides the payment views, shows an error
        // toast and closes.
        if (progression != null && progression.getPayGatewayID() != null && getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("toPayBillDetails")) {
            toPayBillDetails = (ToPayBillDetails) getIntent().getExtras().getSerializable("toPayBillDetails");
            // The first total shown is the outstanding amount from the extra, before any bill is
            // toggled, and the field starts with the same value.
            txtAmount.setText(Strings.getCurrencyFormat("" + toPayBillDetails.getOutStandingAmount(), progression.getCurSymb()));
            editTextPayOnlyAmount.setText(Strings.getDecimalCurrencyValue(toPayBillDetails.getOutStandingAmount()));

            String bills = "";
            for (Bill bill : toPayBillDetails.getUnpaidBills()) {
                bills += bill.getBillItemDesc() + ": " + bill.getAmnt() + ", ";
            }

            showHidePaymentActionViews(true);

            // The amount field is shown and focused only when getEditPay is exactly "Y", and the
            // currency label is padded with spaces so it sits before the field.
            if (progression != null && progression.getEditPay() != null && progression.getEditPay().equals("Y")) {
                editTextPayOnlyAmount.setVisibility(View.VISIBLE);
                editTextPayOnlyAmount.requestFocus();
                if (progression.getCurSymb() != null) {
                    labelCurrencySymbol.setVisibility(View.VISIBLE);
                    labelCurrencySymbol.setText("    " + progression.getCurSymb() + " ");
                }
            }

            billCurrentPayingListAdapter = new BillCurrentPayingListAdapter(toPayBillDetails.getUnpaidBills(), new BillCurrentPayingListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Bill billClicked, int position) {
                    // The adapter reports the clicked bill's new selection state, which is copied
                    // onto the bill at the same position in the list before the total is rerun.
                    toPayBillDetails.getUnpaidBills().get(position).setSelected(billClicked.isSelected());
                    recalculateOutstandingAmount();
                }
            });

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mRecyclerView.setAdapter(billCurrentPayingListAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            editTextPayOnlyAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is skipped because parsing it would fail, and text set while
                    // another view has focus is skipped too, so only typing in the field reruns
                    // the spread.
                    if (s.length() != 0 && getCurrentFocus() == editTextPayOnlyAmount) {
                        reCalculatePayment("" + s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            showHidePaymentActionViews(false);
            Toaster.showLong(PaymentBaseActivity.this, R.string.err_oops_something_went_wrong);
            finish();
        }
    }

    /**
     * Shows or hides the summary, the bill list and the pay action together; the success and error
     * views are set separately by their own methods.
     */
    private void showHidePaymentActionViews(boolean display){
        viewSummaryWrapper.setVisibility(display ? View.VISIBLE : View.GONE);
        card_view_paymentList.setVisibility(display ? View.VISIBLE : View.GONE);
        viewPaymentAction.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects onlinePayData to be set, as it is when the task returns 1, because its ID is read
     * without a null check; the error version below checks first because it also runs when no
     * order came back.
     */
    private void showSuccessPaymentMessage(){
        showHidePaymentActionViews(false);
        txtSuccessRefNo.setText("#Ref. ID: " + onlinePayData.getOnlinePayID());
        viewPaymentError.setVisibility(View.GONE);
        viewPaymentSuccess.setVisibility(View.VISIBLE);
    }
    private void showErrorPaymentMessage(){
        showHidePaymentActionViews(false);
        if(onlinePayData != null && onlinePayData.getOnlinePayID() != null) {
            txtErrorRefNo.setText("#Ref. ID: " + onlinePayData.getOnlinePayID());
        }
        viewPaymentSuccess.setVisibility(View.GONE);
        viewPaymentError.setVisibility(View.VISIBLE);
    }
    /**
     * Sends the amount in the field, not the computed total. Zero, negative, empty and unreadable
     * amounts (a lone "." or sign) are rejected with a message.
     */
    protected void initializePayment() {
        if (editTextPayOnlyAmount.getText().toString().length() > 0) {
            try {
                payingAmount = Double.parseDouble(editTextPayOnlyAmount.getText().toString());
            } catch (NumberFormatException e) {
                payingAmount = 0.0;
            }
            if (payingAmount > 0.0) {
                InitializePayRequest request = new InitializePayRequest();
                request.setInId(progression.getInId());
                request.setStuID(progression.getStuID());
                request.setPayBy(myCamuApplication.getCurrentUser().get_id());
                request.setAmnt(payingAmount);
                // Only bills that are selected and have a positive Amnt are sent, each carrying
                // whatever Amnt it holds at this point, either as set by reCalculatePayment or as
                // it came in the extra.
                request.setBills(getValidBillItemsForPayment());
                request.setStuID(progression.getStuID());
                request.setEmail(progression.getCnEmail());
                request.setCnAdMob(progression.getCnAdMob());
                request.setStudNm(progression.getFNa().toLowerCase());
                // The request is turned into JSON here and passed as the task's only parameter;
                // Gson keeps the field names as written, so the keys are InId, StuID, Amnt, Bills
                // and so on.
                new InitializePaymentTask().execute(new Gson().toJson(request, InitializePayRequest.class));
            } else {
                Toaster.showLong(PaymentBaseActivity.this, R.string.bill_enter_a_valid_amount);
            }
        } else {
            Toaster.showLong(PaymentBaseActivity.this, R.string.bill_enter_a_valid_amount);
        }
    }

    /**
     * Filters the bill list in its own order, so the first bill returned is the one
     * reCalculatePayment gives the leftover to; the list is empty when no bill qualifies.
     */
    private List<Bill> getValidBillItemsForPayment() {
        List<Bill> bills = new ArrayList<>();
        for (Bill bill : toPayBillDetails.getUnpaidBills()) {
            if (bill.getAmnt() > 0.0 && bill.isSelected()) {
                bills.add(bill);
            }
        }

        return bills;
    }

    /**
     * Sums the pending amounts of the selected bills whose status is "U" or "PS", skipping amounts
     * of zero or less, and writes the total to both the label and the field. Example: selected
     * bills pending "500" and "300.5" give 800.5, and with none selected the total is 0 and the
     * field is disabled.
     */
    private void recalculateOutstandingAmount() {
        Double totalOutstandingAmount = 0.0;
        for (Bill bill : toPayBillDetails.getUnpaidBills()) {
            if (bill.isSelected() && (bill.getSchdStatus().equals("U") || bill.getSchdStatus().equals("PS"))) {
                Double toPayAmount = Double.parseDouble(bill.getPendingAmount());
                if (toPayAmount > 0.0) {
                    totalOutstandingAmount += toPayAmount;
                }
            }
        }

        txtAmount.setText(Strings.getCurrencyFormat("" + totalOutstandingAmount, progression.getCurSymb()));
        editTextPayOnlyAmount.setText(Strings.getDecimalCurrencyValue(totalOutstandingAmount));
        if (totalOutstandingAmount <= 0.0) {
            editTextPayOnlyAmount.setEnabled(false);
        } else {
            editTextPayOnlyAmount.setEnabled(true);
        }
    }

    // Spreads the entered amount over the selected bills in order; any remainder goes to the first bill
    private void reCalculatePayment(String newAmountStr) {
        try {
            double newAmount = Double.parseDouble(newAmountStr);
            // A zero or negative amount leaves every bill's Amnt as it was.
            if (newAmount > 0.0) {
                for (Bill bill : toPayBillDetails.getUnpaidBills()) {
                    if (bill.isSelected()) {
                        Double pendingAmnt = Double.parseDouble(bill.getPendingAmount());
                        // Selected bills are filled in list order up to their pending amount, and
                        // once the amount runs out the rest get 0, while unselected bills keep
                        // their old Amnt. Example: 600 over bills pending 500 and 300 sets them to
                        // 500 and 100.
                        if (newAmount > 0.0) {
                            if (newAmount >= pendingAmnt) {
                                bill.setAmnt(pendingAmnt);
                                newAmount = newAmount - pendingAmnt;
                            } else {
                                bill.setAmnt(newAmount);
                                newAmount = 0.0;
                            }
                        } else {
                            bill.setAmnt(0.0);
                        }
                    }
                }
            }
            // The leftover is cut to whole units before it is added to the first bill to be paid.
            // Example: 900.75 over 500 and 300 leaves 100.75, so that bill ends at 600.
            Bill firstPaidBill = getValidBillItemsForPayment().get(0);
            // If no selected bill has a positive Amnt, get(0) throws and the catch below leaves
            // the list as it was last drawn.
            firstPaidBill.setAmnt(firstPaidBill.getAmnt() + (int) newAmount);
            // Refilling the adapter from the same list makes it redraw the changed amounts.
            billCurrentPayingListAdapter.clearBills();
            billCurrentPayingListAdapter.addBills(toPayBillDetails.getUnpaidBills());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here it only logs; it is public and not final, so a subclass can override it.
     */
    public void startPayment(){
        Log.d(TAG, "startPayment");
    }

    /**
     * Only status 3 counts as success: it tells the application to reload bills on the next resume
     * and shows the success view. Any other value, including the -1 passed by the task, shows the
     * error view.
     */
    protected void afterPaymentResponse(int status) {
        if (status == 3) {
            myCamuApplication.setShouldRefreshBillsOnResume(true);
            showSuccessPaymentMessage();
        } else {
            showErrorPaymentMessage();
        }
    }

    /**
     * Gson shape for a reply of the form output.data.code.
     */
    public class PaymentSuccessWrapper {
        PaymentSuccessOutput output;

        public PaymentSuccessOutput getOutput() {
            return output;
        }
    }

    public class PaymentSuccessOutput {
        PaymentSuccessData data;

        public PaymentSuccessData getData() {
            return data;
        }
    }

    public class PaymentSuccessData {
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * Gson shape of the create-order reply, where output.data holds onlinePayID and razorpayPost;
     * a missing level leaves its field null, which doInBackground checks step by step.
     */
    private class OnlinePayWrapper {
        OnlinePayOutput output;

        public OnlinePayOutput getOutput() {
            return output;
        }
    }

    private class OnlinePayOutput {
        OnlinePayData data;

        public OnlinePayData getData() {
            return data;
        }
    }

    /**
     * Static and Serializable, so it holds no reference to the activity and can be put in a Bundle
     * or an Intent extra.
     */
    protected static class OnlinePayData implements Serializable {
        private String onlinePayID;
        private RazorpayPost razorpayPost;

        public String getOnlinePayID() {
            return onlinePayID;
        }

        public RazorpayPost getRazorpayPost() {
            return razorpayPost;
        }
    }

    /**
     * Request body for creating the order; dtype is always "A", and every other field is filled
     * only through its setter.
     */
    protected class InitializePayRequest {
        private String InId;
        private String StuID;
        private String PayBy;
        private double Amnt;
        private String dtype = "A";
        private List<Bill> Bills;
        private String studNm;
        private String email;
        private String CnAdMob;


        public void setInId(String inId) {
            InId = inId;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setPayBy(String payBy) {
            PayBy = payBy;
        }

        public void setAmnt(double amnt) {
            Amnt = amnt;
        }

        public void setBills(List<Bill> bills) {
            Bills = bills;
        }

        public void setStudNm(String studNm) {
           this.studNm=studNm;
        }
        public void setEmail(String email) {
            this.email=email;
        }
        public void setCnAdMob(String cnAdMob) {
            this.CnAdMob=cnAdMob;
        }
    }

    /**
     * Creates the order off the UI thread. Results: 1 when an onlinePayID came back, -1 for no
     * response, a reply that is not JSON or missing fields, -2 for an IOException.
     */
    private class InitializePaymentTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the spinner and the in-progress flag
            // are set before any background work starts.
            progressBar.setVisibility(View.VISIBLE);
            isNewPaymentInProgress = true;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // The JSON built by initializePayment arrives as params[0], and the blocking
                // service call runs here, off the UI thread.
                String response = myCamuApplication.getMyCamuService().createNewBillOrder(params[0]);
                if (response != null) {
                    Gson gson = new Gson();
                    OnlinePayWrapper wrapper = gson.fromJson(response, OnlinePayWrapper.class);
                    // Each level is checked, so a reply without output, data or onlinePayID counts
                    // as -1 rather than throwing.
                    if(wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null && wrapper.getOutput().getData().getOnlinePayID() != null) {
                        onlinePayData = wrapper.getOutput().getData();
                        return 1;
                    }else{
                        return -1;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -2;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Reached for a null response and after a JsonSyntaxException.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            progressBar.setVisibility(View.GONE);
            // Back on the UI thread the flag is cleared in every case, so the dialog can start a
            // new order after a failure.
            isNewPaymentInProgress = false;

            // Both -1 and -2 go to the error view, while 1 hands over to startPayment with
            // onlinePayData already filled.
            if(responseCode > 0){
                startPayment();
            }else {
                afterPaymentResponse(-1);
            }
        }
    }

    public void onGoBackClick(View view) {
        finish();
    }
}
