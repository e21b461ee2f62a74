/*
 * Fills exam result cards from a list of ExamsDetails and a parallel list of mark types, one per
 * row at the same index. Each bind clears the reused card and writes the exam code and subject,
 * the main exam name and the reformatted exam date. It then chooses between grade, mark, both or
 * absent from the row's type and data. addExamResult and clearExamResult change the shared list in
 * place and redraw every row, so whoever supplies the mark type list has to keep it in step.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ExamsDetails;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists exam results, showing a mark, a grade or both according to each row's mrkType.
 */
public class ExamResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so addExamResult and clearExamResult change the caller's list as well.
     */
    private ArrayList<ExamsDetails> examsDetails;
    private final String MARK_GRADE = "MRGD";
    private final String GRADE = "GRD";
    private final String MARK = "MRK";
    /**
     * Overwritten from mrkTypes at the start of each bind and only used within that bind.
     */
    private String mrkType ;
    /**
     * Read with the row index, so it needs at least as many entries as examsDetails or the bind
     * throws.
     */
    private List<String> mrkTypes;
    /**
     * Set back to true at the start of every bind, so no row's value carries into the next.
     */
    private boolean isMarkView=true;


    public ExamResultAdapter(ArrayList<ExamsDetails> examsDetails, Context context,List<String> mrkTypes) {
        this.examsDetails = examsDetails;
        this.context = context;
        this.mrkTypes = mrkTypes;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.exam_result_card, viewGroup, false);
        return new ExamResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ExamResultViewHolder examResultViewHolder = (ExamResultViewHolder)viewHolder;
        ExamsDetails examsDetail = examsDetails.get(i);
        mrkType = mrkTypes.get(i);
        // A reused holder keeps the views of the row it showed before: they start empty here.
        isMarkView = true;
        examResultViewHolder.txtGrade.setText("");
        examResultViewHolder.txtMark.setText("");
        examResultViewHolder.txtMaxMark.setText("");
        examResultViewHolder.txtMaxMark.setVisibility(View.VISIBLE);
        // setTwoTextinaView joins the code and subject name, with dashes standing in for blanks.
        examResultViewHolder.txtsubExamcodeNm.setText(setTwoTextinaView(examsDetail.getExCode(),examsDetail.getExSubjNm()));
        if(examsDetail.getMExNm() != null ){
            examResultViewHolder.txtMExNm.setText(examsDetail.getMExNm());
        }else{
            examResultViewHolder.txtMExNm.setText("-");
        }

        // In both grade modes a grade is shown in brackets, so "B" becomes "(B)"; with no grade,
        // an absent row shows the absent text instead. Either way the slash is hidden here.
        if(MARK_GRADE.equals(mrkType) || GRADE.equals(mrkType)) {
            if (examsDetail.getGrd() != null) {
                examResultViewHolder.txtGrade.setText("(" + examsDetail.getGrd() + ")");
                isMarkView = false;
            }else if(examsDetail.isAbs()){
                isMarkView = false;
                examResultViewHolder.txtMark.setText(context.getResources().getString(R.string.absent));
                examResultViewHolder.txtSlash.setVisibility(View.GONE);
                examResultViewHolder.txtMaxMark.setVisibility(View.GONE);
            }
            examResultViewHolder.txtSlash.setVisibility(View.GONE);
        }
        // The condition holds for every mrkType except "GRD", so only "GRD" skips the mark block
        // when a grade or an absence is shown.
        if(MARK_GRADE.equals(mrkType) || MARK.equals(mrkType) || !GRADE.equals(mrkType)){
            isMarkView = true;
        }

        // For "GRD" with grade "B", only "(B)" appears. For "MRGD" with grade "B", mark "45" and
        // maximum "50", the card shows "(B)", then 45, the slash and 50. For "GRD" with neither
        // grade nor absence, isMarkView stays true from the reset and this block runs.
        if(isMarkView){
            if(examsDetail.getMark() != null ) {
                examResultViewHolder.txtMark.setText(examsDetail.getMark());
                examResultViewHolder.txtSlash.setVisibility(View.VISIBLE);
                examResultViewHolder.txtMaxMark.setText(examsDetail.getMaxMark());
            }else if(examsDetail.isAbs()){
                examResultViewHolder.txtMark.setText(context.getResources().getString(R.string.absent));
                examResultViewHolder.txtSlash.setVisibility(View.GONE);
                examResultViewHolder.txtMaxMark.setVisibility(View.GONE);
            }else{
                examResultViewHolder.txtMark.setText("-");
                examResultViewHolder.txtSlash.setVisibility(View.VISIBLE);
                examResultViewHolder.txtMaxMark.setText(examsDetail.getMaxMark());
            }
        }
        // Stays null when parsing fails. TextView shows null text as empty, so a bad date and a
        // missing one both leave the date blank.
        String date = null;

        MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Output is a two-digit day, month and four-digit year joined by hyphens.
        MyCamuSimpleDateFormat Outformatt = new MyCamuSimpleDateFormat("dd-MM-yyyy");
        Date dt = null;
        if(examsDetail != null && examsDetail.getExDate() != null){
            try {
                dt = format.parse(examsDetail.getExDate());
                date = Outformatt.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else{

            date = "";
        }

        examResultViewHolder.txtDate.setText(date);

    }

    @Override
    public int getItemCount() {
        return examsDetails.size();
    }

    /**
     * Appends to the shared list and redraws every row, not just the new ones.
     */
    public void addExamResult(List<ExamsDetails> ExamsDetailss){
        examsDetails.addAll(ExamsDetailss);
        notifyDataSetChanged();
    }

    public void clearExamResult(){
        // Removing index 0 once per original entry empties the list, and the redraw happens only
        // if there was something to remove.
        int size = examsDetails.size();
        if(size > 0){
            for(int i=0;i< size;i++){
                examsDetails.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * ("EX1", "Physics") gives "EX1 - Physics", (null, "Physics") gives "- - Physics", and two
     * blanks give "- -  - ".
     */
    private String setTwoTextinaView(String firVal,String secVal){
        StringBuilder returnString = new StringBuilder();
        if(firVal != null && firVal.length() >0 ){
            returnString.append(firVal + " - ");
        }else{
            returnString.append("- - ");
        }
        if(secVal != null && secVal.length() > 0 ){
            returnString.append(secVal);
        }else{
            returnString.append(" - ");
        }
        return returnString.toString();
    }

    /**
     * Looks up the seven text views of exam_result_card once per holder, for onBindViewHolder to
     * fill.
     */
    public class ExamResultViewHolder extends RecyclerView.ViewHolder{

        private TextView  txtMExNm;
        private TextView txtMark;
        private TextView txtMaxMark;
        private TextView txtDate;
        private TextView txtsubExamcodeNm;
        private TextView txtGrade;
        private TextView txtSlash;

        public ExamResultViewHolder(View itemView) {
            super(itemView);
            txtMExNm=(TextView)itemView.findViewById(R.id.txtMExNm);
            txtMark=(TextView)itemView.findViewById(R.id.txtMark);
            txtMaxMark=(TextView)itemView.findViewById(R.id.txtMaxMark);
            txtDate=(TextView)itemView.findViewById(R.id.txtdate);
            txtsubExamcodeNm=(TextView)itemView.findViewById(R.id.subExamCodeNm);
            txtGrade=(TextView)itemView.findViewById(R.id.txtGrade);
            txtSlash = (TextView)itemView.findViewById(R.id.txtslash);

        }
    }
}
