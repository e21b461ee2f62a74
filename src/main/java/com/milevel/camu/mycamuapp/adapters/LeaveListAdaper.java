/*
 * Shows leave requests in a RecyclerView with dates, type, status tag and an optional cancel
 * button. onBindViewHolder turns stored timestamps into display dates and chooses the status
 * background and cancel visibility from the Leave fields. Tapping cancel posts a CancelLeaveEvent
 * carrying the leave's id on the default EventBus, for a subscriber elsewhere to act on.
 * addLeaveList and clearLeaveList change the list and redraw all rows.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.CancelLeaveEvent;
import com.milevel.camu.mycamuapp.models.Leave;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaveListAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Leave> allLeaveList;
    Context activityContext;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private final String APRVL = "Approved";
    private final String REJECTED = "Rejected";
    private final String CANCLE = "Cancelled";
    private final String SUBMITTED = "Submitted";
    /**
     * Keeps the caller's list by reference, so addLeaveList and clearLeaveList also change that
     * list.
     */
    public LeaveListAdaper(ArrayList<Leave> allLeaveList, Context activityContext) {
        this.allLeaveList = allLeaveList;
        this.activityContext = activityContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_leave_list, parent, false);
        return new LeaveListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeaveListViewHolder leaveListViewHolder = (LeaveListViewHolder) holder;
        Leave leave = allLeaveList.get(position);
        leaveListViewHolder.txtLeaveReson.setText(leave.getRson());
        leaveListViewHolder.txtLeaveType.setText(leave.getLvTy());
        leaveListViewHolder.txtLeaveMer.setText(leave.getMer());
        // Both formatters are built on every bind. The first reads stored timestamps, and
        // Outformatt produces the text shown.
        MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        MyCamuSimpleDateFormat Outformatt = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
        String endDate = null;
        String startDate = null;
        // A parse failure prints the stack trace and leaves that date null, so its TextView is set
        // to empty text.
        try {
            if (leave.getStart() != null) {
                Date startDt = format.parse(leave.getStart());
                startDate = Outformatt.format(startDt);
            }
            if (leave.getEnd() != null) {
                Date endDt = format.parse(leave.getEnd());
                endDate = Outformatt.format(endDt);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        leaveListViewHolder.txtStartDate.setText(startDate);
        // Without an end date, the "to" label and the end date are removed from the layout so only
        // the start date shows.
        if (leave.getEnd() != null) {
            leaveListViewHolder.txtTo.setVisibility(View.VISIBLE);
            leaveListViewHolder.txtEndDate.setVisibility(View.VISIBLE);
            leaveListViewHolder.txtEndDate.setText(endDate);
        } else {
            leaveListViewHolder.txtTo.setVisibility(View.GONE);
            leaveListViewHolder.txtEndDate.setVisibility(View.GONE);
        }

        // Approved, Rejected, Cancelled and Submitted each get their own tag background. Any other
        // status, including null, sets only the text, so the background stays whatever this holder
        // last showed.
        if (leave.getStus() != null && leave.getStus().equals(APRVL)) {
            leaveListViewHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.approved_tag));
            leaveListViewHolder.txtLeaveStatus.setText(leave.getStus());
        } else if (leave.getStus() != null && leave.getStus().equals(REJECTED)) {
            leaveListViewHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.reject_tag));
            leaveListViewHolder.txtLeaveStatus.setText(leave.getStus());
        } else if (leave.getStus() != null && leave.getStus().equals(CANCLE)) {
            leaveListViewHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.cancel_tag));
            leaveListViewHolder.txtLeaveStatus.setText(leave.getStus());
        } else {
            if (leave.getStus() != null && leave.getStus().equals(SUBMITTED)) {
                leaveListViewHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.submit_tag));
            }
            leaveListViewHolder.txtLeaveStatus.setText(leave.getStus());
        }
        // The cancel button shows only when the leave allows cancelling and its status is not
        // already Cancelled. For example, a cancellable leave with status Cancelled hides it.
        if (!leave.isCancelBool()) {
            leaveListViewHolder.cancelBtn.setVisibility(View.GONE);
        } else {
            if (leave.getStus() != null && leave.getStus().equals(CANCLE)) {
                leaveListViewHolder.cancelBtn.setVisibility(View.GONE);
            } else
                leaveListViewHolder.cancelBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.allLeaveList.size();
    }


    public class LeaveListViewHolder extends RecyclerView.ViewHolder {
        public TextView txtLeaveReson;
        public TextView txtStartDate;
        public TextView txtEndDate;
        public TextView txtLeaveStatus;
        public TextView txtLeaveType;
        public TextView txtLeaveMer;
        public TextView cancelBtn;
        public TextView txtTo;

        public LeaveListViewHolder(View itemView) {
            super(itemView);
            this.txtLeaveReson = (TextView) itemView.findViewById(R.id.leave_reson);
            this.txtStartDate = (TextView) itemView.findViewById(R.id.start_date);
            this.txtEndDate = (TextView) itemView.findViewById(R.id.end_date);
            this.txtLeaveStatus = (TextView) itemView.findViewById(R.id.leave_status);
            this.txtLeaveType = (TextView) itemView.findViewById(R.id.leave_type);
            this.txtLeaveMer = (TextView) itemView.findViewById(R.id.leave_mer);
            this.cancelBtn = (TextView) itemView.findViewById(R.id.cancle_Btn);
            this.txtTo = (TextView) itemView.findViewById(R.id.totxt);
            // The listener is attached once per holder and reads the current adapter position at
            // click time. It therefore posts the id of the leave now shown in the row, not the one
            // bound when the holder was created.
            this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    Leave leave = allLeaveList.get(position);
                    CancelLeaveEvent cancelLeaveEvent = new CancelLeaveEvent();
                    cancelLeaveEvent.set_id(leave.get_id());
                    EventBus.getDefault().post(cancelLeaveEvent);
                }
            });
        }

    }

    /**
     * Appends to the shared list and redraws every row, rather than sending a range insert.
     */
    public void addLeaveList(List<Leave> leaveLst) {
        this.allLeaveList.addAll(leaveLst);
        notifyDataSetChanged();
    }

    /**
     * Empties the list by removing the first element once per item, then redraws. An empty list
     * triggers no redraw.
     */
    public void clearLeaveList() {
        int size = allLeaveList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                allLeaveList.remove(0);
            }
            notifyDataSetChanged();
        }
    }
}
