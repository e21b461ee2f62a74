/*
 * Shows a list of notifications in a RecyclerView and reports taps on rows. The adapter keeps its
 * own copy of the notification list. Callers change that copy only through clearNotification and
 * addNotifications, which also send the matching range change so RecyclerView animates only the
 * affected rows. onBindViewHolder fills a recycled row from the notification at that position,
 * hiding the description, expiry and attachment views when their values are absent, and showing
 * the side bars only for notifications not yet marked as seen. A tap posts a NotificationEvent
 * carrying the row position on the default EventBus, for a subscriber to act on.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.NotificationEvent;
import com.milevel.camu.mycamuapp.models.Notification;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = NotificationAdapter.class.getSimpleName();
    /**
     * Owned by the adapter: the constructor copies the given entries in, so later changes to the
     * caller's list are not seen unless they are passed through addNotifications.
     */
    private List<Notification> notificationList = new ArrayList<>();
    private Context activityContext;
    /**
     * Localized "yes" string; a notification whose view flag equals it counts as seen. It is read
     * once in the constructor and not re-read afterwards.
     */
    private String SEEN;

    public NotificationAdapter(List<Notification> notifications,Context context) {
        notificationList.addAll(notifications);
        this.activityContext = context;
        SEEN = context.getResources().getString(R.string.yes);
    }

    public void clearNotification() {
        // The size is taken before removing because the notify call must report how many rows were
        // in the list. Removing index 0 size times empties it, e.g. 4 rows give four removals and
        // one notifyItemRangeRemoved(0, 4). An empty list sends no notification.
        final int size = notificationList.size();
        if (size>0) {
            for (int i = 0; i < size; i++) {
                notificationList.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addNotifications(List<Notification> notifications){
        // New items go after the existing ones, so the inserted range starts at the old size: with
        // 3 rows and 2 new ones, positions 3 and 4 are reported.
        final int start = notificationList.size();
        notificationList.addAll(notifications);
        notifyItemRangeInserted(start, notifications.size());
    }

    public Notification getItem(int position){
        return notificationList.get(position);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_row, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        Notification notification = notificationList.get(position);
        if(notification != null) {
            holder.mTxtNotifyTitle.setText(notification.getTitle());
            // Empty and null descriptions both hide the view. Linkify runs after setText because
            // it scans the text already set and turns web addresses, emails, phone numbers and map
            // addresses into clickable spans.
            if(notification.getDescri() == null || notification.getDescri().equals("") ){
                holder.mTxtDescrip.setVisibility(View.GONE);
            }else{
                holder.mTxtDescrip.setVisibility(View.VISIBLE);
                holder.mTxtDescrip.setText(notification.getDescri());
                Linkify.addLinks(holder.mTxtDescrip, Linkify.ALL);
            }
            if(notification.getExpires() != null){
                holder.mTxtExpires.setVisibility(View.VISIBLE);
                holder.mTxtExpires.setText(notification.getExpires());
            }else {
                holder.mTxtExpires.setVisibility(View.GONE);
            }
            if(notification.getAttachNm() != null){
                // a recycled row may have had it hidden
                holder.attachTitleText.setVisibility(View.VISIBLE);
                holder.attachTitleText.setText(notification.getAttachNm());
            }else {
                holder.attachTitleText.setVisibility(View.GONE);
            }
            // Each branch sets both bars, so a recycled row never keeps the seen state of the
            // notification it showed before.
            if (notification.getIsView().equals(SEEN)){
                holder.rightBar.setVisibility(View.GONE);
                holder.leftBar.setVisibility(View.GONE);
            } else{
                holder.rightBar.setVisibility(View.VISIBLE);
                holder.leftBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView mTxtNotifyTitle;
        protected TextView mTxtDescrip;
        protected TextView mTxtExpires;
        protected ImageView mCircle_imgView;
        protected TextView attachTitleText;
        protected View rightBar;
        protected View leftBar;
        Context context;
        List<Notification> notifications;

        public NotificationViewHolder(View view) {
            super(view);
            mTxtNotifyTitle = (TextView)itemView.findViewById(R.id.notication_title);
            mTxtDescrip = (TextView)itemView.findViewById(R.id.notification_descrp);
            mTxtExpires = (TextView)itemView.findViewById(R.id.notification_time);
            mCircle_imgView = (ImageView)itemView.findViewById(R.id.circle_imgView);
            // The icon is the same for every row, so it is set once when the holder is created
            // rather than on each bind.
            mCircle_imgView.setImageResource(R.drawable.announcement_icon);
            attachTitleText = (TextView)itemView.findViewById(R.id.attch_title);
            rightBar = itemView.findViewById(R.id.rightside);
            leftBar = itemView.findViewById(R.id.leftside);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NotificationEvent notificationClickEvent = new NotificationEvent();
            // The position is read at click time, so it reflects the row's current place in the
            // adapter, which a subscriber can pass to getItem.
            notificationClickEvent.setPosition(getAdapterPosition());
            EventBus.getDefault().post(notificationClickEvent);
        }
    }
}
