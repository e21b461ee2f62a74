/*
 * Feeds a RecyclerView from one mixed list, and each element's class picks its row. An Attendance
 * becomes a horizontal bar chart of per-subject overall percentages. An AttendanceType becomes a
 * header with a subject spinner. An AttendanceLog becomes a dated log row, and any other element
 * falls through to a default row showing the no-absent-logs message. onCreateViewHolder and
 * onBindViewHolder both switch on the value from getItemViewType. The adapter keeps state across
 * binds: whether the chart has animated, the highest position animated so far, and the spinner
 * index the header restores and updates before posting an AttendanceSelectionEvent on the default
 * EventBus.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.AttendanceSelectionEvent;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.AttendanceLog;
import com.milevel.camu.mycamuapp.models.AttendanceSubject;
import com.milevel.camu.mycamuapp.models.AttendanceType;
import com.milevel.camu.mycamuapp.util.MyCamuPercentFormatter;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceLogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and matched in both switch statements; the -1 that
     * getItemViewType returns for unknown elements is none of them and lands in the default
     * branches.
     */
    private final int CHART_VIEW = 0;
    private final int ATTENDANCELOG_HEADER = 1;
    private final int ATTENDANCELOG_VIEW = 2;

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Counts onItemSelected callbacks since the header was last bound; reset to 0 at each bind so
     * the check in the listener can skip the callback caused by restoring the selection.
     */
    private int spinnerCheckCount = 0;
    /**
     * Set after the first chart bind, so later rebinds of the chart row, such as scrolling it back
     * on screen, skip the animation.
     */
    private boolean isChartBinded = false;
    private boolean isAbsencLogHeaderBinded = false;
    private ArrayAdapter<String> subjectSpinnerAdapter;
    private String TAG = AttachmentRecyclerAdapter.class.getSimpleName();

    /**
     * The caller's list itself, not a copy; changes the caller makes are seen here, and
     * getItemCount reads its current size.
     */
    public List<Object> recyclerItems;

    /**
     * Highest position that has played the slide-in animation; starts at -1 so position 0 animates
     * on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Spinner index the header restores on each bind, and the value a new selection must differ
     * from before an event is posted; starts at the constructor argument.
     */
    private int spinnerSelection = 1;
    protected AttendanceLogRecyclerAdapter.OnItemClickListener mItemClickListener;

    public AttendanceLogRecyclerAdapter(Context context, ArrayAdapter<String> attendanceSpinnerAdapter, List<Object> items, int selectedSpinnerItem) {
        recyclerItems = items;
        this.subjectSpinnerAdapter = attendanceSpinnerAdapter;
        this.spinnerSelection = selectedSpinnerItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks the element's class in the order Attendance, AttendanceType, AttendanceLog;
        // anything else, for example a String, gives -1 and so the default row.
        return recyclerItems.get(position) instanceof Attendance ? CHART_VIEW :
                recyclerItems.get(position) instanceof AttendanceType ? ATTENDANCELOG_HEADER :
                        recyclerItems.get(position) instanceof AttendanceLog ? ATTENDANCELOG_VIEW : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case CHART_VIEW:
                v = inflater.inflate(R.layout.attendancechart, parent, false);
                viewHolder = new AttendanceLogRecyclerAdapter.AttendanceChartViewHolder(v);
                break;

            case ATTENDANCELOG_HEADER:
                v = inflater.inflate(R.layout.attendancelogheader, parent, false);
                viewHolder = new AttendanceLogRecyclerAdapter.AttendanceLogHeaderViewHolder(v);
                break;
            case ATTENDANCELOG_VIEW:
                v = inflater.inflate(R.layout.attendacelog_item, parent, false);
                viewHolder = new AttendanceLogRecyclerAdapter.AttendanceLogViewHolder(v);
                break;

            default:
                // Unknown kinds still get a holder, so every element has a row; the bind step
                // fills it with the no-absent-logs text.
                View defaultRecyclerView = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewHolder = new DefaultRecyclerViewHolder(defaultRecyclerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case CHART_VIEW:
                AttendanceChartViewHolder attendanceChartViewHolder = (AttendanceLogRecyclerAdapter.AttendanceChartViewHolder) holder;
                configureChartView(attendanceChartViewHolder, position);
                break;

            case ATTENDANCELOG_HEADER:
                AttendanceLogHeaderViewHolder attendanceLogHeaderViewHolder = (AttendanceLogRecyclerAdapter.AttendanceLogHeaderViewHolder) holder;
                configureAttendanceLogHeaderView(attendanceLogHeaderViewHolder, position);
                break;

            case ATTENDANCELOG_VIEW:
                AttendanceLogViewHolder attendanceLogViewHolder = (AttendanceLogRecyclerAdapter.AttendanceLogViewHolder) holder;
                configureAttendanceLog(attendanceLogViewHolder, position);
                break;

            default:
                DefaultRecyclerViewHolder defaultRecyclerViewHolder = (DefaultRecyclerViewHolder) holder;
                defaultRecyclerViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.message_no_absent_logs_found));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // A row animates only when it lies beyond every position animated so far: binding
        // positions 0, 1, 2 animates each, but scrolling back to 1 does not, since lastPosition is
        // already 2.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(myCamuApp, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * bind view with chart, animated only on the first bind
     *
     * @param attendanceChartViewHolder
     * @param position
     */
    private void configureChartView(AttendanceChartViewHolder attendanceChartViewHolder, int position) {
        Attendance attendance = (Attendance) recyclerItems.get(position);
        // Bar data is rebuilt from the attendance's subject list on every bind, so a rebind shows
        // the current subjects.
        attendanceChartViewHolder.subjectWiseChart.setData(getBarChartData(attendance.getSubjectList()));
        attendanceChartViewHolder.subjectWiseChart.setDescription("");
        attendanceChartViewHolder.subjectWiseChart.setEnabled(false);
        attendanceChartViewHolder.subjectWiseChart.getAxisRight().setAxisMaxValue(119);
        attendanceChartViewHolder.subjectWiseChart.getAxisLeft().setAxisMaxValue(119);
        if (!isChartBinded) {
            attendanceChartViewHolder.subjectWiseChart.animateXY(2000, 2000);
            attendanceChartViewHolder.subjectWiseChart.invalidate();
        }
        // Set after the check, so only the first chart bind in this adapter's life animates and
        // invalidates.
        isChartBinded = true;
    }

    /***
     * bind view with header; spinner selections after the initial one post an AttendanceSelectionEvent
     *
     * @param attendanceLogHeaderViewHolder
     * @param position
     */
    private void configureAttendanceLogHeaderView(AttendanceLogHeaderViewHolder attendanceLogHeaderViewHolder, int position) {
        final Spinner subjectSpinner = attendanceLogHeaderViewHolder.subjectSpinner;
        // Reset before the spinner is restored, so the callback from the restored selection counts
        // as the first one.
        spinnerCheckCount = 0;
        isAbsencLogHeaderBinded = true;
        subjectSpinner.setAdapter(subjectSpinnerAdapter);
        subjectSpinner.setPrompt(myCamuApp.getResources().getString(R.string.select_attendance));
        // Restores the last chosen index so a recycled or rebuilt header shows the same subject;
        // the listener set next replaces any listener from an earlier bind.
        subjectSpinner.setSelection(spinnerSelection);
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinnerCheckCount++;
                // Only the second and later callbacks that leave the restored position count as
                // user choices (a rebind may report the restored position more than once). Each
                // one stores the position so the next bind restores it, then posts the event.
                if (spinnerCheckCount > 1 && position != spinnerSelection) {
                    AttendanceSelectionEvent attendanceSelectionEvent = new AttendanceSelectionEvent();
                    attendanceSelectionEvent.setPosition(position);
                    spinnerSelection = position;
                    EventBus.getDefault().post(attendanceSelectionEvent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * bind view with absent log
     */
    private void configureAttendanceLog(AttendanceLogViewHolder holder, int position) {
        AttendanceLog attendanceLog = (AttendanceLog) recyclerItems.get(position);
        String attType = "Attendance";
        String dateDay = "";
        // The parse pattern expects milliseconds and literal T and Z; the dd pattern gives the
        // two-digit day for the circle, and MMM-yy gives a short month name and two-digit year.
        final MyCamuSimpleDateFormat simpleDateFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        final MyCamuSimpleDateFormat dateFormat = new MyCamuSimpleDateFormat("dd");
        final MyCamuSimpleDateFormat monthFormat = new MyCamuSimpleDateFormat("MMM-yy");
        // If the date does not match the pattern, the month text is not set here and the circle
        // gets an empty label, since dateDay keeps its empty start value.
        try {
            Date dt = simpleDateFormat.parse(attendanceLog.getForDate());
            holder.txtMonthYear.setText(monthFormat.format(dt));
            dateDay = dateFormat.format(dt);
        } catch (ParseException e) {
        }
        // Known type codes map to localized labels; a null or unrecognised code keeps the plain
        // Attendance label set above.
        if (attendanceLog.getAttType() != null) {
            if (attendanceLog.getAttType().equals("DayAtt")) {
                attType = myCamuApp.getResources().getString(R.string.day_attendance);
            } else if (attendanceLog.getAttType().equals("MornAtt")) {
                attType = myCamuApp.getResources().getString(R.string.morning_attendance);
            } else if (attendanceLog.getAttType().equals("AftnAtt")) {
                attType = myCamuApp.getResources().getString(R.string.afternoon_attendance);
            } else if (attendanceLog.getAttType().equals("PerAtt")) {
                attType = myCamuApp.getResources().getString(R.string.period_attendance);
            }
        }
        holder.txtAttendanceType.setText(attType);
        // The time is shown in parentheses when present and hidden with GONE otherwise, so a
        // recycled row does not keep an earlier row's time.
        if (attendanceLog.getFrTime() != null) {
            holder.txtTime.setVisibility(View.VISIBLE);
            holder.txtTime.setText("(" + attendanceLog.getFrTime() + ")");
        } else {
            holder.txtTime.setVisibility(View.GONE);
        }
        final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        // The colour is derived from the raw date string, so rows for the same date get the same
        // circle colour.
        final int textColor = colorGenerator.getColor(attendanceLog.getForDate());
        final TextDrawable textDrawable = TextDrawable.builder().buildRound(dateDay, textColor);
        holder.imageDate.setImageDrawable(textDrawable);
        // Only log rows pass through setAnimation, so only their positions advance lastPosition.
        setAnimation(holder.itemView, position);
    }

    /**
     * Builds one data set with one bar per subject, in list order, at x index 0, 1, 2 and so on.
     * Example: subjects with percentages 80 and null and codes MTH and null give entries (80, 0)
     * and (0, 1) with labels MTH and -. An empty list gives a data set with no bars.
     */
    public BarData getBarChartData(List<AttendanceSubject> attendanceSubjects) {
        ArrayList<String> xAxis = new ArrayList<>();
        int i = 0;
        ArrayList<BarEntry> yAxis = new ArrayList<>();

        for (AttendanceSubject attendanceSubject : attendanceSubjects) {
            float overAllPercentage = 0f;
            if (attendanceSubject.getOvrAllPrcntg() != null) {
                overAllPercentage = attendanceSubject.getOvrAllPrcntg().floatValue();
            }
            yAxis.add(new BarEntry(overAllPercentage, i));
            xAxis.add(attendanceSubject.getSubjCd() != null ? attendanceSubject.getSubjCd() : "-");
            i++;
        }

        BarDataSet barDataSet = new BarDataSet(yAxis, "Subjects");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(xAxis, dataSets);
        // Values are drawn on the bars, formatted by the app's percent formatter.
        barData.setValueFormatter(new MyCamuPercentFormatter());
        barData.setDrawValues(true);
        return barData;
    }

    public void setOnItemClickListener(AttendanceLogRecyclerAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class AttendanceChartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected HorizontalBarChart subjectWiseChart;

        public AttendanceChartViewHolder(View itemView) {
            super(itemView);
            subjectWiseChart = (HorizontalBarChart) itemView.findViewById(R.id.subjectWiseChart);
        }

        @Override
        public void onClick(View view) {
        }

    }

    class AttendanceLogHeaderViewHolder extends RecyclerView.ViewHolder {
        protected Spinner subjectSpinner;
        protected TextView txtNoAbsentLog;

        public AttendanceLogHeaderViewHolder(View itemView) {
            super(itemView);
            subjectSpinner = (Spinner) itemView.findViewById(R.id.subjectSpinner);
            txtNoAbsentLog = (TextView) itemView.findViewById(R.id.txtNoAbsentLog);
            subjectSpinner.setVisibility(View.GONE);
            // Spinner visibility is decided once, when the holder is created: it stays hidden
            // unless the app's attendance exists and getIsPerAttPrst is true, and binds never
            // change it.
            if (myCamuApp.getAttendance() != null && myCamuApp.getAttendance().getIsPerAttPrst()) {
                subjectSpinner.setVisibility(View.VISIBLE);
            }
        }
    }

    class AttendanceLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String TAG = AttendanceLogViewHolder.class.getSimpleName();
        protected TextView txtMonthYear;
        protected TextView txtAttendanceType;
        protected TextView txtTime;
        protected ImageView imageDate;

        public AttendanceLogViewHolder(View itemView) {
            super(itemView);
            txtMonthYear = (TextView) itemView.findViewById(R.id.txtMonthYear);
            txtAttendanceType = (TextView) itemView.findViewById(R.id.txtAttendanceType);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            imageDate = (ImageView) itemView.findViewById(R.id.circle_imgView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
