/*
 * Lists chat groups with a case-insensitive name filter and passes a tapped row's group to a
 * RecyclerItemClickListener. dataList holds the rows on screen, and filterList holds the full list
 * given to the constructor; both start as that same list. CustomFilter always matches against
 * filterList and its results replace dataList before the list is redrawn, so each new query starts
 * from all groups.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<ChatGroupRecyclerAdapter.GroupNmViewHolder> implements Filterable {
    private CustomFilter filter;
    private RecyclerItemClickListener recyclerItemClickListener;
    private Context context;
    ChatGroupName chatGroupName;
    /**
     * Never reassigned after the constructor, so a null or empty query gets back the full original
     * list.
     */
    List<ChatGroupName> filterList;

    /**
     * Rows on screen; replaced by each filter result and used by binds, clicks and getItemCount.
     */
    private List<ChatGroupName> dataList ;

    public ChatGroupRecyclerAdapter(Context applicationContext, List<ChatGroupName> chatGroupNmArrayList, RecyclerItemClickListener recyclerItemClickListener) {
        this.context = applicationContext;
        this.dataList = chatGroupNmArrayList;
        this.filterList = chatGroupNmArrayList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public GroupNmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_group_layout, parent, false);

        return new GroupNmViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupNmViewHolder holder, final int position) {
        // When dataList is empty, nothing is written to the row.
        if(dataList != null && dataList.size()>0){
            holder.txtGrupNm.setText(dataList.get(position).getGrpNm());
            holder.txtGrupNm.setEllipsize(TextUtils.TruncateAt.END);

            holder.txtTime.setText(dataList.get(position).getlMsgTm());
            // The preview line is shown only when the sender is non-null, non-empty and not a single
            // space. Otherwise it is hidden, so a recycled row does not keep an earlier group's line.
            if (dataList.get(position).getlMsgFr()!= null && dataList.get(position).getlMsgFr().length() > 0 && !" ".equals(dataList.get(position).getlMsgFr())) {
                holder.txtMsg.setVisibility(View.VISIBLE);
            // A blank message (null, empty or one space) from a set sender is shown as the sender
            // followed by " : Attachment"; sender S with message "hi" gives "S : hi".
            if (dataList.get(position).getlMsg() != null && dataList.get(position).getlMsg().length() > 0 && !" ".equals(dataList.get(position).getlMsg()))
                holder.txtMsg.setText(dataList.get(position).getlMsgFr()+" : "+dataList.get(position).getlMsg());
            else
                holder.txtMsg.setText(dataList.get(position).getlMsgFr()+" : Attachment");
            } else {
                holder.txtMsg.setVisibility(View.GONE);
            }

            // A count above zero shows both the number and its circle. Zero or less hides both, so
            // a reused row drops an earlier badge.
            if(dataList.get(position).getUnRead() > 0 ){
                holder.txtUnreadCnt.setVisibility(View.VISIBLE);
                holder.unreadEncirc.setVisibility(View.VISIBLE);
                holder.txtUnreadCnt.setText(""+dataList.get(position).getUnRead());
            }else {
                holder.txtUnreadCnt.setVisibility(View.GONE);
                holder.unreadEncirc.setVisibility(View.GONE);
            }
            // position is fixed at bind time, but dataList is read when the row is tapped, so the
            // listener gets whatever group sits at that index of the list on screen at that
            // moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    recyclerItemClickListener.onItemClick(dataList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every call returns the same filter.
        if(filter == null){
            filter=new CustomFilter();
        }
        return filter;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // The query and each group name are upper-cased and matched as a substring, so "mat"
            // matches a group named "Maths Club". A null or empty query returns filterList itself.
            if (constraint != null && constraint.length() > 0) {
               constraint = constraint.toString().toUpperCase();
                List<ChatGroupName> filters = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                // Each group in filterList needs a non-null name, since toUpperCase is called on
                // it.
                if (filterList.get(i).getGrpNm().toUpperCase().contains(constraint)) {
                    chatGroupName = filterList.get(i);
                    filters.add(chatGroupName);
                }
            }
                results.count = filters.size();
                results.values = filters;
        } else {
                results.count = filterList.size();
                results.values = filterList;
        }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. The cast needs results.values to be an
            // ArrayList, which holds for a filtered list but holds for filterList only when the
            // constructor was given an ArrayList.
            dataList = (ArrayList<ChatGroupName>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the group name, time, preview message and unread views in chat_group_layout for
     * onBindViewHolder.
     */
    public class GroupNmViewHolder extends RecyclerView.ViewHolder {

        private ImageView grupIm;
        private TextView txtGrupNm,txtTime,txtMsg;
        private TextView txtUnreadCnt;
        private View unreadEncirc;
        private TextView txtReadView;
        public GroupNmViewHolder(View itemView) {
            super(itemView);
            grupIm = (ImageView)itemView.findViewById(R.id.group_img);
            txtGrupNm = (TextView)itemView.findViewById(R.id.group_name);
            txtTime = (TextView)itemView.findViewById(R.id.txtTime);
            txtMsg = (TextView)itemView.findViewById(R.id.message_view);
            txtUnreadCnt = (TextView)itemView.findViewById(R.id.unReadCnt);
            unreadEncirc = itemView.findViewById(R.id.unreadEncirc);

        }
    }
}
