/*
 * Shows a list of days for picking an appointment date, and highlights one picked day with a tick.
 * A tap clears the previously highlighted row's flag, marks the tapped day, redraws the whole list
 * and posts an AppntDatePickedEvent on the default EventBus. selectedRow and clickedOnce, shared
 * across all bindings, decide which row is drawn highlighted, alongside each day's own selected
 * flag.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.models.CalendarMonth;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

//Adapter for Recycler view Monthly Calendar of appointment date picking
public class MonthlyCalendarAdapter extends RecyclerView.Adapter<MonthlyCalendarAdapter.ViewHolder> {
    private  List<CalendarMonth> calendarMonthList;
    private Context mContext;
    /**
     * Index of the highlighted row. It starts at 0, and binding a day already flagged as selected
     * moves it there.
     */
    private int selectedRow=0;
    /**
     * Stays false until the first tap. Before that, row 0 is not highlighted just because
     * selectedRow defaults to 0.
     */
    private boolean clickedOnce=false;
    public MonthlyCalendarAdapter(List<CalendarMonth> calendarMonthList, Context mContext) {
        this.mContext = mContext;
        this.calendarMonthList=calendarMonthList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_date_recycler_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Kept final so the click listener created below can change this same day's selected flag.
        final CalendarMonth calendarMonth=calendarMonthList.get(position);
        holder.txtDay.setText(calendarMonthList.get(position).getDay());
        holder.txtDate.setText(calendarMonthList.get(position).getDate());
        Calendar mycal = Calendar.getInstance();
        int cyear = mycal.get(Calendar.YEAR);
        int cmonth = mycal.get(Calendar.MONTH)+1;
        String currentmonthyear=cmonth+"-"+cyear;

        //Handling on Item Click Action
        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // From this tap on, the selectedRow position alone is enough to highlight a
                    // row.
                    clickedOnce = true;
                    //Set the Previous Date to Unselected
                    if(calendarMonthList.get(selectedRow)!=null){
                        calendarMonthList.get(selectedRow).setSelected(false);
                    }
                    //Set Date Clicked position
                    selectedRow = position;
                    // The full refresh after this redraws both the old row and the new row.
                    calendarMonth.setSelected(true);
                    //Notify the Dataset changes
                    notifyDataSetChanged();

                    //Post as Message That Appointment Date selected
                    EventBus.getDefault().post(new AppntDatePickedEvent(holder.txtDate.getText().toString() + "-" + calendarMonthList.get(position).getMonthyear(), position));

            }
        });
        // A day already flagged selected, for example one set before the first tap, becomes the
        // tracked row while it is bound.
        if(calendarMonth.isSelected()){
            selectedRow = position;
        }
        //Assigning Selected UI Components setting to the Date item
        if(((selectedRow == position) && clickedOnce)||calendarMonth.isSelected())
        {
            // Highlighted style: accent background, light text and a visible tick. The else branch
            // resets all four, because recycled views keep the previous style.
            holder.baseLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorAccepted));
            holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryBackground));
            holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryBackground));
            holder.imgTick.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.baseLayout.setBackground(mContext.getResources().getDrawable(R.drawable.apnt_rec_item_grey));
            holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryText));
            holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.colorSecondaryText));
            holder.imgTick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return calendarMonthList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      LinearLayout baseLayout;
      TextView txtDay;
      TextView txtDate;
      ImageView imgTick;
        public ViewHolder(View itemView) {
            super(itemView);
            baseLayout=(LinearLayout) itemView.findViewById(R.id.dateRecylerItem);
            txtDay=(TextView) itemView.findViewById(R.id.txtDay);
            txtDate=(TextView) itemView.findViewById(R.id.txtDate);
            imgTick=(ImageView) itemView.findViewById(R.id.imgTick);
        }
    }
}
