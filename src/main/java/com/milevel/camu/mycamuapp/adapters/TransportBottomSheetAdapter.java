/*
 * Lists boarding points and their times in a RecyclerView for a bottom sheet, and highlights the
 * row whose name matches the "current" string in the default shared preferences. The adapter keeps
 * the caller's list by reference. addItemList appends and notifies the inserted range, and
 * clearItemList empties the list and notifies the removed range, so changes should go through
 * these two methods to keep the RecyclerView in step with the data. Each bind reads the preference
 * again, so the highlight follows whatever value is stored when a row is bound or rebound.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.TransportFragment;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.TransportBottomSheetItems;

import java.util.ArrayList;
import java.util.List;

public class TransportBottomSheetAdapter extends RecyclerView.Adapter<TransportBottomSheetAdapter.TransportBottomSheetViewHolder> {
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * The same list object the constructor received, so changes made here and by the caller are
     * seen by both.
     */
    private ArrayList<TransportBottomSheetItems> itemList;
    private Context activityContext;
    private int listItemLayout;
    /**
     * Default shared preferences for the given context; onBindViewHolder reads the "current" key
     * from it on every bind.
     */
    SharedPreferences routePref;
    SharedPreferences.Editor speditor;

    /**
     * The adapter shows the list passed in; addItemList appends to it.
     */
    public TransportBottomSheetAdapter(Context context, ArrayList<TransportBottomSheetItems> itemList) {
        activityContext = context;
        this.itemList = itemList;
        routePref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public TransportBottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to itself later.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_transport, parent, false);
        return new TransportBottomSheetViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(TransportBottomSheetViewHolder holder, int position) {
        TransportFragment tf = new TransportFragment();
         TransportBottomSheetItems bottomSheetItems = itemList.get(position);

        // A null element leaves the recycled row showing the text and colours of whatever item it
        // last displayed.
        if (bottomSheetItems != null) {
            holder.nameBrdpnt.setText(bottomSheetItems.getNameBrdpnt());
            holder.timeBrdpnt.setText(bottomSheetItems.getTimeBrdpnt());
            // A missing "current" key reads as the default "", and the stored value is compared
            // against the name text that was just set on the row.
            if(routePref.getString("current","").equals(holder.nameBrdpnt.getText())){
               holder.rec_linear.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorAccent));
                holder.nameBrdpnt.setTextColor(Color.WHITE);
                holder.timeBrdpnt.setTextColor(Color.WHITE);
            }
            else{
                // Both branches set all three colours because a recycled row keeps the colours of
                // its previous bind.
                holder.rec_linear.setBackgroundColor(Color.WHITE);
                holder.nameBrdpnt.setTextColor(Color.BLACK);
                holder.timeBrdpnt.setTextColor(Color.BLACK);
            }
        }
        speditor = routePref.edit();
        speditor.clear();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clearItemList() {
        // The size is captured first because each removal shrinks the list; for 3 items, index 0
        // is removed three times and then notifyItemRangeRemoved(0, 3) is sent.
        int size = this.itemList.size();
        // An empty list sends no notification.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.itemList.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addItemList(List<TransportBottomSheetItems> bitems) {
        // The old size is the first new position; with 4 existing items and 2 added, this sends
        // notifyItemRangeInserted(4, 2).
        int start = this.itemList.size();
        this.itemList.addAll(bitems);
        this.notifyItemRangeInserted(start, bitems.size());
    }


    /**
     * Looks up the row's three views once per inflated layout, so each later bind reuses them.
     */
    public class TransportBottomSheetViewHolder extends RecyclerView.ViewHolder {
        public TextView nameBrdpnt;
        public LinearLayout rec_linear;
        public TextView timeBrdpnt;

        public TransportBottomSheetViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            rec_linear = (LinearLayout) itemLayoutView.findViewById(R.id.list_item_brdpnts);
            nameBrdpnt = (TextView) itemLayoutView.findViewById(R.id.nameBrdpnt);
            timeBrdpnt = (TextView) itemLayoutView.findViewById(R.id.timeBrdpnt);
        }
    }
}
