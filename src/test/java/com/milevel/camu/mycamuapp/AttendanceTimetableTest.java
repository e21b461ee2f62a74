/*
 * Runs the main screen's attendance, timetable and teaching-content tabs end to end under
 * Robolectric against an InstitutionServer started fresh for every test. Each test may first edit
 * the server's records or routes, then signs in, opens a tab through the shared support helpers,
 * waits until the loaded data reaches the views, and compares the texts of rows, charts and
 * spinners with expected values. start() switches the default time zone to UTC and stop() restores
 * it. As a result, the app's idea of today matches the day(), month() and date() helpers, which
 * always count days from today in UTC. Record edits always come before signIn in these tests.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.milevel.camu.mycamuapp.util.TeachingContentActivity;
import com.milevel.camu.mycamuapp.util.TeachingContentFragment;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.row;
import static com.milevel.camu.mycamuapp.AppTestSupport.rows;
import static com.milevel.camu.mycamuapp.AppTestSupport.openTab;
import static com.milevel.camu.mycamuapp.AppTestSupport.settle;
import static com.milevel.camu.mycamuapp.AppTestSupport.signIn;
import static com.milevel.camu.mycamuapp.AppTestSupport.startServer;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Issue 7: attendance, timetable and teaching content from the main screen's tabs, against the
 * server stand-in (student STU01, section SEC-A; the data's dates are offsets from today, UTC).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTimetableTest {

    /**
     * Created in start() and stopped in stop(), so each test gets its own server; tests read, edit
     * and reroute its records through it.
     */
    private InstitutionServer server;
    /**
     * The default time zone as it was before start() replaced it, kept so stop() can put it back
     * for whatever runs later in the same JVM.
     */
    private TimeZone zone;

    @Before
    public void start() {
        // The server resolves its day offsets in UTC; the app's "today" follows the default zone.
        zone = TimeZone.getDefault();
        // Set before the server starts, so every date the app computes during the test falls on
        // the same calendar day the helpers use.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
        // Restored after the server is stopped; without this, the UTC default would leak into
        // later test classes.
        TimeZone.setDefault(zone);
    }

    // ---- attendance ----

    @Test
    public void attendanceTabShowsOverallPercentageOfTheMarks() {
        MainActivity main = signIn();
        View tab = openTab(main, R.string.pager_title_attendance, AttendanceFragment.class).getView();
        PieChart pie = (PieChart) tab.findViewById(R.id.overAllPerChart);
        waitUntil("the pie", () -> pie.getData() != null);

        // 24 of STU01's 32 marks are present.
        assertEquals("Overall 75%", pie.getCenterText());
        assertEquals(main.getResources().getColor(R.color.colorSecondaryText), pie.getCenterTextColor());
        // The two slices are the present and absent shares: 24 of 32 is 75, leaving 25.
        assertEquals(asList(75f, 25f), values(pie.getData().getDataSet().getYVals()));
        // The only texts gathered from the tab are the academic year and the term, in that order.
        assertEquals(asList("2026-2027", "Term 1"), texts(tab));
    }

    @Test
    public void attendanceDetailShowsSubjectChartAndAbsencesOfThePickedEntry() {
        MainActivity main = signIn();
        AttendanceDetailActivity detail = openAttendanceDetail(main);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.attendanceLogsRecyclerList);
        // The chart, the selector, then the first subject's (ART101) one absence.
        waitUntil("the first subject's absences", () -> list.getAdapter().getItemCount() == 3);

        // The detail screen writes the same overall share with one decimal and a space, unlike the
        // pie's "Overall 75%".
        assertEquals("75.0 %", ((TextView) detail.findViewById(R.id.txtOverallPercent)).getText().toString());
        BarData bars = ((HorizontalBarChart) row(list, 0).findViewById(R.id.subjectWiseChart)).getData();
        // One bar per subject, ordered by code; each value pairs with the code at the same index,
        // so SCI101 is at 50.
        assertEquals(asList("ART101", "ENG101", "MAT101", "SCI101"), bars.getXVals());
        assertEquals(asList(75f, 100f, 75f, 50f), values(bars.getDataSets().get(0).getYVals()));
        Spinner spinner = spinner(list);
        List<String> entries = new ArrayList<>();
        // Spinner has no list getter, so the entries are read one position at a time: three
        // attendance kinds first, then one entry per subject.
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        assertEquals(asList("Day", "Morning", "Afternoon", "ART101 - Art", "ENG101 - English",
                "MAT101 - Mathematics", "SCI101 - Science"), entries);
        // The initial selection is the first subject (index 3), not "Day", which is why the log
        // starts with ART101's absence.
        assertEquals("ART101 - Art", spinner.getSelectedItem());
        // An absence row shows the month of today-9 as MMM-yy, the kind "Period", and the period's
        // start time in parentheses.
        assertEquals(asList(month(-9), "Period", "(09:45)"), texts(row(list, 2)));

        // Index 5 is "MAT101 - Mathematics" in the entry list above; the spinner is fetched again
        // because the selector row may have been rebound.
        spinner(list).setSelection(5);
        // shownRow yields an empty list while row 2 is not laid out, so the wait keeps polling
        // instead of failing.
        waitUntil("Mathematics' absence", () -> shownRow(list, 2).contains("(09:00)"));
        assertEquals(asList(month(-3), "Period", "(09:00)"), texts(row(list, 2)));

        // Day absences have no period time: a reused row must not keep the subject's.
        spinner(list).setSelection(0);
        // "Day" has two absences, so the count is the chart row, the selector row and those two.
        waitUntil("the day absences", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(asList(month(-2), "Day"), texts(row(list, 2)));
        assertEquals(asList(month(-7), "Day"), texts(row(list, 3)));

        // Back from the detail screen must land on the main screen with the attendance page still
        // current.
        detail.onBackPressed();
        MainActivity back = follow(detail, MainActivity.class);
        ViewPager pager = (ViewPager) back.findViewById(R.id.pager);
        assertEquals(back.getString(R.string.pager_title_attendance),
                pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    public void withoutPeriodMarksTheLogListsDayMorningAndAfternoonAbsences() {
        // Drops STU01's period-type marks, leaving only day, morning and afternoon marks, so no
        // subject chart or subject entries can be built.
        server.records().remove("attendance", m -> "STU01".equals(Records.str(m, "StuID"))
                && "PerAtt".equals(Records.str(m, "AttType")));
        AttendanceDetailActivity detail = openAttendanceDetail(signIn());
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.attendanceLogsRecyclerList);
        // Five rows: the selector row plus four absences.
        waitUntil("the absences", () -> list.getAdapter().getItemCount() == 5);

        // No chart row; the selector row has nothing to pick from, so it shows no spinner.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.subjectSpinner).getVisibility());
        // Without the chart row, the selector is row 0 and the absences follow from row 1, newest
        // first (today-2, -7, -12, -13).
        assertEquals(asList(month(-2), "Day"), texts(row(list, 1)));
        assertEquals(asList(month(-7), "Day"), texts(row(list, 2)));
        assertEquals(asList(month(-12), "Morning"), texts(row(list, 3)));
        assertEquals(asList(month(-13), "Afternoon"), texts(row(list, 4)));
    }

    @Test
    public void refreshWithoutAProgressionStopsTheSpinner() {
        // With no progression for STU01, the tab has nothing to load on refresh.
        server.records().remove("progressions", p -> "STU01".equals(Records.str(p, "StuID")));
        AttendanceFragment tab = openTab(signIn(), R.string.pager_title_attendance, AttendanceFragment.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh_layout);
        // A pull shows the spinner and then asks the tab to refresh.
        swipe.setRefreshing(true);
        // onRefresh is called directly after the spinner is turned on, as a pull gesture would do;
        // the tab must still turn the spinner off when there is nothing to load.
        tab.onRefresh();
        settle();
        assertFalse(swipe.isRefreshing());
    }

    // ---- timetable and teaching plan ----

    @Test
    public void timetableTabListsTheWeekByDay() {
        RecyclerView list = timetable(signIn());
        // Five days and ten periods, the break included.
        assertEquals(15, list.getAdapter().getItemCount());
        // Row 0 is Monday's header, and rows 1 to 3 are its periods, ending with the break.
        assertEquals(asList("Monday"), texts(row(list, 0)));
        assertEquals(asList("MAT101 - Mathematics", "09:00 - 09:45", "Ms. Rivera", "Room 101 - Main Block(Full class)",
                "Teaching plan"), texts(row(list, 1)));
        // A period held in several rooms lists each room with its batch, joined by a comma and a
        // line break.
        assertEquals(asList("SCI101 - Science", "09:45 - 10:30", "Mr. Chen",
                "Science Lab - Lab Block(Batch 1),\nScience Lab 2(Batch 2)", "Teaching plan"), texts(row(list, 2)));
        // The break row has "-" for teacher and room and no teaching-plan link.
        assertEquals(asList("Break", "10:30 - 11:00", "-", "-"), texts(row(list, 3)));
        // The period row carries a subject icon drawable.
        assertNotNull(((android.widget.ImageView) row(list, 1).findViewById(R.id.imageSubject)).getDrawable());
        // Friday's header is row 13 and its only period is row 14; that room has no batch suffix.
        assertEquals(asList("Friday"), texts(row(list, 13)));
        assertEquals(asList("ART101 - Art", "09:00 - 09:45", "Mr. Okafor", "Art Studio - Arts Block", "Teaching plan"),
                texts(row(list, 14)));
    }

    @Test
    public void feTimetableComesFromTheStudentTimetableWithoutBreaks() {
        // Marks the progression as FE, so the timetable is built from the student timetable
        // instead of the section's.
        server.records().update("progressions", p -> "prog-01".equals(Records.str(p, "_id")),
                p -> p.addProperty("isFE", true));
        MainActivity main = signIn();
        RecyclerView list = timetable(main);
        // Fourteen rows and Tuesday at row 4: Monday has three periods here and no break rows
        // appear.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(asList("Monday"), texts(row(list, 0)));
        assertEquals(asList("Tuesday"), texts(row(list, 4)));
        assertEquals(asList("ENG101 - English", "11:00 - 11:45", "Mrs. Patel", "Room 101", "Teaching plan"),
                texts(row(list, 3)));

        // An FE plan request takes the section from the period.
        row(list, 3).performClick();
        // The click starts the plan screen from the main activity, so it is followed from there.
        RecyclerView plan = (RecyclerView) follow(main, TeachingSubjectDetailActivity.class).findViewById(R.id.subjectRecyclerView);
        waitUntil("the chapters", () -> plan.getAdapter() != null);
        assertEquals(asList("1. Prose", "A Letter to God", date(-1), "Completed"), texts(row(plan, 0)));
        // The FE request yields two chapter rows; the first one was finished yesterday.
        assertEquals(2, plan.getAdapter().getItemCount());
    }

    @Test
    public void timetableDayNameAndFabFollowTheScroll() {
        MainActivity main = signIn();
        RecyclerView list = timetable(main);
        View tab = openTab(main, R.string.pager_title_timetable, TimetableFragment.class).getView();
        FloatingActionButton fab = tab.findViewById(R.id.fab);
        assertNotNull(fab.getDrawable());

        // A short drag with Monday's last period (row 4) on top: Monday is still the day shown.
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        settle();
        // Moves the touch up by one pixel more than the touch slop from y=200, just enough to
        // count as a drag. With a slop of 8, y is 191 and the drag is 9 pixels.
        int y = 200 - ViewConfiguration.get(main).getScaledTouchSlop() - 1;
        long t = SystemClock.uptimeMillis();
        // Down, move, then up on the same x, spaced 500 ms apart.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
        // The few-pixel drag leaves Monday's last period as the first visible row.
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // The day switcher still names Monday, and the FAB stays visible after the drag.
        assertEquals("Monday", ((TextView) ((TextSwitcher) tab.findViewById(R.id.txtSwitcherCurrentDay)).getCurrentView()).getText());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void timetablePeriodOpensTheSubjectsTeachingPlan() {
        // The first chapter was planned for today-22 and finished on today-20.
        server.records().update("teachingPlan", c -> "tp-01".equals(Records.str(c, "_id")),
                c -> c.addProperty("TargDt", day(-22) + "T00:00:00.000Z"));
        MainActivity main = signIn();
        // Row 1 is Monday's first period, Mathematics, whose plan opens on click.
        timetable(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        TeachingSubjectDetailActivity plan = follow(main, TeachingSubjectDetailActivity.class);
        RecyclerView list = (RecyclerView) plan.findViewById(R.id.subjectRecyclerView);
        waitUntil("the chapters", () -> list.getAdapter() != null);

        // The plan screen's title is the subject shown on the timetable row.
        assertEquals("MAT101 - Mathematics", plan.getSupportActionBar().getTitle());
        assertEquals(5, list.getAdapter().getItemCount());
        // A completed chapter shows the day it was finished (today-20), not its planned day
        // (today-22).
        assertEquals(asList("1. Real Numbers", "Euclid's division lemma", date(-20), "Completed"), texts(row(list, 0)));
        // An unfinished chapter shows its planned day, today, instead.
        assertEquals(asList("2. Polynomials", "Zeros of a polynomial", date(0), "Yet to be completed"), texts(row(list, 2)));
        // A chapter without a planned day shows "-" and the status "Unplanned".
        assertEquals(asList("3. Linear Equations", "Graphical method", "-", "Unplanned"), texts(row(list, 4)));
    }

    // ---- teaching content ----

    @Test
    public void teachingContentTabShowsTheContentOfThePickedDay() {
        MainActivity main = signIn();
        View tab = openTab(main, R.string.pager_title_teaching_content, TeachingContentFragment.class).getView();
        RecyclerView content = (RecyclerView) tab.findViewById(R.id.teachingRecyclerView);
        waitUntil("today's content", () -> content.getAdapter() != null);

        // The month header uses SimpleDateFormat with the default locale and zone, which start()
        // set to UTC.
        assertEquals(new SimpleDateFormat("MMMM - yyyy").format(new java.util.Date()),
                ((TextView) tab.findViewById(R.id.datEditText)).getText().toString());
        // The day strip holds one row per day of the month, so today's row sits at its
        // day-of-month minus one; on the 15th it is index 14.
        View today = row((RecyclerView) tab.findViewById(R.id.dateRecyclerView), day(0).getDayOfMonth() - 1);
        // Day numbers are shown with two digits.
        assertEquals(String.format("%02d", day(0).getDayOfMonth()), ((TextView) today.findViewById(R.id.txtDate)).getText().toString());
        // The tick marks the picked day, today on first load.
        assertEquals(View.VISIBLE, today.findViewById(R.id.imgTick).getVisibility());
        assertEquals(2, content.getAdapter().getItemCount());
        assertEquals(asList("MAT101 - Mathematics", "2. Polynomials", "Zeros of a polynomial", date(0),
                "Yet to be completed", "View details"), texts(row(content, 0)));
        assertEquals(asList("SCI101 - Science", "1. Chemical Reactions", "Balancing equations", date(0),
                "Completed", "View details"), texts(row(content, 1)));

        // pickDay moves to the next month first when today+2 falls there.
        pickDay(tab, 2);
        waitUntil("the content of today+2", () -> content.getAdapter().getItemCount() == 1
                && shownRow(content, 0).contains("Indicators"));
        assertEquals(asList("SCI101 - Science", "2. Acids and Bases", "Indicators", date(2),
                "Yet to be completed", "View details"), texts(row(content, 0)));
        // Reloading for another day must not add a second item decoration.
        assertEquals(1, content.getItemDecorationCount());

        // A content row opens the plan of that row's subject.
        row(content, 0).performClick();
        TeachingSubjectDetailActivity plan = follow(main, TeachingSubjectDetailActivity.class);
        assertEquals("SCI101 - Science", plan.getSupportActionBar().getTitle());
    }

    @Test
    public void aDayWithoutContentShowsTheNoRecordsMessage() {
        View tab = openTab(signIn(), R.string.pager_title_teaching_content, TeachingContentFragment.class).getView();
        RecyclerView content = (RecyclerView) tab.findViewById(R.id.teachingRecyclerView);
        waitUntil("today's content", () -> content.getAdapter() != null);

        // No content exists for today+3.
        pickDay(tab, 3);
        View message = tab.findViewById(R.id.linearErrormsg);
        waitUntil("the no-records message", () -> message.getVisibility() == View.VISIBLE);
        // While the message shows, the list is hidden.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(asList("No records found."), texts(message));
    }

    @Test
    public void contentRowsShowTheirOwnChaptersAndTheCompletionOfAFinishedPlan() {
        // Every chapter of SEC-A is planned for today; the last one has no names.
        server.records().update("teachingPlan", c -> "SEC-A".equals(Records.str(c, "SecID")),
                c -> c.addProperty("TargDt", day(0) + "T00:00:00.000Z"));
        // Removing both names from tp-10 checks that a recycled row drops the texts of the chapter
        // it showed before.
        server.records().update("teachingPlan", c -> "tp-10".equals(Records.str(c, "_id")), c -> {
            c.remove("ChapNm");
            c.remove("SubChapNm");
        });
        View tab = openTab(signIn(), R.string.pager_title_teaching_content, TeachingContentFragment.class).getView();
        RecyclerView content = (RecyclerView) tab.findViewById(R.id.teachingRecyclerView);
        waitUntil("today's content", () -> content.getAdapter() != null);

        // Row by row, so the last row takes a holder that showed another chapter.
        List<String> shown = rows(content);
        // One row per SEC-A chapter.
        assertEquals(10, shown.size());
        // The completed chapter keeps its finish date even though its planned day is today.
        assertEquals("MAT101 - Mathematics | 1. Real Numbers | Euclid's division lemma | " + date(-20)
                + " | Completed | View details", shown.get(0));
        // The nameless chapter's row has only subject, date, status and link; no chapter texts are
        // carried over.
        assertEquals("ART101 - Art | " + date(0) + " | Yet to be completed | View details", shown.get(9));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndNotTheLastMonthsContent() {
        MainActivity main = signIn();
        View tab = openTab(main, R.string.pager_title_teaching_content, TeachingContentFragment.class).getView();
        RecyclerView content = (RecyclerView) tab.findViewById(R.id.teachingRecyclerView);
        waitUntil("today's content", () -> content.getAdapter() != null);

        // From now on the content request fails with status 500; the first load already succeeded.
        server.route(CONTENT_PATH, req -> InstitutionServer.Reply.status(500, "down"));
        // Moving to the next month starts a new content load, which now fails.
        tab.findViewById(R.id.nextMonth).performClick();
        waitUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.err_oops_something_went_wrong),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On failure the list is hidden, so the previous month's rows do not stay on screen.
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void teachingContentScreenLoadsOnceAfterARotationAndListsAPickedSubject() {
        signIn();
        // Built directly after signIn, not through the main screen.
        ActivityController<TeachingContentActivity> screen = Robolectric.buildActivity(TeachingContentActivity.class).setup();
        RecyclerView content = (RecyclerView) screen.get().findViewById(R.id.teachingRecyclerView);
        waitUntil("today's content", () -> content.getAdapter() != null && content.getAdapter().getItemCount() == 2);

        // Counts content requests made after the first load; the route answers an empty array.
        AtomicInteger loads = new AtomicInteger();
        server.route(CONTENT_PATH, req -> {
            loads.incrementAndGet();
            return new JsonArray();
        });
        screen.recreate();
        settle();
        // Recreating the activity must trigger exactly one new load, not one per restored part.
        assertEquals(1, loads.get());

        // The subject details part lists the chapters of the subject it is given.
        TeachingSubjectDetailsFragment details = new TeachingSubjectDetailsFragment();
        // The part reads the subject to list from the "SubjectId" argument.
        Bundle args = new Bundle();
        args.putString("SubjectId", "SUB-SCI");
        details.setArguments(args);
        // commitNow makes the part's view exist before the next line looks it up.
        screen.get().getSupportFragmentManager().beginTransaction().replace(R.id.teachingContentFrame, details).commitNow();
        RecyclerView chapters = (RecyclerView) details.getView().findViewById(R.id.teachingSubjectRecyclerView);
        waitUntil("the chapters", () -> chapters.getAdapter() != null);
        // rows() joins each row's texts with " | ".
        assertEquals(asList("1. Chemical Reactions | Balancing equations | " + date(0) + " | Completed",
                "2. Acids and Bases | Indicators | " + date(2) + " | Yet to be completed"), rows(chapters));

        screen.pause().stop().destroy();
        // Destroying the screen must unregister it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));
    }

    // ---- helpers ----

    private static final String CONTENT_PATH = "/api/TeachContent/getTeachContentForMobile";

    /**
     * Waits for the pie's data so the button is pressed only after the attendance has loaded.
     */
    private static AttendanceDetailActivity openAttendanceDetail(MainActivity main) {
        View tab = openTab(main, R.string.pager_title_attendance, AttendanceFragment.class).getView();
        waitUntil("the attendance", () -> ((PieChart) tab.findViewById(R.id.overAllPerChart)).getData() != null);
        tab.findViewById(R.id.fabBtn).performClick();
        return follow(main, AttendanceDetailActivity.class);
    }

    /** The log's spinner, shown and settled (its own first selection call is not the user's). */
    private static Spinner spinner(RecyclerView list) {
        // Row 1 is the selector row when the chart row is present; settle() lets the spinner's own
        // first selection run before the test picks.
        Spinner spinner = (Spinner) row(list, 1).findViewById(R.id.subjectSpinner);
        settle();
        return spinner;
    }

    /**
     * Waits until the list is visible and has rows, so callers can index rows at once.
     */
    private static RecyclerView timetable(MainActivity main) {
        View tab = openTab(main, R.string.pager_title_timetable, TimetableFragment.class).getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.timetableRecyclerList);
        waitUntil("the timetable", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Clicks the day today+offset in the day strip, moving to the next month first when it is there. */
    private static void pickDay(View tab, int offset) {
        // Example: on the last day of a month, offset 2 lands in the next month, so nextMonth is
        // clicked first and then index 1 (the 2nd) is clicked.
        LocalDate day = day(offset);
        if (day.getMonthValue() != day(0).getMonthValue()) {
            tab.findViewById(R.id.nextMonth).performClick();
        }
        row((RecyclerView) tab.findViewById(R.id.dateRecyclerView), day.getDayOfMonth() - 1).performClick();
    }

    /** The texts of a row if it is laid out now (for wait conditions). */
    private static List<String> shownRow(RecyclerView list, int position) {
        // Uses only holders already laid out, so polling a wait condition never scrolls the list.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new ArrayList<>() : texts(holder.itemView);
    }

    /**
     * Collects each entry's y value in order, for comparison with float lists.
     */
    private static List<Float> values(List<? extends Entry> entries) {
        List<Float> out = new ArrayList<>();
        for (Entry e : entries) {
            out.add(e.getVal());
        }
        return out;
    }

    /**
     * Always counts in UTC, whatever the default zone is.
     */
    private static LocalDate day(int offset) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(offset);
    }

    /**
     * Three-letter English month, a hyphen and a two-digit year, as attendance rows show it.
     */
    private static String month(int offset) {
        return day(offset).format(DateTimeFormatter.ofPattern("MMM-yy", Locale.ENGLISH));
    }

    /**
     * Two-digit day, three-letter English month and four-digit year, joined by hyphens, as plan
     * and content rows show it.
     */
    private static String date(int offset) {
        return day(offset).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
    }
}
