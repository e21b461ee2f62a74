/*
 * Shows a list of assignments in a RecyclerView, alongside a load-more button row and a fallback
 * row for any other kind of entry. The adapter keeps its own list of plain Objects.
 * getItemViewType picks a layout from the runtime type of each entry, onCreateViewHolder inflates
 * that layout, and onBindViewHolder passes the holder to the configure method for that row type.
 * Clicks on an assignment row or on the load-more button are not handled here; they are posted as
 * AssignmentClickEvent objects on the default EventBus, carrying the adapter position. Callers
 * change the list only through the add and clear methods, which fire the matching RecyclerView
 * notifications.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.dd.processbutton.iml.ActionProcessButton;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.AssignmentClickEvent;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssignmentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Assignment entries and ActionProcessButton entries side by side. The index of an entry
     * is the position that click events report.
     */
    public List<Object> recyclerItems;
    private Context activityContext;
    private final int ASSIGNMENT_VIEW = 0;
    private final int LOADMORE_BUTTON_VIEW = 1;
    private Assignment assignment;
    /**
     * Holds the text of R.string.yes. Each assignment's isView value is compared with it to decide
     * whether the side markers are shown.
     */
    private String sViewStatus;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = AssignmentRecyclerAdapter.class.getSimpleName();
    /**
     * Read only when the load-more row is bound, so changing it has no visible effect until that
     * row is bound again.
     */
    private boolean isDisableLoadMore = false;

    public AssignmentRecyclerAdapter(List<Object> recyclerItems, Context activityContext) {
        // Copies the references into a fresh list, so later adds or removes on the caller's list
        // do not change what the adapter shows.
        this.recyclerItems = new  ArrayList<>();
        this.recyclerItems.addAll(recyclerItems);
        this.activityContext = activityContext;
        this.sViewStatus = this.activityContext.getString(R.string.yes);
    }

    public void clearRecyclerItems(){
        int size = this.recyclerItems.size();
        if (size > 0){
            // Removes index 0 once per original entry. With 4 entries there are four removals,
            // followed by a single range notification covering positions 0 to 3.
            for (int i=0; i<size; i++){
                this.recyclerItems.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
        notifyDataSetChanged();
    }

    public void addRecyclerItems(List<Assignment> assignments) {
        int oldSize = this.recyclerItems.size();
        this.recyclerItems.addAll(assignments);
        // The new entries are appended, so they start at the old size. For example, with 5 entries
        // and 3 added, positions 5 to 7 are reported as inserted.
        notifyItemRangeInserted(oldSize, assignments.size());
    }

    public void clearRecyclerItem(int position) {
        int size = this.recyclerItems.size();
        if (size > 0) {
            // The guard only checks that the list is not empty; position must still be a valid
            // index.
            this.recyclerItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addRecyclerItem(Object object) {
        this.recyclerItems.add(object);
        // The new entry is last, so its position is the new size minus one.
        notifyItemInserted(this.recyclerItems.size() - 1);
    }

    public  void setIsDisableLoadMore(boolean isDisable) {
        // No notification is fired here; the new state appears only when the load-more row is
        // rebound.
        this.isDisableLoadMore = isDisable;
    }

    @Override
    public int getItemViewType(int i){
        // return item type
        return (this.recyclerItems.get(i) instanceof Assignment)? ASSIGNMENT_VIEW : (this.recyclerItems.get(i) instanceof ActionProcessButton)? LOADMORE_BUTTON_VIEW : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // A view type of -1, used for entries that are neither Assignment nor ActionProcessButton,
        // falls through to the default layout.
        switch (viewType){
            case ASSIGNMENT_VIEW:
                view = inflater.inflate(R.layout.assignment_item, parent, false);
                viewHolder = new AssignmentViewHolder(view);
                break;
            case LOADMORE_BUTTON_VIEW:
                view = inflater.inflate(R.layout.load_more_button, parent, false);
                viewHolder = new LoadMoreButtonViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewHolder = new DefaultRecyclerViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewItemHolder, int position) {

        switch (recyclerViewItemHolder.getItemViewType()) {
            case ASSIGNMENT_VIEW:
                AssignmentViewHolder assignmentViewHolder = (AssignmentViewHolder) recyclerViewItemHolder;
                configureAssignmentView(assignmentViewHolder, position);
                break;
            case LOADMORE_BUTTON_VIEW:
                LoadMoreButtonViewHolder loadMoreButtonViewHolder = (LoadMoreButtonViewHolder) recyclerViewItemHolder;
                configureLoadMoreButtonView(loadMoreButtonViewHolder, position);
                break;
            default:
                DefaultRecyclerViewHolder defaultRecyclerViewHolder = (DefaultRecyclerViewHolder) recyclerViewItemHolder;
                // The fallback row shows a fixed resource string, whatever the entry is.
                defaultRecyclerViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.message_no_absent_logs_found));
                break;
        }
    }

    private void updateAssignments(int position) {
        Assignment viewedAssignment = (Assignment) this.recyclerItems.get(position);
        viewedAssignment.setIsView(this.sViewStatus);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return this.recyclerItems.size(); }

    private void configureAssignmentView(AssignmentViewHolder assignmentViewHolder, int position) {
        // The shared assignment field is overwritten on every bind, so it always refers to the
        // most recently bound row.
        this.assignment = (Assignment) this.recyclerItems.get(position);
        String SubjStartText = "";

        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The colour is keyed on the subject name, so every assignment of the same subject gets
        // the same badge colour.
        int textColor = generator.getColor(this.assignment.getSubNa());

        // An empty subject name leaves the badge letter blank instead of failing on substring.
        if(this.assignment.getSubNa().length() > 0) SubjStartText = this.assignment.getSubNa().substring(0, 1);
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTime(new Date());
        boolean isShowOverDue = false;

        // Holders are recycled, so every optional view is hidden first and shown again below only
        // when this assignment needs it.
        assignmentViewHolder.mImage_OverDue.setVisibility(View.GONE);

        TextDrawable drawable  = TextDrawable.builder().buildRound(SubjStartText, textColor);
        assignmentViewHolder.mCircle_imgView.setImageDrawable(drawable);

        MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        MyCamuSimpleDateFormat outFormat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");

        try
        {
            // If parsing fails, the exception is logged, the due-date text is not set, and
            // isShowOverDue stays false.
            Date dt = format.parse(this.assignment.getAssgnDueDt());
            assignmentViewHolder.mTxtDueDate.setText(outFormat.format(dt));
            // The assignment counts as overdue when the current instant is later than the parsed
            // due instant.
            if(todayDate.getTimeInMillis() > dt.getTime()) isShowOverDue = true;
        }
        catch(Exception e){
            Log.d(TAG, e.toString());
        }

        assignmentViewHolder.mTxtAssignmentTitle.setText(this.assignment.getTitle());
        assignmentViewHolder.mTxtSubject.setText(this.assignment.getSubNa());
        assignmentViewHolder.mTxtassgnmStatus.setVisibility(View.GONE);
        assignmentViewHolder.mRating.setVisibility(View.GONE);
        // The side markers appear only when isView is non-null and differs from the yes text; a
        // null isView hides them.
        if(this.assignment.getIsView() != null && !this.assignment.getIsView().equals(this.sViewStatus)){

            assignmentViewHolder.leftTextView.setVisibility(View.VISIBLE);
            assignmentViewHolder.rightTextView.setVisibility(View.VISIBLE);
        }
        else{
            assignmentViewHolder.leftTextView.setVisibility(View.GONE);
            assignmentViewHolder.rightTextView.setVisibility(View.GONE);
        }

        // Exactly one status is shown, checked in priority order: verified shows the rating,
        // submitted shows the submitted label, and otherwise the not-submitted label is shown.
        if(this.assignment.getVerified()){
            // Stays 0 when the rating is null or cannot be parsed. For example, "4.5" gives a
            // rating of 4.5, while "abc" leaves it at 0.
            Float Rtng = 0f;
            try{
                if(this.assignment.getRtng() != null)
                    Rtng = Float.parseFloat(this.assignment.getRtng());
            }
            catch(NumberFormatException nfe){
                Log.d(TAG, nfe.toString());
            }
            assignmentViewHolder.mRating.setRating(Rtng);
            assignmentViewHolder.mRating.setVisibility(View.VISIBLE);
        }
        else if(this.assignment.getSubmitted()){
            assignmentViewHolder.mTxtassgnmStatus.setText(R.string.submitted);
            assignmentViewHolder.mTxtassgnmStatus.setVisibility(View.VISIBLE);
        }
        else {
            assignmentViewHolder.mTxtassgnmStatus.setText(R.string.not_submitted);
            assignmentViewHolder.mTxtassgnmStatus.setVisibility(View.VISIBLE);
            // The overdue warning icon is shown only for assignments that are neither verified nor
            // submitted.
            if (isShowOverDue){
                assignmentViewHolder.mImage_OverDue.setImageDrawable(
                        new IconicsDrawable(this.activityContext, GoogleMaterial.Icon.gmd_warning).colorRes(R.color.md_red_400));
                assignmentViewHolder.mImage_OverDue.setVisibility(View.VISIBLE);
            }
        }

    }

    private void configureLoadMoreButtonView(LoadMoreButtonViewHolder loadMoreButtonViewHolder, int position) {
        // This acts on the button of the holder being bound.
        if (this.isDisableLoadMore) {
            loadMoreButtonViewHolder.mButtonLoadMore.setClickable(false);
            loadMoreButtonViewHolder.mButtonLoadMore.setText(R.string.message_thats_all_folks);
        }
        else{
            loadMoreButtonViewHolder.mButtonLoadMore.setClickable(true);
            loadMoreButtonViewHolder.mButtonLoadMore.setText(R.string.btn_load_more);
        }
    }

    //Assignment View Holder
    public class AssignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView mTxtAssignmentTitle;
        protected TextView mTxtDueDate;
        protected TextView mTxtSubject;
        protected TextView mTxtassgnmStatus;
        protected ImageView mCircle_imgView;
        protected ImageView mImage_OverDue;
        protected RatingBar mRating;
        protected TextView leftTextView;
        protected TextView rightTextView;
        protected String TAG = AssignmentViewHolder.class.getSimpleName();

        public AssignmentViewHolder(View view){
            super(view);
            mTxtAssignmentTitle = (TextView) view.findViewById(R.id.txtAssignmentTitle);
            mTxtDueDate = (TextView) view.findViewById(R.id.txtDueDate);
            mTxtSubject = (TextView) view.findViewById(R.id.txtSubject);
            mTxtassgnmStatus = (TextView) view.findViewById(R.id.assgnmStatus);
            mCircle_imgView = (ImageView) view.findViewById(R.id.circle_imgView);
            mImage_OverDue = (ImageView) view.findViewById(R.id.image_OverDue);
            mRating = (RatingBar)view.findViewById(R.id.assignmentRating);
            leftTextView = (TextView)view.findViewById(R.id.leftside);
            rightTextView = (TextView)view.findViewById(R.id.rightside);
            // The whole row is the click target, not a single child view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AssignmentClickEvent assignmentClickEvent = new AssignmentClickEvent();
            // Position comes from getAdapterPosition at click time, so it reflects any inserts or
            // removals made since the row was bound.
            assignmentClickEvent.setPosition(getAdapterPosition());
            EventBus.getDefault().post(assignmentClickEvent);
        }
    }

    //LoadMoreButton View Holder
    public class LoadMoreButtonViewHolder extends RecyclerView.ViewHolder {
        protected ActionProcessButton mButtonLoadMore;

        public LoadMoreButtonViewHolder(View view){
            super(view);
            // The button is stored on the holder so that configureLoadMoreButtonView and the
            // click event can reach it.
            mButtonLoadMore = (ActionProcessButton) view.findViewById(R.id.buttonLoadMore);
            mButtonLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssignmentClickEvent assignmentClickEvent = new AssignmentClickEvent();
                    assignmentClickEvent.setPosition(getAdapterPosition());
                    assignmentClickEvent.setIsLoadMore(true);
                    // The event also carries the button itself, so the receiver can act on that
                    // exact button as well as on the position.
                    assignmentClickEvent.setActionProcessButton(mButtonLoadMore);
                    EventBus.getDefault().post(assignmentClickEvent);
                }
            });
        }
    }
}
