/*
 * Feeds a RecyclerView from one mixed list of objects and picks each row's layout from the item's
 * runtime class. A CCEReport becomes a header showing the total or a grade icon plus the exam
 * dates. An ExamSubject becomes a subject row placed alternately left and right of a centre line,
 * a String becomes a remarks row, and anything else becomes a default row with a fixed message.
 * getItemViewType, onCreateViewHolder and onBindViewHolder share the three type constants, so each
 * bind casts the holder that was created for that type. The isGrade flag and the ExamSchedule from
 * the two setters are read only while binding, so later changes reach only rows bound afterwards.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.CCEReport;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.ui.widget.TextDrawableCustom;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class CCEReportRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, the header shows a school icon and subject rows show grades with their range and
     * the server's colour. When false, the header shows the total percentage and subject rows show
     * percentages in generated colours.
     */
    private boolean isGrade;
    private ExamSchedule examSchedule;
    /**
     * View type codes returned by getItemViewType; an item of any other class gets -1, which falls
     * to the default branches.
     */
    private final int  TOP_VIEW = 0, SUBJECT_VIEW = 1, REMARK_VIEW = 2;
    public List<Object> recyclerItems;
    /**
     * Material palette used in mark mode to colour a subject row from its subject name, so the
     * same name gets the same colour on every bind.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;
    private int lastPosition = -1;
    MyCamuApplication myCamuApp;

    /**
     * The context argument is not kept. The list is held by reference, so the caller's later edits
     * to it are what getItemCount and the binds see.
     */
    public CCEReportRecyclerAdapter(Context context, List<Object> recyclerItems){
        myCamuApp = MyCamuApplication.getInstance();
        this.recyclerItems= recyclerItems;

    }

    public void setIsGrade(boolean isGrade){
        this.isGrade=isGrade;
    }

    public void setExamSchedule(ExamSchedule examSchedule){
        this.examSchedule = examSchedule;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order on the item at position: for a list of a report, two subjects
        // and a remark string the types are 0, 1, 1, 2. A null item or one of any other class
        // gives -1.
        return recyclerItems.get(position) instanceof CCEReport ? TOP_VIEW : (recyclerItems.get(position) instanceof ExamSubject?SUBJECT_VIEW :(recyclerItems.get(position) instanceof String?REMARK_VIEW:-1) );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TOP_VIEW:
                View cceTopView = inflater.inflate(R.layout.cce_report_top_item, parent, false);
                viewHolder = new CCETopViewHolder(cceTopView);
                break;
            case SUBJECT_VIEW:
                View cceSubjectView = inflater.inflate(R.layout.cce_report_item, parent, false);
                viewHolder = new CCESubjectViewHolder(cceSubjectView);
                break;
            case REMARK_VIEW:
                View cceRemarksview = inflater.inflate(R.layout.cce_report_item_remark, parent, false);
                viewHolder = new CCERemarksViewHolder(cceRemarksview);
                break;
            // Covers -1 from getItemViewType, so an unrecognised item still gets a holder.
            default:
                View defaultview = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewHolder = new DefaultRecyclerViewHolder(defaultview);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type keeps each cast matched to the class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()){
            case TOP_VIEW :
                CCETopViewHolder cceTopViewHolder = (CCETopViewHolder)holder;
                configureCCETopViewHolder(cceTopViewHolder, position);
                break;
            case SUBJECT_VIEW:
                CCESubjectViewHolder cceSubjectViewHolder = (CCESubjectViewHolder)holder;
                configureCCESubjectViewHolder(cceSubjectViewHolder, position);
                break;
            case REMARK_VIEW:
                CCERemarksViewHolder cceRemarksViewHolder = (CCERemarksViewHolder) holder;
                configureCCERemarksViewHolder(cceRemarksViewHolder, position);
                break;
            default:
                DefaultRecyclerViewHolder defaultRecyclerViewHolder = (DefaultRecyclerViewHolder)holder;
                // Default rows carry no item data; they only show the fixed string from the app's
                // resources.
                defaultRecyclerViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.message_no_absent_logs_found));
        }
    }

    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        if(position>lastPosition) {
            lastPosition = position;
        }
        }

    private void configureCCETopViewHolder(CCETopViewHolder holder,int position){
        CCEReport cceReport = (CCEReport)recyclerItems.get(position);

        // Both indicators are hidden first and exactly one is made visible below, so a reused
        // header never shows both.
        holder.imageGrade.setVisibility(View.GONE);
        holder.textTotalMark.setVisibility(View.GONE);
        if(isGrade) {
            holder.imageGrade.setImageDrawable(new IconicsDrawable(myCamuApp, GoogleMaterial.Icon.gmd_school).colorRes(R.color.colorAccent));
            holder.imageGrade.setVisibility(View.VISIBLE);
        }else{
            holder.textTotalMark.setText(cceReport.getTotPer());
            holder.textTotalMark.setVisibility(View.VISIBLE);
        }
        // Server dates are parsed with a literal trailing Z and shown as a two-digit day,
        // abbreviated month name and four-digit year, joined by hyphens.
        MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        MyCamuSimpleDateFormat outputFormat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
        Date startDate = null,endDate = null;
        // If either date fails to parse, control jumps past both setText calls, so the date views
        // keep their earlier text. Any other exception, such as one from an examSchedule that was
        // never set, is printed by the second catch with the same result.
        try {
            // A null start or end date leaves that value null, so its text reads " - " instead of
            // a formatted date.
            if (examSchedule.getStDate()!= null) {
                startDate = format.parse(examSchedule.getStDate());
            }
            if (examSchedule.getEdDate()!= null) {
                endDate = format.parse(examSchedule.getEdDate());
            }

            holder.txtStartDate.setText(startDate != null ? outputFormat.format(startDate) : " - ");
            holder.txtEndDate.setText(endDate != null ? outputFormat.format(endDate) : " - ");
        } catch (ParseException e) {
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void configureCCESubjectViewHolder(CCESubjectViewHolder holder,int position){
        ExamSubject examSubject = (ExamSubject)recyclerItems.get(position);
        int color;
        String gradeMrk;
        // In grade mode the circle colour comes from the subject's colour string through
        // Color.parseColor, which throws on text it cannot read, and a grade of "NoScale" is shown
        // as "-".
        if(isGrade) {
            color = Color.parseColor(examSubject.getColour());
            gradeMrk =examSubject.getGrade();
            if(examSubject.getGrade().equals("NoScale")){
                gradeMrk="-";
            }
            holder.textGradeScale.setText(examSubject.getGradeRange());
            holder.textGradeScale.setVisibility(View.VISIBLE);

        }else{
            // In mark mode the grade range is hidden and a percentage of "NoMrk" is shown as "-"
            // inside a circle coloured from the subject name.
            holder.textGradeScale.setVisibility(View.GONE);
            color= generator.getColor(examSubject.getMExNm());
            gradeMrk=examSubject.getPercent();
            if(examSubject.getPercent().equals("NoMrk")){
                gradeMrk="-";
            }

        }

        // Builds a round drawable with gradeMrk as its text, using the same colour for text and
        // shape and a border width of 3.
        TextDrawableCustom drawable = TextDrawableCustom.builder()
                .beginConfig()
                .textColor(color)
                .withBorder(3)
                .toStrokeView()
                .endConfig()
                .buildRound(gradeMrk,color);
        holder.imageCircleGrade.setImageDrawable(drawable);

        holder.textSubject.setText(examSubject.getMExNm());
        holder.textRemark.setText(examSubject.getGDesc());
        // Even positions are laid out left of the centre line, odd ones right of it. The params
        // objects are the ones taken from the views in the holder constructor, so the side rules
        // of an earlier bind of this holder are cleared first.
        for (RelativeLayout.LayoutParams params : new RelativeLayout.LayoutParams[]{holder.imageParams, holder.textGradeScaleParams, holder.textSubjectParams, holder.textRemarkParams}) {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.END_OF, 0);
        }
        // Rows alternate by adapter position: positions 0 and 2 sit left of the line and 3 sits
        // right. BELOW and ALIGN_TOP are not cleared by the loop above, but both branches give
        // them the same anchors, so moving a holder between sides leaves no stale rule.
        if(position%2==0) {
            holder.imageParams.addRule(RelativeLayout.LEFT_OF,R.id.viewLineCircle);
            holder.imageCircleGrade.setLayoutParams(holder.imageParams);

            holder.textGradeScaleParams.addRule(RelativeLayout.ALIGN_TOP,R.id.imageCircleGrade);
            holder.textGradeScaleParams.addRule(RelativeLayout.LEFT_OF,R.id.imageCircleGrade);
            holder.textGradeScale.setLayoutParams(holder.textGradeScaleParams);

            holder.textSubjectParams.addRule(RelativeLayout.LEFT_OF,R.id.viewTopLine);
            holder.textSubjectParams.addRule(RelativeLayout.BELOW,R.id.imageCircleGrade);
            holder.textSubject.setLayoutParams(holder.textSubjectParams);

            holder.textRemarkParams.addRule(RelativeLayout.LEFT_OF,R.id.viewTopLine);
            holder.textRemarkParams.addRule(RelativeLayout.BELOW,R.id.textSubject);
            holder.textRemark.setLayoutParams(holder.textRemarkParams);
        }else{
            // The odd branch also sets END_OF on the grade range, which the loop above clears
            // again on the next bind.
            holder.imageParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewLineCircle);
            holder.imageCircleGrade.setLayoutParams(holder.imageParams);

            holder.textGradeScaleParams.addRule(RelativeLayout.ALIGN_TOP,R.id.imageCircleGrade);
            holder.textGradeScaleParams.addRule(RelativeLayout.RIGHT_OF,R.id.imageCircleGrade);
            holder.textGradeScaleParams.addRule(RelativeLayout.END_OF,R.id.imageCircleGrade);
            holder.textGradeScale.setLayoutParams(holder.textGradeScaleParams);

            holder.textSubjectParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewTopLine);
            holder.textSubjectParams.addRule(RelativeLayout.BELOW,R.id.imageCircleGrade);
            holder.textSubject.setLayoutParams(holder.textSubjectParams);

            holder.textRemarkParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewTopLine);
            holder.textRemarkParams.addRule(RelativeLayout.BELOW,R.id.textSubject);
            holder.textRemark.setLayoutParams(holder.textRemarkParams);
        }
    }

    private void configureCCERemarksViewHolder(CCERemarksViewHolder holder,int position){
        // The remark item is itself the text to show.
        String remarks = (String)recyclerItems.get(position);
        holder.textRemarks.setText(remarks);
    }

    /**
     * Caches the four child views and their RelativeLayout.LayoutParams. Binds change these same
     * params objects, which is why configureCCESubjectViewHolder resets their side rules each
     * time. The casts need every child to sit in a RelativeLayout in cce_report_item.
     */
    class CCESubjectViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imageCircleGrade;
        protected TextView textGradeScale,textSubject,textRemark;
        protected RelativeLayout.LayoutParams imageParams,textGradeScaleParams,textSubjectParams,textRemarkParams;

        public CCESubjectViewHolder(View itemView) {
            super(itemView);
            imageCircleGrade = (ImageView) itemView.findViewById(R.id.imageCircleGrade);
            textGradeScale =(TextView) itemView.findViewById(R.id.textGradeScale);
            textSubject =(TextView) itemView.findViewById(R.id.textSubject);
            textRemark =(TextView) itemView.findViewById(R.id.textRemark);
            imageParams = (RelativeLayout.LayoutParams )imageCircleGrade.getLayoutParams();
            textGradeScaleParams = (RelativeLayout.LayoutParams )textGradeScale.getLayoutParams();
            textSubjectParams = (RelativeLayout.LayoutParams )textSubject.getLayoutParams();
            textRemarkParams = (RelativeLayout.LayoutParams )textRemark.getLayoutParams();
        }
    }

    /**
     * Holds the header's icon, total and date views; configureCCETopViewHolder sets their text and
     * chooses whether the icon or the total is visible.
     */
    class CCETopViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imageGrade;
        protected TextView textTotalMark;
        protected TextView txtStartDate;
        protected TextView txtEndDate;

        public CCETopViewHolder(View itemView) {
            super(itemView);
            imageGrade = (ImageView) itemView.findViewById(R.id.imageGrade);
            textTotalMark =(TextView) itemView.findViewById(R.id.textTotalMark);
            txtStartDate = (TextView) itemView.findViewById(R.id.txtStartDate);
            txtEndDate = (TextView) itemView.findViewById(R.id.txtEndDate);
        }
    }

    class CCERemarksViewHolder extends RecyclerView.ViewHolder {

        protected TextView textRemarks;

        public CCERemarksViewHolder(View itemView) {
            super(itemView);
            textRemarks =(TextView) itemView.findViewById(R.id.textRemarks);
        }
    }
}
