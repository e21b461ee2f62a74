/*
 * Lists appointments, each row showing the staff name, a formatted date and time, the purpose and
 * a status label. Taps are not acted on here. They are posted on the default EventBus, either as
 * an AppointmentSelectionEvent carrying the whole AppntData or as an AppointmentCancelEvent
 * carrying its id. The status code from getMeetSts chooses both the label and whether a row tap
 * does anything, while isCancelable alone decides whether the cancel button shows.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppointmentCancelEvent;
import com.milevel.camu.mycamuapp.events.AppointmentSelectionEvent;
import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppointmentHistoryRecyclerAdapter extends RecyclerView.Adapter<AppointmentHistoryRecyclerAdapter.AppointmentHistoryViewHolder> {

    private List<AppntData> appntHistoryList;
    private Context context;

    public AppointmentHistoryRecyclerAdapter(List<AppntData> appntHistoryList, Context context) {
        this.appntHistoryList = appntHistoryList;
        this.context = context;
    }

    @Override
    public AppointmentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_history_recycler_item, parent, false);
        return new AppointmentHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppointmentHistoryViewHolder holder, final int position) {
        holder.txtStffNm.setText(appntHistoryList.get(position).getStffNm());
        // The date_and_time resource is filled with two arguments: the date converted by
        // MyCamuUtils.getDisplayDateString and the meet time exactly as stored.
        holder.txtDatenTime.setText(context.getString(R.string.date_and_time, MyCamuUtils.getDisplayDateString(appntHistoryList.get(position).getForDate()), appntHistoryList.get(position).getMeetTime()));
        // The purpose is appended straight after the for_purpose text, so any space between them
        // must come from that resource.
        holder.txtPurpose.setText(context.getString(R.string.for_purpose) + appntHistoryList.get(position).getPurpose());

        holder.btnCancelApnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the appointment id is posted; this adapter's list is not changed here.
                EventBus.getDefault().post(new AppointmentCancelEvent(appntHistoryList.get(position).get_id()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows whose status is exactly "C" post a selection, and taps on other rows
                // do nothing. equals is called on getMeetSts, so a null status would throw here
                // and in the binding below.
                if(appntHistoryList.get(position).getMeetSts().equals("C")){
                    EventBus.getDefault().post(new AppointmentSelectionEvent(appntHistoryList.get(position)));
                }
            }
        });

        // "CN" shows the bill_cancelled text in the rejected color, and "C" shows the confirmed
        // text in the accepted color. Any other code, including an empty one, shows the pending
        // text in the pending color.
        if (appntHistoryList.get(position).getMeetSts().equals("CN")) {
            holder.txtCanceled.setText(context.getString(R.string.bill_cancelled));
            holder.txtCanceled.setTextColor(context.getResources().getColor(R.color.colorRejected));
        } else if (appntHistoryList.get(position).getMeetSts().equals("C")){
            holder.txtCanceled.setText(R.string.confirmed);
            holder.txtCanceled.setTextColor(context.getResources().getColor(R.color.colorAccepted));
        }else {
            holder.txtCanceled.setText(R.string.pending);
            holder.txtCanceled.setTextColor(context.getResources().getColor(R.color.colorPending));
        }


        // INVISIBLE rather than GONE keeps the button's space, so the row layout is the same
        // whether or not the appointment can be cancelled.
        if (appntHistoryList.get(position).isCancelable()) {
            holder.btnCancelApnt.setVisibility(View.VISIBLE);
        } else {
            holder.btnCancelApnt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return appntHistoryList.size();
    }

    class AppointmentHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView txtStffNm, txtDatenTime, txtCanceled, txtPurpose;
        Button btnCancelApnt;

        AppointmentHistoryViewHolder(View itemView) {
            super(itemView);
            txtStffNm = (TextView) itemView.findViewById(R.id.stffNm);
            txtDatenTime = (TextView) itemView.findViewById(R.id.datenTime);
            txtCanceled = (TextView) itemView.findViewById(R.id.txtCanceled);
            txtPurpose = (TextView) itemView.findViewById(R.id.txtPurpose);
            btnCancelApnt = (Button) itemView.findViewById(R.id.btnCancelApnt);
        }
    }
}
