/*
 * Shows a scrollable strip of the days of one month and, below it, the teaching content a server
 * returns for a chosen date. The arrows and the picker dialog each recompute serverDate, rebuild
 * the day strip with getDaysofMonth and setMontlyCalendarAdapter, and start a new
 * TeachingPlanAsyncTask. An AppntDatePickedEvent only recomputes serverDate and reloads. The task
 * posts the current student's Progression plus serverDate as JSON and parses the reply with Gson
 * into TeachingContentWrapper. On the UI thread it then fills the content list, or shows the error
 * layout and an alert. The month and day fields, serverDate and teachingContentList are mutable
 * state shared by these handlers, so each handler must set them before the task reads them.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.MonthlyCalendarAdapter;
import com.milevel.camu.mycamuapp.adapters.TeachingContentAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.models.CalendarMonth;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TeachingContent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeachingContentFragment extends Fragment {

    /**
     * One shared instance is returned by getInstance; its views and fields are reassigned each
     * time onCreateView runs.
     */
    private static TeachingContentFragment fragment = new TeachingContentFragment();
    /**
     * The c fields track the displayed month (cMonth is 0-based, 0..11 once wrapped), its year and
     * the remembered day; the f fields hold today's date as the picker's starting value.
     */
    private int cDay,cMonth,cYear, fDay, fMonth,fYear ;
    private Calendar calendar;
    private TextView  dateTextView;
    private RecyclerView teachingRecyclerView, dateRecyclerView ;
    /**
     * dateFormat parses the d-M-yyyy strings built in this class; SimpleDateFormat is lenient by
     * default, so an out-of-range month rolls into the neighbouring year instead of failing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"), df;
    private MyCamuSimpleDateFormat mSimpleDateFormat;
    private ImageView nextMonthImageView, prevMonthImageView;
    /**
     * serverDate is the date sent with every request; getPostQuery reads it, so it must be set
     * before a TeachingPlanAsyncTask runs.
     */
    private String curDate, gDate, serverDate;
    private ProgressBar mProgressBar;
    private TeachingContentAdapter teachingContentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TeachingContentWrapper teachingContentWrapper;
    /**
     * The quoted T and Z are literal text, so the result is the parsed local midnight in the
     * default time zone, shaped like yyyy-MM-ddT00:00:00.000Z.
     */
    private SimpleDateFormat serverDateFormat  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );
    private Date cDate , pDate;
    private Constants constants = new Constants();
    private Progression progression = new Progression();
    private List<TeachingContent> teachingContentList = new ArrayList<TeachingContent>();
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * 1-based month whose cDay is highlighted when no first-day rule applies; set to today's month
     * on creation and moved by the picker.
     */
    private int sMonth;
    private CalendarMonth calendarMonth = new CalendarMonth();
    private List<CalendarMonth> calendarMonthList;
    private MonthlyCalendarAdapter calendarAdapter;
    /**
     * isFirstDaySelected makes the strip highlight day 1 after an arrow or picker action;
     * isFromPicker makes getDaysofMonth highlight the picked day once and is then cleared.
     */
    private boolean isFirstDaySelected = false, isFromPicker = false;
    private LinearLayout errLayout;

    public static TeachingContentFragment getInstance(){
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teaching_content, container, false);

        df = new SimpleDateFormat("MMMM - yyyy");
        dateTextView = (TextView) root.findViewById(R.id.datEditText);
        teachingRecyclerView = (RecyclerView) root.findViewById(R.id.teachingRecyclerView);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        prevMonthImageView = (ImageView) root.findViewById(R.id.prevMonth);
        nextMonthImageView = (ImageView) root.findViewById(R.id.nextMonth);
        dateRecyclerView = (RecyclerView) root.findViewById(R.id.dateRecyclerView);
        errLayout = (LinearLayout) root.findViewById(R.id.linearErrormsg);
        DividerItemDecoration divider = new DividerItemDecoration(teachingRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycleritemdivider));
        teachingRecyclerView.addItemDecoration(divider);

        dateTextView.setPaintFlags(dateTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Today's date seeds cDay, cMonth and cYear; sMonth is the 1-based month, so gDate reads
        // like 5-3-Y before it is parsed back into a Date for serverDate.
        calendar = Calendar.getInstance();
        cDate = Calendar.getInstance().getTime();
        //get current month...
        curDate = df.format(cDate);
        dateTextView.setText(curDate);
        //get current date & month..
        cDay = calendar.get(Calendar.DAY_OF_MONTH);
        cMonth = calendar.get(Calendar.MONTH);
        cYear = calendar.get(Calendar.YEAR);

        sMonth = cMonth+1;

        gDate = cDay + "-" + sMonth + "-" + cYear;

        try {
            pDate = dateFormat.parse(gDate);
            serverDate = serverDateFormat.format(pDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The strip list must be built first, because setMontlyCalendarAdapter is handed the
        // calendarMonthList that getDaysofMonth just created.
        getDaysofMonth();
        setMontlyCalendarAdapter(calendarMonthList);

        // Strip items are indexed by day minus one, so day 5 scrolls to position 4.
        dateRecyclerView.smoothScrollToPosition(cDay-1);

        prevMonthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serverDate is derived before cMonth wraps. From January, cMonth becomes -1 and
                // gDate is 1-0-Y, which the lenient parse turns into 1 December of Y-1, matching
                // the wrapped month and year below.
                cMonth = cMonth - 1;
                isFirstDaySelected = true;
                gDate = "1"+ "-" + (cMonth+1) + "-" + cYear;
                try {
                    pDate = dateFormat.parse(gDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                serverDate = serverDateFormat.format(pDate);

                if( cMonth < 0) {
                    cMonth = 11;
                    cYear = cYear -1;
                }
                // getMonthname needs cMonth already wrapped into 0..11, otherwise it returns an
                // empty string.
                dateTextView.setText(getMonthname(cMonth)+", "+cYear);

                getDaysofMonth();
                setMontlyCalendarAdapter(calendarMonthList);
                TeachingPlanAsyncTask teachingPlanAsyncTask = new TeachingPlanAsyncTask();
                teachingPlanAsyncTask.execute();
            }
        });
        nextMonthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going past December gives gDate 1-13-Y, which leniently parses to 1 January of
                // Y+1; cMonth and cYear then wrap to match.
                cMonth = cMonth + 1;
                isFirstDaySelected = true;
                gDate = "1"+ "-" + (cMonth+1) + "-" + cYear;
                try {
                    pDate = dateFormat.parse(gDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                serverDate = serverDateFormat.format(pDate);

                if( cMonth > 11) {
                    cMonth = 0;
                    cYear = cYear + 1;
                }
                dateTextView.setText(getMonthname(cMonth)+", "+cYear);

                getDaysofMonth();
                setMontlyCalendarAdapter(calendarMonthList);
                TeachingPlanAsyncTask teachingPlanAsyncTask = new TeachingPlanAsyncTask();
                teachingPlanAsyncTask.execute();
            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFDate();
            }
        });

        // Initial load for today's date; it runs after serverDate has been set above.
        TeachingPlanAsyncTask teachingPlanAsyncTask = new TeachingPlanAsyncTask();
        teachingPlanAsyncTask.execute();

        return root;
    }

    /**
     * A new adapter is created on each call rather than updating the old one, so the strip always
     * shows the latest calendarMonthList.
     */
    private void setMontlyCalendarAdapter(List<CalendarMonth> calendarMonthList) {
        calendarAdapter = new MonthlyCalendarAdapter(calendarMonthList, getActivity());
        dateRecyclerView.setAdapter(calendarAdapter);
    }

    /**
     * Gson target for a reply holding an output object with a data array; the field names must
     * match the JSON keys for parsing to fill them.
     */
    class TeachingContentWrapper {
        DataOutput output;

        public TeachingContentWrapper() {
        }

        public DataOutput getOutput() {
            return output;
        }
    }

    class DataOutput {
        List<TeachingContent> data;

        public DataOutput() {
        }

        public List<TeachingContent> getData() {
            return data;
        }

        public void setData(List<TeachingContent> data) {
            this.data = data;
        }
    }

    /**
     * Opens a date picker at today's date and sets both selection flags so the rebuilt strip
     * highlights the picked day. On a pick, the handler derives serverDate, moves cMonth, cYear
     * and cDay to the chosen date, rebuilds and scrolls the strip, and reloads content. For
     * example, day 15 of month index 2 gives gDate 15-3-Y and scrolls to position 14.
     */
    private void getFDate(){
        final Calendar c = Calendar.getInstance();
        fDay = c.get(Calendar.DAY_OF_MONTH);
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        isFirstDaySelected = true;
        isFromPicker = true;

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme ,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int  monthOfYear, int dayOfMonth) {
                        // monthOfYear from the picker is 0-based, hence the +1 for the d-M-yyyy
                        // string.
                        gDate = dayOfMonth + "-" + (monthOfYear+1) + "-" + year;
                        try {
                            pDate = dateFormat.parse(gDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        serverDate = serverDateFormat.format(pDate);
                        dateTextView.setText(getMonthname(monthOfYear)+", "+year);

                        cMonth = monthOfYear;
                        cYear = year;
                        cDay = dayOfMonth;

                        getDaysofMonth();
                        setMontlyCalendarAdapter(calendarMonthList);
                        dateRecyclerView.smoothScrollToPosition(cDay-1);
                        TeachingPlanAsyncTask teachingPlanAsyncTask = new TeachingPlanAsyncTask();
                        teachingPlanAsyncTask.execute();
                    }
                }, fYear, fMonth, fDay);
        datePickerDialog.show();
    }

    /**
     * Maps a 0-based month index to its string resource; any value outside 0..11 yields an empty
     * string.
     */
    private String getMonthname(int month){
        String monthname = "";
        if(month == 0){
            monthname = getResources().getString(R.string.jan);
        }
        else if(month == 1){
            monthname = getResources().getString(R.string.feb);
        }
        else if(month == 2){
            monthname = getResources().getString(R.string.mar);
        }
        else if(month == 3){
            monthname = getResources().getString(R.string.apr);
        }
        else if(month == 4){
            monthname = getResources().getString(R.string.may);
        }
        else if(month == 5){
            monthname = getResources().getString(R.string.june);
        }
        else if(month == 6){
            monthname = getResources().getString(R.string.july);
        }
        else if(month == 7){
            monthname = getResources().getString(R.string.august);
        }
        else if(month == 8){
            monthname = getResources().getString(R.string.sep);
        }
        else if(month == 9){
            monthname = getResources().getString(R.string.oct);
        }
        else if(month == 10){
            monthname = getResources().getString(R.string.nov);
        }
        else if(month == 11){
            monthname = getResources().getString(R.string.dec);
        }
        return monthname;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for AppntDatePickedEvent only while the fragment is resumed; the unregister in
        // onPause keeps the registration balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches teaching content off the UI thread. The Integer result is a status code: 100 means
     * data was found, 0 means the server answered without a data list, 1 means an HTTP error or
     * exception, and -1 means no network.
     */
    public class TeachingPlanAsyncTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... strings) {
            String resValue;
            String postQuery;
            int output = 0;

            // With no network no request is sent, and the list stays empty as onPreExecute left
            // it.
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    postQuery = getPostQuery(progression);
                    HttpRequest request = HttpRequest.post(constants.getPOST_TEACHING_CONTENT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postQuery);

                    if(request.ok()){
                        resValue = request.body();
                        Gson gson = new GsonBuilder().create();
                        // A reply missing output or data leaves the wrapper's fields null, which
                        // the check below treats as no data.
                        teachingContentWrapper = gson.fromJson(resValue, TeachingContentWrapper.class);
                        // teachingContentList is replaced only here. On any other result it stays
                        // empty from onPreExecute, and onPostExecute shows the no-records message.
                        if(teachingContentWrapper != null && teachingContentWrapper.getOutput() != null && teachingContentWrapper.getOutput().getData() != null ){
                            teachingContentList = teachingContentWrapper.getOutput().getData();
                            output = 100;
                        }else {
                            output = 0;
                        }
                    }else {
                        output = 1;
                    }
                } catch (Exception e) {
                    output = 1;
                    e.printStackTrace();
                }
            }else {
                output = -1;
            }
            return output;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progression is read on the UI thread before the request, so doInBackground works on
            // a fixed value. The list is reset so results from an earlier date are not shown.
            progression = myCamuApp.getProgessionForCurrentStudent();
            teachingContentList = new ArrayList<TeachingContent>();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);

            // Visibility follows the list size, not the status code: a successful reply with an
            // empty data array gives status 100, so it shows the error layout with no dialog.
            if(teachingContentList.size()>0){
                teachingRecyclerView.setVisibility(View.VISIBLE);
                errLayout.setVisibility(View.GONE);
                // The adapter and the vertical layout manager are recreated on every load.
                teachingContentAdapter = new  TeachingContentAdapter(getActivity(), teachingContentList);
                teachingRecyclerView.setAdapter(teachingContentAdapter);
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                teachingRecyclerView.setLayoutManager(mLinearLayoutManager);

            }else {
                teachingRecyclerView.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
            }

            // Every code but 100 raises a dialog.
            if(integer == -1){
                shwInfo(R.string.no_network);
            }
            if(integer == 0 || integer == 1){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * isAdded guards against the task finishing after the fragment has left its activity, when
     * getActivity() would return null.
     */
    public void shwInfo(int shwString) {
        if(isAdded()) {
            new BottomDialog.Builder(getActivity())
                    .setTitle(R.string.alert_label)
                    .setContent(shwString)
                    .setPositiveText(R.string.reg_ok)
                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .show();
        }
    }

    /**
     * Builds the request body by copying the student's identifiers into a new Progression and
     * adding serverDate, leaving the shared progression unchanged, then serializes it with Gson.
     */
    public String getPostQuery(Progression progression) {
        Progression request = new Progression();
        request.setDeptID(progression.getDeptID());
        request.setInId(progression.getInId());
        request.setAcYr(progression.getAcYr());
        request.setSecID(progression.getSecID());
        request.setSemID(progression.getSemID());
        request.setStudID(progression.getStuID());
        request.setPrID(progression.getPrID());
        request.setCrID(progression.getCrID());
        request.setDate(serverDate);
        request.setIsFE(progression.getIsFE());
        return new Gson().toJson(request, Progression.class);
    }

    /**
     * Rebuilds calendarMonthList with one entry per day of cMonth/cYear. Each entry holds the
     * two-digit day, the short weekday name and a month-year key such as 3-Y, and the method also
     * decides which entry is highlighted. As a side effect, the shared calendar is left on the
     * last day of that month.
     */
    private void getDaysofMonth() {

        int cIMonth = cMonth + 1;
        calendar.set(Calendar.MONTH,cMonth);
        calendar.set(Calendar.YEAR, cYear);
        // Day is set to 1 before the maximum is read, so a carried-over day such as 31 cannot roll
        // a shorter month forward.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);

        final SimpleDateFormat df = new SimpleDateFormat("dd");
        final MyCamuSimpleDateFormat dayOfWeek = new MyCamuSimpleDateFormat("E");
        new MyCamuSimpleDateFormat("MM-yyyy");
        calendarMonthList = new ArrayList<>();

        for (int i = 0; i < maxDay; i++) {

            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            calendarMonth = new CalendarMonth();
            calendarMonth.setDate(df.format(calendar.getTime()));
            calendarMonth.setDay(dayOfWeek.format(calendar.getTime()));
            calendarMonth.setMonthyear(cIMonth+"-"+cYear);
            // Priority rules: after an arrow or picker action, day 1 is highlighted and the
            // remembered cDay is not. Otherwise cDay is highlighted only when this month is
            // sMonth, as on the first load.
            if(isFirstDaySelected && i == 0){
                calendarMonth.setSelected(true);
            }else if(Integer.parseInt(df.format(calendar.getTime())) == cDay && isFirstDaySelected){
                calendarMonth.setSelected(false);
            } else if(Integer.parseInt(df.format(calendar.getTime())) == cDay && cIMonth == sMonth){
                calendarMonth.setSelected(true);
            }else {
                calendarMonth.setSelected(false);
            }

            // The picker case overrides the rules above: sMonth moves to this month and only the
            // entry equal to cDay is highlighted. The flag is cleared at that match, so later days
            // in the loop fall back to the first-day rules.
            if(isFromPicker){
                sMonth = cIMonth;
                if(Integer.parseInt(df.format(calendar.getTime())) == cDay && cIMonth == sMonth){
                    isFromPicker = false;
                    calendarMonth.setSelected(true);
                }else {
                    calendarMonth.setSelected(false);
                }
            }

            calendarMonthList.add(calendarMonth);
        }
    }

    /**
     * EventBus delivers AppntDatePickedEvent here by its onEvent naming convention. A dd-MM-yyyy
     * date string sets serverDate and reloads content without rebuilding the day strip; if parsing
     * fails, the previous serverDate is sent.
     */
    public void onEvent(AppntDatePickedEvent appntDatePickedEvent){
        mSimpleDateFormat = new MyCamuSimpleDateFormat("dd-MM-yyyy");
        try {
            pDate = mSimpleDateFormat.parse(appntDatePickedEvent.getDateChosen());
            serverDate = serverDateFormat.format(pDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        TeachingPlanAsyncTask teachingPlanAsyncTask = new TeachingPlanAsyncTask();
        teachingPlanAsyncTask.execute();
    }
}
