/*
 * Lists the days of one month as selectable rows and reports the tapped day on the default
 * EventBus. Each row binds a CalendarMonth's date and day text. A tap records the row in
 * selectedRow, sets clickedOnce, posts an AppntDatePickedEvent and rebinds every row, so only the
 * tapped row is highlighted. To switch months, the owner calls clearItemList, then addItemList
 * with the new days and setMonthYear for the suffix that later events carry.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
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

import java.util.List;

public class AppointmentDateRecyclerAdapter extends RecyclerView.Adapter<AppointmentDateRecyclerAdapter.AppointmentDateViewHolder> {

    /**
     * The caller's own list is stored and edited in place by clearItemList and addItemList, so the
     * caller sees those changes too.
     */
    private List<CalendarMonth> itemList;
    private Context context;
    /**
     * selectedRow starts at 0, but no row is highlighted until clickedOnce becomes true on the
     * first tap.
     */
    private int selectedRow = 0;
    private boolean clickedOnce = false;
    private String monthYear;

    public AppointmentDateRecyclerAdapter(Context context, List<CalendarMonth> listForPicker, String monthYear) {
        this.context = context;
        itemList = listForPicker;
        this.monthYear = monthYear;
    }

    /**
     * Only later taps use the new value; rows already bound are not redrawn.
     */
    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    @Override
    public AppointmentDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_date_recycler_item, parent, false);
        return new AppointmentDateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AppointmentDateViewHolder holder, final int position) {
        holder.txtDate.setText(itemList.get(position).getDate());
        holder.txtDay.setText(itemList.get(position).getDay());

        // The listener captures this bind's position, and notifyDataSetChanged rebinds all rows so
        // the previous highlight is cleared. For example, date text "14" with monthYear "M" posts
        // "14-M".
        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedOnce = true;
                selectedRow = position;
                EventBus.getDefault().post(new AppntDatePickedEvent(holder.txtDate.getText().toString() + "-" + monthYear));
                notifyDataSetChanged();
            }
        });
        // The highlight branch sets the background, both text colors and the tick. The else branch
        // resets each of them because a recycled holder may still show an earlier highlight.
        if (selectedRow == position && clickedOnce) {
            holder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccepted));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
            holder.txtDay.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.baseLayout.setBackground(context.getResources().getDrawable(R.drawable.apnt_rec_item_grey));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
            holder.txtDay.setTextColor(context.getResources().getColor(R.color.colorSecondaryText));
            holder.imgTick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Items are removed one at a time from the front, then a single range removal is sent.
     * clickedOnce is reset even when the list is already empty, so the next month starts with no
     * highlight while selectedRow keeps its old value.
     */
    public void clearItemList() {
        int size = itemList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                itemList.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
        clickedOnce = false;
    }

    /**
     * The inserted range starts at the old size: 3 items plus 7 new gives size 10, so the insert
     * starts at 10 - 7 = 3 with a count of 7.
     */
    public void addItemList(List<CalendarMonth> listForPicker) {
        itemList.addAll(listForPicker);
        notifyItemRangeInserted(itemList.size() - listForPicker.size(), listForPicker.size());
    }

    public class AppointmentDateViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtDay;
        LinearLayout baseLayout;
        ImageView imgTick;

        public AppointmentDateViewHolder(View itemView) {
            super(itemView);
            baseLayout = (LinearLayout) itemView.findViewById(R.id.dateRecylerItem);
            txtDay = (TextView) itemView.findViewById(R.id.txtDay);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            imgTick = (ImageView) itemView.findViewById(R.id.imgTick);
        }
    }

}
