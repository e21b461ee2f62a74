/*
 * Shows exam schedules in a RecyclerView, one card per exam with its name, a colored initial,
 * start and end dates, a published-reports line and unread markers. The adapter keeps its own list
 * of items, which callers change only through clearExamSchedules and addExamSchedules; both send
 * the matching change notifications. onBindViewHolder parses the date strings again on every bind
 * and sets the visibility of the optional sections, because holders are reused. A tap on a card
 * posts a GetExamScheduleDetailsEvent on the default EventBus, carrying the item's adapter
 * position.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.GetExamScheduleDetailsEvent;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamScheduleRecyclerAdapter extends RecyclerView.Adapter<ExamScheduleRecyclerAdapter.ExamScheduleViewHolder> {

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private String TAG = ExamScheduleRecyclerAdapter.class.getSimpleName();
    /**
     * The constructor copies the caller's elements into this list, so later changes to the
     * caller's list are not shown here.
     */
    private List<ExamSchedule> examSchedules = new ArrayList<>();

    /**
     * sReadStatus holds the yes string resource, and onBindViewHolder compares each view flag
     * against it to decide whether the unread markers show.
     */
    private String sReadStatus, sView;
    private Context activityContext;

    /**
     * ctx is kept and used later to build the published-card icon.
     */
    public ExamScheduleRecyclerAdapter(List<ExamSchedule> examSchedules, Context ctx) {
        this.examSchedules.addAll(examSchedules);
        activityContext = ctx;

        sReadStatus = ctx.getString(R.string.yes);
    }

    /**
     * Removes items from the front one at a time, then notifies the removed range and then a full
     * data change. The full change is sent even when the list was already empty. With 4 items it
     * removes index 0 four times and notifies range (0, 4).
     */
    public void clearExamSchedules() {
        int size = this.examSchedules.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                examSchedules.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }

        this.notifyDataSetChanged();
    }

    /**
     * New items go at the end because positionStart is the old size: with 3 items and 2 new ones,
     * the insert is notified as range (3, 2).
     */
    public void addExamSchedules(List<ExamSchedule> examSchedule) {
        int positionStart = examSchedules.size();
        examSchedules.addAll(examSchedule);
        notifyItemRangeInserted(positionStart, examSchedule.size());
    }

    @Override
    public ExamScheduleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_schedule_item, viewGroup, false);
        return new ExamScheduleViewHolder(v);
    }

    /**
     * Binds one exam card. Each date is parsed with the input pattern and shown as dd-MMM-yyyy, or
     * as " - " when its string is null. Both formatters are built on each call.
     */
    @Override
    public void onBindViewHolder(ExamScheduleViewHolder viewHolder, int i) {
        ExamSchedule es = examSchedules.get(i);

        viewHolder.mTxtExamName.setText(es.getExTypeNa());

        final MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        final MyCamuSimpleDateFormat Outformat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");

        Date stDate = null;
        Date edDate = null;

        // Starts with the "published on" label. One date is added for each report type that has an
        // ID, the report card and CCE dates each followed by ", " (a trailing one is dropped).
        String publishedOnText = myCamuApp.getResources().getString(R.string.exam_report_published_on) + " ";

        boolean isShowPublishedCard = false;
        // If either date fails to parse, the catch skips both setText calls, so neither date text
        // is updated in this bind.
        try {

            if (es.getStDate() != null) {
                stDate = format.parse(es.getStDate());
            }

            if (es.getEdDate() != null) {
                edDate = format.parse(es.getEdDate());
            }

            viewHolder.mTxtExamStartDate.setText((stDate != null ? Outformat.format(stDate) : " - "));
            viewHolder.mTxtExamEndDate.setText((edDate != null ? Outformat.format(edDate) : " - "));

        } catch (ParseException ex) {
            Log.d(TAG, "Date parse Exception");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // getColor maps the exam name to a palette color by its hash, so the same name always gets
        // the same color.
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        int color = generator.getColor(es.getExTypeNa());

        // Precondition: the exam name must be non-null and non-empty, because its first character,
        // upper-cased, becomes the circle's letter.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(es.getExTypeNa().toUpperCase().substring(0, 1), color);

        viewHolder.mCircle_imgView.setImageDrawable(drawable);
        // The published card is hidden first and shown again below only if one of the three report
        // IDs is non-empty. This keeps a reused holder from keeping a card it showed before.
        viewHolder.mCardViewScoreCard.setVisibility(View.GONE);

        // Each report block checks its ID for non-null and non-empty. An ID alone is enough to
        // show the card, even without a date.
        if (es.getRepCrdID() != null && es.getRepCrdID().length() > 0) {

            isShowPublishedCard = true;

            try {
                // stDate is reused for the publish date. The start date text was already set
                // above. A missing publish date adds no date, as for the other two reports.
                if (es.getRepPublishedDt() != null) {
                    stDate = format.parse(es.getRepPublishedDt());

                    publishedOnText += Outformat.format(stDate) + ", ";
                }
                sView = es.getRepCrdID();

            } catch (ParseException ex) {
                Log.d(TAG, "Date parse Exception");
            }

        }

        // The CCE report works like the report card block: when its date is present, it is
        // appended followed by a separator.
        if (es.getCceRepCrdID() != null && es.getCceRepCrdID().length() > 0) {

            isShowPublishedCard = true;

            try {
                if (es.getCcePubDt() != null) {
                    stDate = format.parse(es.getCcePubDt());
                    publishedOnText += Outformat.format(stDate) + ", ";
                }

            } catch (ParseException ex) {
                Log.d(TAG, "Date parse Exception");
            }
        }

        // The result report date is appended with no separator, because it is always the last one
        // added.
        if (es.getResultReportCrdID() != null && es.getResultReportCrdID().length() > 0) {

            isShowPublishedCard = true;

            try {
                if (es.getResultReCrDt() != null) {
                    stDate = format.parse(es.getResultReCrDt());
                    publishedOnText += Outformat.format(stDate);
                }

            } catch (ParseException ex) {
                Log.d(TAG, "Date parse Exception");
            }
        }

        // The card shows even if every publish date is missing or failed to parse. In that case the
        // text is just the label.
        if (isShowPublishedCard) {
            viewHolder.mImgScoreCard.setImageDrawable(new IconicsDrawable(activityContext,
                    FontAwesome.Icon.faw_paper_plane_o)
                    .colorRes(R.color.md_yellow_400));

            viewHolder.mCardViewScoreCard.setVisibility(View.VISIBLE);

            // replaceAll with ", $" strips one separator at the very end. For example, report card
            // and CCE dates only give "label D1, D2, ", which is shown as "label D1, D2".
            viewHolder.mTxtScoreDate.setText(publishedOnText.replaceAll(", $", ""));
        }

        // Unread markers show only when all four view flags are present and at least one differs
        // from sReadStatus. They are hidden when all four equal it or when any flag is null.
        if (es.getIsView() != null
                && es.getExmRsltIsView() != null
                && es.getRptCrdIsView() != null
                && es.getCceRptIsView() != null) {

            if (!es.getIsView().equals(sReadStatus)
                    || !es.getRptCrdIsView().equals(sReadStatus)
                    || !es.getCceRptIsView().equals(sReadStatus)
                    || !es.getExmRsltIsView().equals(sReadStatus)) {

                viewHolder.leftSideTextView.setVisibility(View.VISIBLE);
                viewHolder.rightSideTextView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.leftSideTextView.setVisibility(View.GONE);
                viewHolder.rightSideTextView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.leftSideTextView.setVisibility(View.GONE);
            viewHolder.rightSideTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return examSchedules.size();
    }

    /**
     * Holds the views of one card and listens for taps on the whole item view.
     */
    public class ExamScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String TAG = ExamScheduleViewHolder.class.getSimpleName();

        protected TextView mTxtExamName;
        protected TextView mTxtExamStartDate;
        protected TextView mTxtExamEndDate;
        protected TextView mTxtScoreDate;
        protected ImageView mCircle_imgView;
        protected ImageView mImgScoreCard;
        protected CardView mCardViewScoreCard;
        protected TextView leftSideTextView;
        private TextView rightSideTextView;

        public ExamScheduleViewHolder(View v) {
            super(v);

            mTxtExamName = (TextView) v.findViewById(R.id.txtExamName);
            mTxtExamStartDate = (TextView) v.findViewById(R.id.txtExamStartDate);
            mTxtExamEndDate = (TextView) v.findViewById(R.id.txtExamEndDate);
            mTxtScoreDate = (TextView) v.findViewById(R.id.txtScoreDate);
            mCircle_imgView = (ImageView) v.findViewById(R.id.circle_imgView);
            mImgScoreCard = (ImageView) v.findViewById(R.id.imgScoreCard);
            mCardViewScoreCard = (CardView) v.findViewById(R.id.cardViewScoreCard);
            leftSideTextView = (TextView) v.findViewById(R.id.leftside);
            rightSideTextView = (TextView) v.findViewById(R.id.rightside);

            v.setOnClickListener(this);
        }

        /**
         * Posts the adapter position on the default EventBus. getAdapterPosition can return
         * RecyclerView.NO_POSITION while the item is being removed or before a pending layout, and
         * that value is posted as is.
         */
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick " + getAdapterPosition());
            GetExamScheduleDetailsEvent getExamScheduleDetailsEvent = new GetExamScheduleDetailsEvent();
            getExamScheduleDetailsEvent.setPosition(getAdapterPosition());
            EventBus.getDefault().post(getExamScheduleDetailsEvent);
        }
    }

}
