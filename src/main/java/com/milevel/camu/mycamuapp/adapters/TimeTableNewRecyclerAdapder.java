/*
 * Shows one timetable period per row, with subject, staff, location and a time range with its
 * length in minutes, and opens the subject detail screen when a row or its teaching-plan label is
 * tapped. The backing list is the caller's own list, changed in place by addTimeTableData and
 * clearTimeTableData, and each of them redraws the whole list. Binding and clicking both overwrite
 * the shared timeTablePeriodsData field with the row they handle.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.TimeTablePeriodsData;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeTableNewRecyclerAdapder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored without copying, so adds and clears here change it too; a null
     * list gives zero rows.
     */
    private ArrayList<TimeTablePeriodsData> dataList;
    /**
     * Parses the period start and end strings; timeFormat below renders the parsed times as
     * 12-hour clock text with AM/PM.
     */
    MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    MyCamuSimpleDateFormat timeFormat = new MyCamuSimpleDateFormat("hh:mm a");
    private TimeTablePeriodsData timeTablePeriodsData;
public     Context context;
    public TimeTableNewRecyclerAdapder(ArrayList<TimeTablePeriodsData> timeTableData, Context context) {
        this.dataList=timeTableData;
        this.context=context;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timetable_period_list, parent, false);
        return new TimeTablePriodsViewHolder(itemView);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeTablePriodsViewHolder timeTablePriodsViewHolder = (TimeTablePriodsViewHolder)holder;
        // Null text fields are shown as " - " so that a recycled row does not keep the previous
        // period's text.
        timeTablePeriodsData = dataList.get(position);
        if (timeTablePeriodsData != null){
            if (timeTablePeriodsData.getStaffNm()!=null){
                timeTablePriodsViewHolder.txtStffNm.setText(timeTablePeriodsData.getStaffNm());
            }else {
                timeTablePriodsViewHolder.txtStffNm.setText(" - ");
            }
            if(timeTablePeriodsData.getSubNa() != null){
                timeTablePriodsViewHolder.txtSubNm.setText(timeTablePeriodsData.getSubNa());
            }else{
                timeTablePriodsViewHolder.txtSubNm.setText(" - ");
            }
            if(timeTablePeriodsData.getLocation() != null){
                timeTablePriodsViewHolder.txtLocation.setText(timeTablePeriodsData.getLocation());
            }else {
                timeTablePriodsViewHolder.txtLocation.setText(" - ");
            }
            if (timeTablePeriodsData.getStart()!=null && timeTablePeriodsData.getEnd()!=null){
                try {
                    Date startTime = format.parse(timeTablePeriodsData.getStart());
                    Date endTime = format.parse(timeTablePeriodsData.getEnd());
                    // Duration is in whole minutes: for 09:00 to 10:30, mills is 5,400,000, hours
                    // is 1 and mins is 30, so minutes is 90 and the row reads "09:00 AM - 10:30 AM
                    // ( 90 min )". Integer division drops seconds.
                    long mills = endTime.getTime() - startTime.getTime();
                    int hours = (int) (mills/(1000 * 60 * 60));
                    int mins = (int) (mills/(1000*60) % 60);
                    int minutes = hours*60+mins ;
                timeTablePriodsViewHolder.txtTime.setText(timeFormat.format(startTime)+" - "+timeFormat.format(endTime)+" ( "+minutes+" min )");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                timeTablePriodsViewHolder.txtTime.setText(" - ");
            }
            /************************ Teaching plan *********************/

            if(timeTablePeriodsData.getSubID() != null){
                // The teaching-plan label shows only for periods with a subject ID, the same rule
                // onClick uses to decide whether to open the detail screen.
                timeTablePriodsViewHolder.teachingPlanTextView.setVisibility(View.VISIBLE);
            }else {
                timeTablePriodsViewHolder.teachingPlanTextView.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public int getItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }
    public void addTimeTableData(List<TimeTablePeriodsData> timeTableData) {
        // notifyDataSetChanged rebinds every row, not just the added range.
        this.dataList.addAll(timeTableData);
        notifyDataSetChanged();
    }

    public void clearTimeTableData() {
        // Removes index 0 size times, which empties the list, and notifies only if something was
        // removed.
        int size = this.dataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.dataList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row views once per holder and sends taps on the whole row and on the
     * teaching-plan label to the same onClick.
     */
    class TimeTablePriodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtSubNm,txtStffNm,txtTime,txtLocation,teachingPlanTextView;
        private LinearLayout mainLayout;

        public TimeTablePriodsViewHolder(View view) {
            super(view);
            txtSubNm = (TextView) itemView.findViewById(R.id.txtSubject);
            txtStffNm = (TextView) itemView.findViewById(R.id.txtStaff);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            teachingPlanTextView = (TextView)itemView.findViewById(R.id.teachingplanTextView);
            mainLayout = (LinearLayout)itemView.findViewById(R.id.mainLayout);
            mainLayout.setOnClickListener(this);
            teachingPlanTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row tapped while the data changes has no position yet.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The row is read by its current adapter position, not from a value saved at bind
            // time.
            timeTablePeriodsData = dataList.get(position);
            if (timeTablePeriodsData.getSubID() != null) {
                // Taps on periods without a subject ID are ignored. Each optional ID is added only
                // when it is non-null, so the detail screen finds the key missing rather than
                // null. isFrom always carries the timetable pager title.
                Intent intent = new Intent(context, TeachingSubjectDetailActivity.class);
                intent.putExtra("SubjectTittle", timeTablePeriodsData.getSubNa());
                if (timeTablePeriodsData.getSubID()!=null){
                    intent.putExtra("SubjectId",timeTablePeriodsData.getSubID());
                }
                intent.putExtra("isFrom",context.getResources().getString(R.string.pager_title_timetable));
                if (timeTablePeriodsData.getDeptID()!=null){
                    intent.putExtra("DeptID",timeTablePeriodsData.getDeptID());
                }
                if (timeTablePeriodsData.getSemID()!=null){
                    intent.putExtra("SemID",timeTablePeriodsData.getSemID());
                }
                if (timeTablePeriodsData.getInId()!=null){
                    intent.putExtra("InId",timeTablePeriodsData.getInId());
                }
                if (timeTablePeriodsData.getPrID()!=null){
                    intent.putExtra("PrID",timeTablePeriodsData.getPrID());
                }
                if (timeTablePeriodsData.getCrID()!=null){
                    intent.putExtra("CrID",timeTablePeriodsData.getCrID());
                }
                if (timeTablePeriodsData.getSecID()!=null){
                    intent.putExtra("SecId",timeTablePeriodsData.getSecID());
                }
                context.startActivity(intent);
            }
        }
    }
}
