/*
 * Shows the chapters of one subject as a list of rows, each with chapter and sub-chapter names, a
 * date and a coloured status. It keeps the caller's list by reference and has no click handling,
 * and the rows do not show the subject itself. Status follows the same target and completion date
 * rules as TeachingContentAdapter, except that unplanned items use light blue instead of grey.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.TeachingContent;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.List;

public class TeachingSubjectDetailsAdapter extends RecyclerView.Adapter<TeachingSubjectDetailsAdapter.ViewHolder> {

    private Context mContext;
    private  List<TeachingContent> teachingContentList;
    /**
     * Overwritten on each bind with the item at that position; datFormat and dFormat likewise keep
     * only the dates formatted last.
     */
    private TeachingContent teachingContent;
    private String datFormat;
    private String dFormat;


    @Override
    public TeachingSubjectDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teachingsubject_details_items, parent, false);
        return new ViewHolder(itemView);
    }

    public TeachingSubjectDetailsAdapter(Context mContext, List<TeachingContent> teachingContentList){
        this.mContext = mContext;
        this. teachingContentList = teachingContentList;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        teachingContent = teachingContentList.get(position);
        // Names are set unconditionally, so a null name is passed straight to setText rather than
        // replaced with an empty string.
        viewHolder.chapNameTextView.setText(teachingContent.getChapNm());
        viewHolder.subChapNameTextview.setText(teachingContent.getSubChapNm());
        // Completion date wins over target date, so a planned item that was finished reads
        // completed, in green, with its completion date.
        if(teachingContent.getTargDt() != null && teachingContent.getCompDt() == null){
            datFormat = MyCamuUtils.getDisplayDateString(teachingContent.getTargDt());
            viewHolder.dateTextView.setText(datFormat);
            viewHolder.statusTextView.setText(mContext.getResources().getString(R.string.yettobecompleted));
            viewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_red_500));
        } else if(teachingContent.getCompDt() != null ){
            dFormat = MyCamuUtils.getDisplayDateString(teachingContent.getCompDt());
            viewHolder.dateTextView.setText(dFormat);
            viewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_green_500));
            viewHolder.statusTextView.setText(mContext.getResources().getString(R.string.completed));
        } else if(teachingContent.getTargDt() == null && teachingContent.getCompDt() == null) {
            datFormat = "-";
            dFormat = "-";
            viewHolder.dateTextView.setText(datFormat);
            viewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_light_blue_900));
            viewHolder.statusTextView.setText(mContext.getResources().getString(R.string.unplanned));
        } else {
            datFormat = "-";
            dFormat = "-";
            viewHolder.dateTextView.setText(datFormat);
        }
    }

    @Override
    public int getItemCount() {
        return teachingContentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView chapNameTextView;
        private TextView subChapNameTextview;
        private TextView statusTextView;
        private TextView dateTextView;

        public ViewHolder(View view) {
            super(view);
           // Looked up once per holder; binding then only sets text and colours on these four
           // views.
           chapNameTextView = (TextView) itemView.findViewById(R.id.chapNameTextView);
            subChapNameTextview = (TextView) itemView.findViewById(R.id.subchapNameTextView);
            statusTextView =(TextView) itemView.findViewById(R.id.statusTextView);
            dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
        }
    }
}
