/*
 * Shows the subjects of one exam in a RecyclerView, each with a day-of-month circle, month and
 * year, time range and, when results are shown, a mark, grade or absent label. The constructor
 * flag fixes results mode. setISGrade and setIsSubject switch between grade and marks and show or
 * hide the sub-exam rows, but they send no notification, so they affect only rows bound
 * afterwards. Items live in the adapter's own list, changed through clearExamSubjects and
 * addExamSubjects. Each bind resets the visibility of the optional sections before choosing what
 * to show, because holders are reused.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamSubjectRecyclerAdapter extends RecyclerView.Adapter<ExamSubjectRecyclerAdapter.ExamSubjectViewHolder> {

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = ExamSubjectRecyclerAdapter.class.getSimpleName();
    private List<ExamSubject> examSubjects = new ArrayList<>();

    private Context activityContext;
    private boolean isGotResults = false;
    private boolean isGrade = false;
    private boolean isSubExamView = false;
    /**
     * drawable and textColor are overwritten on every bind and carry nothing between rows.
     */
    private TextDrawable drawable;
    private int textColor;

    /**
     * isResult turns on the results card for every row. The elements of examSubjects are copied
     * into this adapter's own list.
     */
    public ExamSubjectRecyclerAdapter(List<ExamSubject> examSubjects, Context ctx, boolean isResult) {
        this.examSubjects.addAll(examSubjects);
        activityContext = ctx;
        isGotResults = isResult;
    }

    /**
     * Removes items from index 0 one at a time and notifies range (0, size); an empty list sends
     * no notification. Unlike the schedule adapter, no full data change follows.
     */
    public void clearExamSubjects() {
        Log.d(TAG, "Inside clearExamSubjects");
        int size = this.examSubjects.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                examSubjects.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * When results show, selects grade display instead of marks for rows that are not absent. No
     * notification is sent, so call it before binding or refresh the list afterwards.
     */
    public void setISGrade(boolean isGrd) {
        this.isGrade = isGrd;
    }

    /**
     * When true, shows the sub-exam name and code with their labels, and when false hides all
     * four. It is read only during binding.
     */
    public void setIsSubject(boolean isSubject) {
        this.isSubExamView = isSubject;
    }

    /**
     * Appends at the old end: with 5 items and 3 new ones, the insert is notified as range (5, 3).
     */
    public void addExamSubjects(List<ExamSubject> examSubject) {
        Log.d(TAG, "Inside addExamSubjects");
        int positionStart = examSubjects.size();
        examSubjects.addAll(examSubject);
        notifyItemRangeInserted(positionStart, examSubject.size());
    }

    @Override
    public ExamSubjectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_schedule_subject_item, viewGroup, false);
        return new ExamSubjectViewHolder(v);
    }

    /**
     * Binds one subject row. The main subject name and time always show; the rest depends on the
     * flags and on which fields are null.
     */
    @Override
    public void onBindViewHolder(ExamSubjectViewHolder viewHolder, int i) {
        ExamSubject esrv = examSubjects.get(i);

        String dateDay = "";

        viewHolder.mTxtMainExSubjNm.setText(esrv.getMExNm());

        viewHolder.mTxtExCode.setText(esrv.getExCode() != null ? esrv.getExCode() : "-");
        // All four sub-exam views are made visible first, so a reused holder starts from a known
        // state before the flag may hide them.
        viewHolder.mSubExamLable.setVisibility(View.VISIBLE);
        viewHolder.mTxtExSubjNm.setVisibility(View.VISIBLE);
        viewHolder.mSubExamCodeLable.setVisibility(View.VISIBLE);
        viewHolder.mTxtExCode.setVisibility(View.VISIBLE);
        if (isSubExamView) {
            viewHolder.mTxtExSubjNm.setText(esrv.getExSubjNm());

            viewHolder.mTxtExCode.setText(esrv.getExCode() != null ? esrv.getExCode() : "-");
        } else {
            viewHolder.mSubExamLable.setVisibility(View.GONE);
            viewHolder.mTxtExSubjNm.setVisibility(View.GONE);
            viewHolder.mSubExamCodeLable.setVisibility(View.GONE);
            viewHolder.mTxtExCode.setVisibility(View.GONE);

        }

        // %S upper-cases both times. A null value prints as "NULL".
        viewHolder.mTxtTime.setText(String.format("%S - %S", esrv.getExStTime(), esrv.getExEdTime()));

        final MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        final MyCamuSimpleDateFormat dayFormat = new MyCamuSimpleDateFormat("dd");
        final MyCamuSimpleDateFormat monthYearFormat = new MyCamuSimpleDateFormat("MMM-yy");

        // Holders are reused, so the month-year text is emptied first. It is set only when the
        // date parses.
        viewHolder.mTxtMonthYear.setText("");
        try {

            if (esrv.getExDate() != null) {
                // dt feeds both the month-year text and dateDay, the day of the month shown in the
                // circle.
                Date dt = format.parse(esrv.getExDate());

                viewHolder.mTxtMonthYear.setText(monthYearFormat.format(dt));
                dateDay = dayFormat.format(dt);
            }

        } catch (ParseException ex) {
            Log.d(TAG, "Date Parse Exception");
        }

        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        // With a date, the circle's day text is colored by the hash of the raw date string, so
        // rows on the same date share a color. If that string fails to parse, dateDay stays empty
        // and the circle has a color but no text. Without a date the circle shows "-", colored by
        // the hash of the string "#d3d3d3", which is used as a key and not parsed as a color.
        if (esrv.getExDate() != null) {
            textColor = generator.getColor(esrv.getExDate());

            drawable = TextDrawable.builder()
                    .buildRound(dateDay, textColor);
        } else {
            textColor = generator.getColor("#d3d3d3");

            drawable = TextDrawable.builder()
                    .buildRound("-", textColor);
        }
        viewHolder.mCircle_imgView.setImageDrawable(drawable);
        // The result card is hidden first and shown only in results mode. Inside it, the grade
        // text and the mark layout are both hidden, then one of them is shown.
        viewHolder.mCardViewScoreCardWrap.setVisibility(View.GONE);
        if (isGotResults) {
            viewHolder.mCardViewScoreCardWrap.setVisibility(View.VISIBLE);
            viewHolder.mTxtGrade.setVisibility(View.GONE);
            viewHolder.mLayoutMark.setVisibility(View.GONE);
            // An absent subject shows the absent string in red whatever isGrade is, so it takes
            // precedence over grade and marks.
            if (esrv.isAbs()) {
                viewHolder.mTxtGrade.setTextColor(this.activityContext.getResources().getColor(R.color.md_red_400));
                viewHolder.mTxtGrade.setText(this.activityContext.getResources().getString(R.string.exam_absent));
                viewHolder.mTxtGrade.setVisibility(View.VISIBLE);
            } else if (isGrade) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the colour field must be a valid color string when present. A null colour
                // falls back to light grey.
                viewHolder.mTxtGrade.setTextColor(Color.parseColor(esrv.getColour() != null ? esrv.getColour() : "#d3d3d3"));
                viewHolder.mTxtGrade.setText(esrv.getGrade() != null ? esrv.getGrade() : "-");
                viewHolder.mTxtGrade.setVisibility(View.VISIBLE);
            } else {
                // In marks mode, a missing mark or maximum mark shows "-".
                viewHolder.mTxtMark.setText(esrv.getMark() != null ? esrv.getMark() : "-");
                viewHolder.mTxtMaxMark.setText(esrv.getMaxMark() != null ? esrv.getMaxMark() : "-");
                viewHolder.mLayoutMark.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return examSubjects.size();
    }

    /**
     * Holds the row's views and handles no clicks.
     */
    public class ExamSubjectViewHolder extends RecyclerView.ViewHolder {

        protected TextView mTxtMonthYear;
        protected TextView mTxtTime;
        protected TextView mTxtMainExSubjNm;
        protected TextView mTxtExSubjNm;
        protected TextView mTxtExCode;
        protected TextView mTxtMark;
        protected TextView mTxtMaxMark;
        protected TextView mTxtGrade;
        protected ImageView mCircle_imgView;
        protected RelativeLayout mLayoutMark;
        protected CardView mCardViewScoreCardWrap;
        protected TextView mSubExamLable;
        protected TextView mSubExamCodeLable;


        public ExamSubjectViewHolder(View v) {
            super(v);
            mTxtMonthYear = (TextView) v.findViewById(R.id.txtMonthYear);
            mTxtTime = (TextView) v.findViewById(R.id.txtTime);
            mTxtMainExSubjNm = (TextView) v.findViewById(R.id.txtMainExSubjNm);
            mTxtExSubjNm = (TextView) v.findViewById(R.id.txtExSubjNm);
            mTxtExCode = (TextView) v.findViewById(R.id.txtExCode);
            mTxtMark = (TextView) v.findViewById(R.id.txtMark);
            mTxtMaxMark = (TextView) v.findViewById(R.id.txtMaxMark);
            mTxtGrade = (TextView) v.findViewById(R.id.txtGrade);

            mCircle_imgView = (ImageView) v.findViewById(R.id.circle_imgView);
            mLayoutMark = (RelativeLayout) v.findViewById(R.id.layoutMark);
            mCardViewScoreCardWrap = (CardView) v.findViewById(R.id.cardViewScoreCardWrap);
            mSubExamLable = (TextView) v.findViewById(R.id.sub_exam_lable);
            mSubExamCodeLable = (TextView) v.findViewById(R.id.sub_exam_code);
        }

    }
}
