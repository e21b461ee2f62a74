/*
 * Lists holidays and events in a RecyclerView and opens a details screen when a row is tapped. The
 * adapter keeps its own list, which callers change through clearHolidayEvents and addHolidayEvents
 * so RecyclerView gets range notifications. onBindViewHolder formats the stored timestamps into a
 * from date and, for multi-day entries, a to date. The holder's click handler packs the entry's
 * fields and its gallery attachments into Intent extras for HolidayEventsDetailsActivity.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.HolidayEventsDetailsActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.GalleryAttachHolidayEvnt;
import com.milevel.camu.mycamuapp.models.HolidayEvent;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolidayEventRecyclerAdapter extends  RecyclerView.Adapter<HolidayEventRecyclerAdapter.HolidayEventViewHolder>  {
    HolidayEvent eventposition;

    MyCamuApplication myCamuApp= MyCamuApplication.getInstance();

    private String TAG = HolidayEventRecyclerAdapter.class.getSimpleName();
    private final String ISGALLERY_PRESENT = "true";
    private  Context  activityContext;
    private List<HolidayEvent> holidayEvents;

    public HolidayEventRecyclerAdapter(List<HolidayEvent> holidayEvents, Context context) {
        // Copies the given items into a new list, so later changes to the caller's list do not
        // reach the adapter. The item objects themselves are shared.
        this.holidayEvents = new ArrayList<>();
        this.holidayEvents.addAll(holidayEvents);
        this.activityContext = context;
    }

    /**
     * Removing index 0 once per original item empties the list. Then one range notification covers
     * all removed positions. For example, 4 items give notifyItemRangeRemoved(0, 4). An empty list
     * sends no notification.
     */
    public void clearHolidayEvents(){
        int size = holidayEvents.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                holidayEvents.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * New items go after the existing ones, so the inserted range starts at the old size. For
     * example, 5 existing plus 3 new items gives notifyItemRangeInserted(5, 3).
     */
    public void addHolidayEvents( List<HolidayEvent> events){
        int start = holidayEvents.size();
        holidayEvents.addAll(events);
        this.notifyItemRangeInserted(start, holidayEvents.size() - start);
    }

    @Override
    public HolidayEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_event_item, parent, false);
        return new HolidayEventViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HolidayEventViewHolder holder, int position) {
        final HolidayEvent holidayEvent = holidayEvents.get(position);
        if (holidayEvent != null) {
            holder.mTxtHolidayEventName.setText(holidayEvent.getName());
            holder.mTxtDaysMore.setText(holidayEvent.getDaysMore());
            // A gallery flag of "true" shows the icon. Any other value hides it but keeps its
            // space. A null flag removes it from the layout. Each branch sets the visibility, so a
            // recycled row never keeps the previous item's state.
            if (holidayEvent.getIsGallery() != null) {
                if (holidayEvent.getIsGallery().equals("true")) {
                    holder.gallery_imgpresent.setVisibility(View.VISIBLE);
                } else
                    holder.gallery_imgpresent.setVisibility(View.INVISIBLE);
            } else
                holder.gallery_imgpresent.setVisibility(View.GONE);

            // The first pattern reads the stored timestamps. toDateFormat produces the text shown
            // for the from and to dates.
            MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            MyCamuSimpleDateFormat dayFormat = new MyCamuSimpleDateFormat("dd");
            MyCamuSimpleDateFormat monthYearFormat = new MyCamuSimpleDateFormat("MMM-yy");
            MyCamuSimpleDateFormat toDateFormat = new MyCamuSimpleDateFormat("dd-MMM-yy");
            try {
                Date hldDtFrom = format.parse(holidayEvent.getHldDtFrom());
                Date hldDtTo = format.parse(holidayEvent.getHldDtTo());
                dayFormat.format(hldDtFrom);
                String hldDtFromMonthYear = toDateFormat.format(hldDtFrom);
                holder.mEvntIndicate.setText(holidayEvent.getHlTyp());

                // Type "Event" is coloured blue_normal; every other type uses the accent colour.
                if (holidayEvent.getHlTyp().equals("Event"))
                    holder.mEvntIndicate.setTextColor(myCamuApp.getResources().getColor(R.color.blue_normal));
                else
                    holder.mEvntIndicate.setTextColor(myCamuApp.getResources().getColor(R.color.accent));

                holder.mTxtMonthYearFrom.setText(hldDtFromMonthYear);

                // A single-day entry hides the "to" label and the to date with INVISIBLE, so the
                // row keeps its width. A multi-day entry shows both.
                if (holidayEvent.getIsOneDay() == false) {
                    holder.mTxtToDate.setVisibility(View.VISIBLE);
                    String hldDtToMonthYear = toDateFormat.format(hldDtTo);
                    holder.mTxtToDate.setText(hldDtToMonthYear);
                    holder.mTxtTo.setVisibility(View.VISIBLE);
                } else {
                    holder.mTxtToDate.setVisibility(View.INVISIBLE);
                    holder.mTxtTo.setVisibility(View.INVISIBLE);
                }

            } catch (ParseException e) {
                Log.d(TAG, "Date parse Exception");
            }

        }

    }

    @Override
    public int getItemCount() {
        if(holidayEvents.size() < 0)
            return -1;
        else
            return holidayEvents.size();
    }


    public class HolidayEventViewHolder extends  RecyclerView.ViewHolder implements  View.OnClickListener{
        protected TextView mTxtMonthYearFrom;
        protected TextView mTxtTo;
        protected TextView mTxtToDate;
        protected TextView mTxtHolidayEventName;
        protected TextView mTxtDaysMore;
        protected ImageView mCircle_imgViewFrom;
        protected ImageView gallery_imgpresent;
        protected ImageView nxtpage_img;
        protected TextView mEvntIndicate;

        public HolidayEventViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTxtMonthYearFrom = (TextView) itemView.findViewById(R.id.txtMonthYearFrom);
            mTxtTo = (TextView) itemView.findViewById(R.id.txtTo);
            mTxtToDate = (TextView) itemView.findViewById(R.id.txtToDate);
            mTxtHolidayEventName = (TextView) itemView.findViewById(R.id.txtHolidayEventName);
            mTxtDaysMore = (TextView) itemView.findViewById(R.id.txtDaysMore);
            gallery_imgpresent = (ImageView) itemView.findViewById(R.id.gallery_icon);
            nxtpage_img = (ImageView) itemView.findViewById(R.id.next_page);
            mEvntIndicate = (TextView) itemView.findViewById(R.id.holiday_evnt_indicate);
        }
        @Override
        public void onClick(View view) {

            // The adapter position is NO_POSITION while the item is being removed or laid out, and
            // the click is ignored in that case.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition();
                HolidayEvent holidayEvent = holidayEvents.get(position);
                Intent holidayEvntDtls = new Intent(activityContext, HolidayEventsDetailsActivity.class);
                holidayEvntDtls.putExtra("EventName",holidayEvent.getName());
                holidayEvntDtls.putExtra("Desc",holidayEvent.getDesc());
                holidayEvntDtls.putExtra("HldDtFrom",holidayEvent.getHldDtFrom());
                holidayEvntDtls.putExtra("HldDtTo",holidayEvent.getHldDtTo());
                holidayEvntDtls.putExtra("IsOneDay",holidayEvent.getIsOneDay());
                // Gallery attachments become numbered extras, and "count" tells the receiver how
                // many pairs to read. For example, two attachments give GalleryId0, GalleryNm0,
                // GalleryId1, GalleryNm1 and count 2.
                int count=0;
                if(holidayEvent.getGalleryDtls() !=null) {
                    for (GalleryAttachHolidayEvnt galleryAttachHolidayEvnt : holidayEvent.getGalleryDtls()) {
                        String inString = String.valueOf(count);

                        holidayEvntDtls.putExtra("GalleryId" + inString, galleryAttachHolidayEvnt.getId());
                        holidayEvntDtls.putExtra("GalleryNm" + inString, galleryAttachHolidayEvnt.getName());
                        count++;
                    }
                }
                holidayEvntDtls.putExtra("count",count);
                activityContext.startActivity(holidayEvntDtls);
            }
        }
    }

}
