/*
 * Lists teaching-content items, one row per subject chapter, and opens a detail screen for the
 * tapped row. The adapter holds the caller's list by reference, so changes to it show only after
 * the caller notifies the adapter. Binding writes the subject title and the chapter and
 * sub-chapter names, then picks a date and a coloured status from the item's target and completion
 * dates. The holder listens on both the whole row and its view-details link. Either tap looks up
 * the item at the holder's current position and starts TeachingSubjectDetailActivity with the
 * subject details as intent extras.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.TeachingContent;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import java.util.List;

public class TeachingContentAdapter extends RecyclerView.Adapter<TeachingContentAdapter.ViewHolder> {

    private Context mContext;
    private List<TeachingContent> teachingContentList;
    /**
     * Scratch field shared by onBindViewHolder and the holder's onClick. Each sets it from the
     * list before use, so it holds whichever item was touched last.
     */
    private TeachingContent teachingContent;
    /**
     * Formatted target and completion dates from the last bind; only the row's date text view uses
     * them.
     */
    private String datFormat;
    private String dFormat;

    public TeachingContentAdapter(Context mContext,List<TeachingContent> teachingContentList){
        this.mContext = mContext;
        this.teachingContentList = teachingContentList;
    }

    @Override
    public TeachingContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teachingcontent_items, parent, false);
        return new TeachingContentAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        teachingContent = teachingContentList.get(position);
        // With both code and name the title reads code, dash, name, e.g. code MA101 and name
        // Algebra give "MA101 - Algebra"; otherwise the name is shown alone.
        if(teachingContent != null && teachingContent.getSubjCode() != null && teachingContent.getSubjNm() != null){
            viewHolder.subjectNameTextView.setText(teachingContent.getSubjCode() + " - " + teachingContent.getSubjNm());

        }else {
            viewHolder.subjectNameTextView.setText(teachingContent.getSubjNm());
        }
        if(teachingContent != null && teachingContent.getChapNm() != null){
            viewHolder.chapNameTextView.setText(teachingContent.getChapNm());
        }else {
            // Cleared explicitly because the row may be recycled and would otherwise keep an
            // earlier item's chapter text.
            viewHolder.chapNameTextView.setText("");
        }
        if(teachingContent != null && teachingContent.getSubChapNm() != null ){
            viewHolder.subChapNameTextView.setText(teachingContent.getSubChapNm());
        }else {
            viewHolder.subChapNameTextView.setText("");
        }
        // Completion date takes precedence: an item with it shows green, with that date. A target
        // date alone shows yet to be completed in red, and no dates shows "-" and unplanned in
        // grey.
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
            viewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_grey_500));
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

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView subjectNameTextView;
        private TextView chapNameTextView;
        private TextView subChapNameTextView;
        private TextView viewDetailsTextView;
        private TextView dateTextView;
        private TextView statusTextView;
        private LinearLayout linearLayout;
        private String subjTittlewithCode;

        public ViewHolder(View view) {
            super(view);
            subjectNameTextView = (TextView) itemView.findViewById(R.id.subjectNameTextView);
            chapNameTextView = (TextView) itemView.findViewById(R.id.chapNameTextView);
            subChapNameTextView = (TextView) itemView.findViewById(R.id.subChapNameTextView);
            viewDetailsTextView = (TextView) itemView.findViewById(R.id.viewDetailsTextView);
            dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
            statusTextView =(TextView) itemView.findViewById(R.id.statusTextView);
            linearLayout =(LinearLayout) itemView.findViewById(R.id.itemLayout);
            // The underline flag is OR-ed into the current paint flags, so the link keeps its
            // other flags and only gains an underline.
            viewDetailsTextView.setPaintFlags(viewDetailsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewDetailsTextView.setOnClickListener(this);
            // Both views share this holder as their listener, and onClick tells them apart by view
            // id.
            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time so the lookup matches the item now shown in this row, even after
            // inserts or removals.
            int position = getAdapterPosition();
            if(v.getId() == R.id.itemLayout || v.getId() == R.id.viewDetailsTextView) {
                teachingContent = teachingContentList.get(position);
                Intent intent = new Intent(mContext, TeachingSubjectDetailActivity.class);
                // Built the same way as the row title, so the detail screen's header matches the
                // list.
                if(teachingContent != null && teachingContent.getSubjNm() != null && teachingContent.getSubjCode( )!= null){
                    subjTittlewithCode = teachingContent.getSubjCode() + " - " + teachingContent.getSubjNm();
                }else {
                    subjTittlewithCode = teachingContent.getSubjNm();
                }
                intent.putExtra("SubjectTittle", subjTittlewithCode);
                intent.putExtra("SubjectId", teachingContent.getSubjId());
                intent.putExtra("subSubject",teachingContent.getSubChapNm());
                // SecId is added only when present, so the receiving activity must cope with it
                // being absent; the other extras are put even when null.
                if(teachingContent != null && teachingContent.getSecID() != null){
                    intent.putExtra("SecId", teachingContent.getSecID());
                }
                // Started from the adapter's context with no new-task flag, so that context needs
                // to be an Activity.
                mContext.startActivity(intent);
            }
        }
    }
}
