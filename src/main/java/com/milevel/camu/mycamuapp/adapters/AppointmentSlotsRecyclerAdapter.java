/*
 * Lists the time slots of a day and lets the user choose one available slot, posting its text on
 * the default EventBus as an AppointmentSlotSelectionEvent. Each tap stores the row in
 * selectedRow, sets clickedOnce only when the slot isAvl, and rebinds all rows. Binding then gives
 * the chosen available slot, unavailable slots and the remaining slots three different looks.
 * clearItemList and addItemList replace the slots in place when the day changes.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppointmentSlotSelectionEvent;
import com.milevel.camu.mycamuapp.models.SlotsData;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppointmentSlotsRecyclerAdapter extends RecyclerView.Adapter<AppointmentSlotsRecyclerAdapter.AppointmentSlotViewHolder> {

    /**
     * This is the caller's list object itself, edited in place by clearItemList and addItemList.
     */
    private List<SlotsData> allSlots;
    private Context context;
    private int selectedRow = 0;
    private boolean clickedOnce = false;

    public AppointmentSlotsRecyclerAdapter(Context context, List<SlotsData> allSlots) {
        this.context = context;
        this.allSlots = allSlots;
    }

    @Override
    public AppointmentSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_slot_recycler_item, parent, false);
        return new AppointmentSlotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AppointmentSlotViewHolder holder, final int position) {

        holder.txtTime.setText(allSlots.get(position).getSlot());
        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an unavailable slot still moves selectedRow but clears clickedOnce, so
                // no event is posted and any earlier highlight disappears.
                selectedRow = position;
                if (allSlots.get(position).isAvl()) {
                    clickedOnce = true;
                    EventBus.getDefault().post(new AppointmentSlotSelectionEvent(holder.txtTime.getText().toString()));
                } else {
                    clickedOnce = false;
                }
                notifyDataSetChanged();
            }
        });
        // The highlight test comes first, so the chosen slot wins. Unavailable slots always get
        // the rejected color, and only available slots that are not chosen get the grey drawable.
        if (selectedRow == position && allSlots.get(position).isAvl() && clickedOnce) {
            holder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccepted));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));

        } else if (!allSlots.get(position).isAvl()) {
            holder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.colorRejected));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
        } else {
            holder.baseLayout.setBackground(context.getResources().getDrawable(R.drawable.apnt_rec_item_grey));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
        }

    }

    @Override
    public int getItemCount() {
        return allSlots.size();
    }

    /**
     * Resetting clickedOnce means a new day starts with no slot highlighted. selectedRow keeps its
     * old value but has no visible effect until the next tap on an available slot.
     */
    public void clearItemList() {
        int size = allSlots.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                allSlots.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
        clickedOnce = false;
    }

    /**
     * The insert starts at the old size: an empty list plus 8 new slots gives 8 - 8 = 0, with a
     * count of 8.
     */
    public void addItemList(List<SlotsData> listForPicker) {
        allSlots.addAll(listForPicker);
        notifyItemRangeInserted(allSlots.size() - listForPicker.size(), listForPicker.size());
    }

    public class AppointmentSlotViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        LinearLayout baseLayout;

        public AppointmentSlotViewHolder(View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            baseLayout = (LinearLayout) itemView.findViewById(R.id.slotLayout);
        }
    }
}
