/*
 * Shows bills as rows with a checkbox, serial number, description, bill number, amount in the
 * current student's currency, and due date, which is coloured when the bill is marked overdue.
 * Checking a box, directly or by tapping the row, writes the state into the Bill and reports it
 * through the OnItemClickListener given at construction. The adapter keeps its own list: the
 * constructor and addBills fill it, and clearBills empties it. addBills and clearBills notify the
 * RecyclerView of the change.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for recycler view bill's list display for current paying bill
 */

public class BillCurrentPayingListAdapter extends RecyclerView.Adapter<BillCurrentPayingListAdapter.BillViewHolder> {


    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = BillCurrentPayingListAdapter.class.getSimpleName();
    /**
     * Own list; the constructor and addBills copy bill references into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<Bill> bills = new ArrayList<>();
    private final OnItemClickListener listener;

    public BillCurrentPayingListAdapter(List<Bill> billList, OnItemClickListener listener) {
        bills.addAll(billList);
        this.listener = listener;
    }

    /**
     * clear all bills from current bill list
     */
    public void clearBills() {
        // Removes from the front size times, then issues one full refresh; an already empty list
        // triggers no notification.
        int size = bills.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                bills.remove(0);
            }
            this.notifyDataSetChanged();
        }
    }

    // Add a list of items
    public void addBills(List<Bill> billList) {
        bills.addAll(billList);
        // The new bills sit at the end of the list: with 3 bills and 2 added, the range starts at
        // 5 - 2 = 3 and covers 2 rows.
        notifyItemRangeInserted(bills.size() - billList.size(), billList.size());
    }


    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_payment_item, parent, false);
        return new BillViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BillViewHolder holder, final int position) {
        final Bill bill = bills.get(position);
        if (bill != null) {
            String currencySymbol = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
            // The amount is turned into a string by concatenation before being formatted with the
            // student's currency symbol.
            String schdAmount = Strings.getCurrencyFormat("" + bill.getAmnt(), currencySymbol);
            holder.mTxtBillDesc.setText(bill.getBillItemDesc());
            holder.mTxtBillNo.setText(bill.getBillNo());
            holder.mTxtAmount.setText(schdAmount);
            // Cleared before setChecked, so restoring the checkbox on a recycled holder does not
            // fire the listener left from the bill that holder showed before.
            holder.mCheckBoxSelect.setOnCheckedChangeListener(null);
            holder.mCheckBoxSelect.setChecked(bill.isSelected());
            // Serial numbers count from 1: position 0 shows 1 . as its label.
            holder.mTxtBillSerialNo.setText((position + 1) + " . ");

            // A bill counts as overdue only when its flag equals the isover_due string resource;
            // both branches set the colour, so a recycled row does not keep the orange.
            if (bill.getIsOverDue() != null && bill.getIsOverDue().equals(myCamuApp.getResources().getString(R.string.isover_due))) {
                holder.mDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.md_deep_orange_400));
                holder.mDueDate.setText(MyCamuUtils.getDisplayDateString(bill.getDueDate()));
            } else {
                holder.mDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.colorPrimaryText));
                holder.mDueDate.setText(MyCamuUtils.getDisplayDateString(bill.getDueDate()));
            }

            holder.mCheckBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bill is updated before the listener is called, so the callback sees the
                    // new selection.
                    bill.setSelected(isChecked);
                    listener.onItemClick(bill, position);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap only flips the checkbox, which runs the listener above, so row
                    // taps and box taps take the same path.
                    holder.mCheckBoxSelect.setChecked(!bill.isSelected());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }


    public interface OnItemClickListener {
        void onItemClick(Bill item, int position);
    }

    class BillViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView mTxtBillDesc;
        TextView mTxtBillNo;
        TextView mTxtAmount;
        AppCompatCheckBox mCheckBoxSelect;
        TextView mTxtBillSerialNo;
        TextView mDueDate;


        BillViewHolder(View v) {
            super(v);
            itemView = v;
            this.mTxtBillDesc = (TextView) itemView.findViewById(R.id.txtBillDesc);
            this.mTxtBillNo = (TextView) itemView.findViewById(R.id.txtBillNo);
            this.mTxtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            this.mCheckBoxSelect = (AppCompatCheckBox) itemView.findViewById(R.id.checkBoxSelect);
            this.mTxtBillSerialNo = (TextView) itemView.findViewById(R.id.billSerialNo);
            this.mDueDate = (TextView)itemView.findViewById(R.id.billDueAmnt);
        }

    }
}
