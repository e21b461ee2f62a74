/*
 * Builds a timetable list whose rows are day headers, period cards or, for any other object, a
 * fallback row with a no-time-slot message. getItemViewType picks the row kind from the item's
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands off to
 * configureHeaderView or configureBodyView. Items live in a private list copied from the
 * constructor argument and changed by addRecyclerItems and clearRecyclerItems. Tapping a period
 * card opens the subject detail screen, but only for periods that have a subject ID. Every bind
 * and click overwrites the timetableBody field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.TimetableBody;
import com.milevel.camu.mycamuapp.models.TimetableHead;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TimetableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row-type codes from getItemViewType; any other item gets -1 and goes to the default
     * branches.
     */
    private final int HEADER_VIEW = 1;
    private final int BODY_VIEW = 2;
    /**
     * Head and body objects in display order. This is the adapter's own copy, so later changes to
     * the caller's list do not show here.
     */
    private List<Object> recyclerItems;
    private Context activityContext;
    /**
     * subjectName is scratch space for configureBodyView and is rewritten on each bind.
     */
    String subjectName, subjId;

    private TimetableBody timetableBody;

    private String subjTittlewithCode;

    private String mTime;
    private String gTime;

    /**
     * Used only to look up the fallback row's message string.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = TimetableRecyclerAdapter.class.getSimpleName();


    public TimetableRecyclerAdapter(List<Object> recyclerItems, Context context) {
        this.recyclerItems = new ArrayList<>();
        this.recyclerItems.addAll(recyclerItems);
        this.activityContext = context;
    }

    public void clearRecyclerItems() {
        // Removes index 0 size times, which empties the list, and notifies only if something was
        // removed.
        int size = this.recyclerItems.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.recyclerItems.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    public void addRecyclerItems(List<Object> timetable) {
        this.recyclerItems.addAll(timetable);
        // The range starts at the old size: with 5 items and 3 added, size becomes 8 and the range
        // covers positions 5 to 7, so only the new rows are announced.
        notifyItemRangeInserted(this.recyclerItems.size() - timetable.size(), timetable.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and bodies are told apart by class alone; any other item, including null, gets
        // -1, which both onCreateViewHolder and onBindViewHolder send to the default row.
        return (recyclerItems.get(position) instanceof TimetableHead) ? HEADER_VIEW
                : ((recyclerItems.get(position) instanceof TimetableBody) ? BODY_VIEW : -1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case HEADER_VIEW:
                itemView = inflater.inflate(R.layout.timetable_head, parent, false);
                viewHolder = new TimetableHeaderViewHolder(itemView);
                break;
            case BODY_VIEW:
                itemView = inflater.inflate(R.layout.timetable_body, parent, false);
                viewHolder = new TimetableBodyViewHolder(itemView);
                break;
            default:
                itemView = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewHolder = new DefaultRecyclerViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, so each branch's cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                TimetableHeaderViewHolder timetableHeaderViewHolder = (TimetableHeaderViewHolder) holder;
                configureHeaderView(timetableHeaderViewHolder, position);
                break;
            case BODY_VIEW:
                TimetableBodyViewHolder timetableBodyViewHolder = (TimetableBodyViewHolder) holder;
                configureBodyView(timetableBodyViewHolder, position);
                break;
            default:
                DefaultRecyclerViewHolder defaultRecyclerViewHolder = (DefaultRecyclerViewHolder) holder;
                defaultRecyclerViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.message_no_time_slot_found));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    private void configureHeaderView(TimetableHeaderViewHolder timetableHeaderViewHolder, int position) {
        TimetableHead timetableHead = (TimetableHead) recyclerItems.get(position);
        timetableHeaderViewHolder.mTxtTitleDay.setText(timetableHead.getName());
    }

    private void configureBodyView(TimetableBodyViewHolder timetableBodyViewHolder, int position) {
        timetableBody = (TimetableBody) recyclerItems.get(position);
        if (timetableBody != null) {
            if (timetableBody.getSubNa() != null) {
                subjectName = timetableBody.getSubNa();
                // The avatar is the name's first letter, upper-cased, on a round TextDrawable
                // coloured by ColorGenerator.MATERIAL from the full name, so periods of the same
                // subject share a colour. An empty name makes substring(0, 1) throw.
                String subjectNameTitle = subjectName.substring(0, 1).toUpperCase();
                Log.d("tit", subjectNameTitle);
                Log.d("subtit", subjectName);
                ColorGenerator generator = ColorGenerator.MATERIAL;
                int color = generator.getColor(subjectName);
                timetableBodyViewHolder.mImageSubject.setImageDrawable(TextDrawable.builder().buildRound(subjectNameTitle, color));

                // The code is added to the shown text only after the avatar is built, so "Physics"
                // with code "PH101" reads "PH101 - Physics" while the avatar stays "P".
                if (timetableBody.getSubCd()!=null){
                    subjectName=timetableBody.getSubCd()+" - "+subjectName;
                }
                timetableBodyViewHolder.mTxtSubject.setText(subjectName);
            } else {
                // Without a subject name the period name is shown, and the subject avatar is left
                // as the recycled holder had it.
                timetableBodyViewHolder.mTxtSubject.setText(timetableBody.getPerNm());
            }
            timetableBodyViewHolder.mImageTime.setImageDrawable(
                    new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_access_time).colorRes(R.color.colorSecondaryText));
            timetableBodyViewHolder.mImageStaff.setImageDrawable(
                    new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_person_outline).colorRes(R.color.colorSecondaryText));
            timetableBodyViewHolder.mImageLocation.setImageDrawable(
                    new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_place).colorRes(R.color.colorSecondaryText));
            timetableBodyViewHolder.mTxtTime.setText(timetableBody.getFrTime() + " - " + timetableBody.getToTime());
            timetableBodyViewHolder.mTxtStaff.setText((timetableBody.getStaffNm() != null) ? timetableBody.getStaffNm() : "-");
            // Location text is set in up to three passes, each overwriting the one before. First,
            // with a location code and a facility name it reads "locNm - facilityNm"; otherwise it
            // shows locNm if there is a code, else "-".
            if (timetableBody.getLocCd()!=null && timetableBody.getFacilityNm()!=null){
            timetableBodyViewHolder.mTxtLocation.setText(
                    (timetableBody.getLocCd() != null) ? timetableBody.getLocNm() + " - " + timetableBody.getFacilityNm() : "-");
        }else {
                timetableBodyViewHolder.mTxtLocation.setText((
                        (timetableBody.getLocCd() != null) ? timetableBody.getLocNm() : "-"));
            }
            // Second, when batch, location name and facility name are all present, the batch is
            // added in brackets: "locNm - facilityNm(batch)".
            if (timetableBody.getLocBtch() != null && timetableBody.getLocNm()!=null && timetableBody.getFacilityNm()!=null) {
                timetableBodyViewHolder.mTxtLocation.setText(
                        (timetableBody.getLocBtch() != null) ?
                                timetableBody.getLocNm()+" - "+timetableBody.getFacilityNm() + "(" + timetableBody.getLocBtch() + ")" : timetableBody.getLocNm()+" - "+timetableBody.getFacilityNm());
            }

            /************************* Additional Location ******************************/
            if(timetableBody.getAddLoc() != null && timetableBody.getAddLoc().size() > 0
                    && timetableBody.getLocNm() != null && timetableBody.getLocBtch() != null) {
                // Third, with at least one additional location plus a location name and batch,
                // each extra entry becomes "addLocNm(addBtch)", or just addLocNm when it has no
                // batch.
                List<String> addLoc = new ArrayList<String>();
                for (int i = 0; i < timetableBody.getAddLoc().size(); i++) {
                    addLoc.add((timetableBody.getAddLoc().get(i).getAddBtch() != null) ?
                            timetableBody.getAddLoc().get(i).getAddLocNm() + "(" + timetableBody.getAddLoc().get(i).getAddBtch() + ")"
                            : timetableBody.getAddLoc().get(i).getAddLocNm());
                }
                StringBuilder addStringLoc = new StringBuilder();
                if (addLoc.size() > 0) {
                    // Each entry is followed by ", " and a newline. The two deletions then remove
                    // only the last comma and the last newline, one character each, so entries
                    // "A(x)" and "B" give "A(x), " then a newline then "B ", with a trailing
                    // space.
                    for (String value : addLoc) {
                        addStringLoc.append(value).append(", ");
                        addStringLoc.append("\n");
                    }
                    if (!addStringLoc.toString().equals("")) {
                        addStringLoc.deleteCharAt(addStringLoc.lastIndexOf(", "));
                        addStringLoc.deleteCharAt(addStringLoc.lastIndexOf("\n"));
                    }
                }
                // The final text is the main location with its batch, then a comma and a newline,
                // then the joined extra locations; it replaces what the earlier passes set.
                timetableBodyViewHolder.mTxtLocation.setText(
                        (timetableBody.getLocBtch() != null) ?
                                timetableBody.getLocNm()+" - "+timetableBody.getFacilityNm() + "(" + timetableBody.getLocBtch() + ")" + ",\n" + addStringLoc : timetableBody.getLocNm()+" - "+timetableBody.getFacilityNm() + ",\n" + addStringLoc);
            }
            /************************ Teaching plan *********************/

            if(timetableBody.getSubID() != null){
                // The teaching-plan label shows only when there is a subject ID, the same rule
                // onClick uses before opening the detail screen.
                timetableBodyViewHolder.teachingPlanTextView.setVisibility(View.VISIBLE);
            }else {
                timetableBodyViewHolder.teachingPlanTextView.setVisibility(View.GONE);
            }
        }
    }


    class TimetableHeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTxtTitleDay;

        public TimetableHeaderViewHolder(View view) {
            super(view);
            mTxtTitleDay = (TextView) itemView.findViewById(R.id.txtTitleDay);
        }
    }

    /**
     * Period card; taps on the whole card and on the teaching-plan label both go to onClick.
     */
    class TimetableBodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mTxtSubject;
        protected TextView mTxtTime;
        protected TextView mTxtStaff;
        protected TextView mTxtLocation;
        protected ImageView mImageLocation;
        protected ImageView mImageStaff;
        protected ImageView mImageSubject;
        protected ImageView mImageTime;
        protected LinearLayout mainLayout;
        protected TextView teachingPlanTextView;


        public TimetableBodyViewHolder(View view) {
            super(view);
            mTxtSubject = (TextView) itemView.findViewById(R.id.txtSubject);
            mTxtTime = (TextView) itemView.findViewById(R.id.txtTime);
            mTxtStaff = (TextView) itemView.findViewById(R.id.txtStaff);
            mTxtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            mImageLocation = (ImageView) itemView.findViewById(R.id.imageLocation);
            mImageStaff = (ImageView) itemView.findViewById(R.id.imageStaff);
            mImageSubject = (ImageView) itemView.findViewById(R.id.imageSubject);
            mImageTime = (ImageView) itemView.findViewById(R.id.imageTime);
            mainLayout = (LinearLayout)itemView.findViewById(R.id.mainLayout);
            teachingPlanTextView = (TextView)itemView.findViewById(R.id.teachingplanTextView);
            mainLayout.setOnClickListener(this);
            teachingPlanTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row tapped while the data changes has no position yet.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only body rows register this listener, so the item at the tapped position is a
            // TimetableBody.
            timetableBody = (TimetableBody) recyclerItems.get(position);
            if (timetableBody.getSubID() != null) {
                Intent intent = new Intent(activityContext, TeachingSubjectDetailActivity.class);
                String subjTittlewithCode;
                // The title gets the code prefix only when both code and name exist, which matches
                // the bound text; otherwise it is the name, which may be null.
                if (timetableBody.getSubNa() != null && timetableBody.getSubCd() != null) {
                    subjTittlewithCode = timetableBody.getSubCd() + " - " + timetableBody.getSubNa();
                } else {
                    subjTittlewithCode = timetableBody.getSubNa();
                }
                intent.putExtra("SubjectTittle", subjTittlewithCode);
                // Optional IDs are added only when non-null, so the detail screen finds the key
                // missing rather than null. isFrom always carries the timetable pager title.
                if (timetableBody.getSubID()!=null){
                    intent.putExtra("SubjectId",timetableBody.getSubID());
                }
                intent.putExtra("isFrom",activityContext.getResources().getString(R.string.pager_title_timetable));
                if (timetableBody.getDeptID()!=null){
                   intent.putExtra("DeptID",timetableBody.getDeptID());
                }
                if (timetableBody.getSemID()!=null){
                    intent.putExtra("SemID",timetableBody.getSemID());
                }
                if (timetableBody.getInId()!=null){
                    intent.putExtra("InId",timetableBody.getInId());
                }
                if (timetableBody.getPrID()!=null){
                    intent.putExtra("PrID",timetableBody.getPrID());
                }
                if (timetableBody.getCrID()!=null){
                    intent.putExtra("CrID",timetableBody.getCrID());
                }
                if (timetableBody.getSecID()!=null){
                    intent.putExtra("SecId",timetableBody.getSecID());
                }
                activityContext.startActivity(intent);
            }
        }
    }
}
