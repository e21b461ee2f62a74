/*
 * Shows one bill passed in the Intent's "bill" extra: its number, description, pending amount with
 * the student's currency symbol, and due date. Below them is a vertical list of the payers still
 * outstanding on that bill. Without the extra, the views are left unfilled and only an error
 * snackbar appears. Back and the toolbar's up button both leave through onBackPressed, which
 * reopens the main screen on its billing page.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.adapters.BillOutstandingPayerRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.Strings;

import java.text.ParseException;
import java.util.Date;

public class BillOutstandingPayerDetailsActivity extends MyCamuBaseActivity {

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    LinearLayoutManager mLinearLayoutManager;
    BillOutstandingPayerRecyclerAdapter mBillOutstandingPayerRecyclerAdapter;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    CoordinatorLayout mRootLayout;
    RecyclerView mRecyclerView;
    Bill bill;
    TextView mTxtDueDate;
    TextView mTxtTotalAmount;
    TextView mTxtBillNo;
    TextView mTxtBillDesc;
    private TextView mTxtMsg;

    private static final String TAG = BillOutstandingPayerDetailsActivity.class.getSimpleName();
    Progression progression;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billoutstandingpayer_detials);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // Each step is checked because the activity may start without extras; a missing "bill" key
        // leaves bill null.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("bill")) {
            bill = (Bill) getIntent().getExtras().getSerializable("bill");
        }
        if(bill != null) {
            progression = myCamuApp.getProgessionForCurrentStudent();
            mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
            mTxtMsg = (TextView) findViewById(R.id.txtMsg);
            // The empty message appears only for a non-null, empty payer list; a null list leaves
            // the message hidden.
            if (bill.getOutstandingPayer() != null && bill.getOutstandingPayer().size() <= 0) {
                mTxtMsg.setVisibility(View.VISIBLE);
            }
            mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            mCollapsingToolbarLayout.setTitle(getResources().getString(R.string.bill_outstanding_payers));
            mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mTxtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
            mTxtDueDate = (TextView) findViewById(R.id.txtDueDate);
            mTxtBillDesc = (TextView) findViewById(R.id.txtBillDesc);
            mTxtBillNo = (TextView) findViewById(R.id.txtBillNo);
            mTxtBillDesc.setText(bill.getBillItemDesc());
            mTxtBillNo.setText(bill.getBillNo());
            // The amount is formatted only when a progression exists, because the currency symbol
            // comes from it; otherwise the amount text is left as the layout sets it.
            if(myCamuApp != null && myCamuApp.getProgessionForCurrentStudent() != null){
                mTxtTotalAmount.setText(Strings.getCurrencyFormat(bill.getPendingAmount(), myCamuApp.getProgessionForCurrentStudent().getCurSymb()));
            }
            Date date = null;
            // Due dates arrive as timestamps with milliseconds ending in a literal Z and are shown
            // as day, short month name and year.
            MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            MyCamuSimpleDateFormat Outformat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
            try {
                if (bill.getDueDate() != null) {
                    date = format.parse(bill.getDueDate());
                    mTxtDueDate.setText(Outformat.format(date));
                }
            } catch (ParseException e) {
                Log.d(TAG, "Date parse Exception");
            }

            // The adapter receives the bill's payer list as is, shown with a vertical linear
            // layout and a custom item animator.
            mBillOutstandingPayerRecyclerAdapter = new BillOutstandingPayerRecyclerAdapter(bill.getOutstandingPayer(), BillOutstandingPayerDetailsActivity.this);

            mLinearLayoutManager = new LinearLayoutManager(BillOutstandingPayerDetailsActivity.this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView = (RecyclerView) findViewById(R.id.payersRecyclerList);
            mRecyclerView.setAdapter(mBillOutstandingPayerRecyclerAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
            mRecyclerView.setFocusable(true);
        }else{
            // The snack bar needs the root layout even without a bill
            mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
            showError();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_billing));
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Used when no bill arrived, and it relies on mRootLayout having been found first.
     */
    private void showError() {
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),
                        getResources().getString(R.string.reg_ok));
    }
    private void showSnackBar( String message, String actionString) {
            Snackbar snackbar = Snackbar.make(mRootLayout, message,
                    Snackbar.LENGTH_LONG).setAction(actionString, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            snackbar.show();
    }
}
