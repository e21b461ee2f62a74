/*
 * Drives the app's exam and assignment screens under Robolectric, from the signed-in main screen,
 * against a server that each test starts and stops. Each test opens a tab with openTab or
 * allSchedules and waits for rows with shownList. It then taps rows, popups or buttons and follows
 * the started activity. Rows are compared as their texts joined with " | ". Some tests first edit
 * the server's records to build long, dateless or empty cases. Expected dates come from day, month
 * and date, as offsets from today in UTC. Many checks end with assertViewed, which polls the
 * server's viewStatus records for the entry the opened screen should write.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.row;
import static com.milevel.camu.mycamuapp.AppTestSupport.rows;
import static com.milevel.camu.mycamuapp.AppTestSupport.settle;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: exam schedules, report cards, results, CCE reports and assignments, each job from the
 * main screen after signing in, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAssignmentTest {

    private InstitutionServer server;
    /**
     * The MainActivity left by signing in. Tests start from it, and follow reads the activities it
     * starts.
     */
    private MainActivity main;

    /**
     * Runs before every test: a server is started first, and sign-in then runs with that server
     * already running.
     */
    @Before
    public void signIn() {
        server = AppTestSupport.startServer();
        main = AppTestSupport.signIn();
    }

    @After
    public void stopServer() {
        // Stops the server started in signIn, so the next test's startServer begins with none
        // running.
        server.stop();
    }

    /**
     * Upcoming shows only the future schedules. All adds the past ones, whose rows end with their
     * "Published on" dates.
     */
    @Test
    public void examSchedulesUpcomingOrAll() {
        // openTab returns only after the exam list shows rows, so the assertion below never reads
        // an empty adapter.
        View tab = openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class, R.id.examScheduleRecyclerList);
        RecyclerView list = tab.findViewById(R.id.examScheduleRecyclerList);
        // Upcoming gives two rows, each "name | start | end" with days from today. The schedules
        // in the past stay out.
        assertEquals(Arrays.asList("Unit Test 2 | " + day(3) + " | " + day(4), "Half Yearly Exam | " + day(10) + " | " + day(14)), rows(list));

        // Choosing All starts a new load. Rows are read only after the count reaches four, the
        // past and the upcoming schedules together.
        tab.findViewById(R.id.radio_all).performClick();
        waitUntil("all schedules", () -> list.getAdapter().getItemCount() == 4);
        List<String> rows = rows(list);
        // The first past schedule has three publish dates, all days before today, joined with ", "
        // after "Published on".
        assertEquals("Unit Test 1 | " + day(-40) + " | " + day(-36) + " | Published on " + day(-30) + ", " + day(-29) + ", " + day(-28), rows.get(0));
        assertEquals("Term 1 Assessment | " + day(-20) + " | " + day(-17) + " | Published on " + day(-10) + ", " + day(-9), rows.get(1));
        assertEquals("Unit Test 2 | " + day(3) + " | " + day(4), rows.get(2));

        // A report card published without its date shows the other dates.
        server.records().update("examSchedules", s -> "SCH-01".equals(Records.str(s, "CmSchdlID")), s -> s.remove("RepPublishedDt"));
        // The server's data changed after the last load, so All is clicked again to fetch the
        // schedules afresh.
        tab.findViewById(R.id.radio_all).performClick();
        waitUntil("all schedules again", () -> list.getAdapter().getItemCount() == 4);
        // With RepPublishedDt removed from SCH-01, only the other two of its three dates stay
        // after "Published on".
        assertEquals("Unit Test 1 | " + day(-40) + " | " + day(-36) + " | Published on " + day(-29) + ", " + day(-28), String.join(" | ", texts(row(list, 0))));
    }

    /**
     * Opening a schedule that has no report shows its exam subjects, records a view status, and
     * clears the row's unread marker once the list is back.
     */
    @Test
    public void scheduleWithoutReportIdsOpensItsDetailsAndIsRead() {
        RecyclerView list = openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class, R.id.examScheduleRecyclerList)
                .findViewById(R.id.examScheduleRecyclerList);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.leftside).getVisibility());
        row(list, 0).performClick();
        // The first upcoming row (SCH-03) has no report ids, so a tap goes straight to the detail
        // screen rather than a popup.
        ExamScheduleDetailActivity detail = follow(main, ExamScheduleDetailActivity.class);
        assertEquals(Arrays.asList(
                month(3) + " | Mathematics | Sub exam: | Written | Code: | UT2-MAT | 09:30 AM - 11:00 AM",
                month(4) + " | English | Sub exam: | Written | Code: | UT2-ENG | 09:30 AM - 11:00 AM"),
                rows(shownList(detail, R.id.examSubjectsRecyclerList)));
        // Opening SCH-03's details is expected to write view status type "7" for the signed-in
        // student.
        assertViewed("SCH-03", "7");

        // Back goes to the main screen's exams tab, where the schedule is no longer marked unread.
        detail.onBackPressed();
        // Back is expected to start MainActivity again, not only finish the detail screen. The new
        // instance is used from here on.
        MainActivity back = follow(detail, MainActivity.class);
        ViewPager pager = back.findViewById(R.id.pager);
        // The restored pager's current page must be the exam schedules tab.
        assertEquals(main.getString(R.string.pager_title_exam_schedules), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        list = openTab(back, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class, R.id.examScheduleRecyclerList)
                .findViewById(R.id.examScheduleRecyclerList);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.leftside).getVisibility());
    }

    /**
     * Twelve exams make the list longer than the short screen, so holders are reused. Rows for
     * exams without a date must not keep a month left on a reused holder.
     */
    @Test
    @Config(qualifiers = "h560dp") // a screen on which rows are recycled
    public void aLongScheduleShowsNoMonthForAnExamWithoutADate() {
        // The two exams of SCH-03 (Mathematics at index 0, English at index 1) are copied ten
        // times, alternating. The list then has twelve exams.
        server.records().update("examSchedules", s -> "SCH-03".equals(Records.str(s, "CmSchdlID")), s -> {
            JsonArray exams = s.getAsJsonArray("Exams");
            for (int i = 0; i < 10; i++) {
                JsonObject exam = exams.get(i % 2).getAsJsonObject().deepCopy();
                // Copies made at i = 6..9 lose ExDate and land at list positions 8 to 11. The
                // earlier copies, at positions 2 to 7, keep their dates.
                if (i >= 6) {
                    exam.remove("ExDate");
                }
                exams.add(exam);
            }
        });
        row(openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class, R.id.examScheduleRecyclerList)
                .findViewById(R.id.examScheduleRecyclerList), 0).performClick();
        List<String> rows = rows(shownList(follow(main, ExamScheduleDetailActivity.class), R.id.examSubjectsRecyclerList));
        String mat = "Mathematics | Sub exam: | Written | Code: | UT2-MAT | 09:30 AM - 11:00 AM";
        String eng = "English | Sub exam: | Written | Code: | UT2-ENG | 09:30 AM - 11:00 AM";
        // Position 7 is the copy made at i = 5, an English exam with its date, so it still carries
        // month(4).
        assertEquals(month(4) + " | " + eng, rows.get(7));
        // Positions 8 to 11 have no date, so their text starts straight at the subject and has no
        // month badge.
        assertEquals(Arrays.asList(mat, eng, mat, eng), rows.subList(8, 12));
    }

    /**
     * With the Exams array removed from SCH-03, the detail screen shows its error message and not
     * an empty list.
     */
    @Test
    public void aScheduleWithoutExamsShowsItsMessage() {
        server.records().update("examSchedules", s -> "SCH-03".equals(Records.str(s, "CmSchdlID")), s -> s.remove("Exams"));
        row(openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class, R.id.examScheduleRecyclerList)
                .findViewById(R.id.examScheduleRecyclerList), 0).performClick();
        ExamScheduleDetailActivity detail = follow(main, ExamScheduleDetailActivity.class);
        // The progress bar going GONE shows the reply was handled. Only then is the message's
        // visibility worth checking.
        waitUntil("the reply", () -> detail.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearErrormsg).getVisibility());
    }

    /**
     * Report cards show marks out of a maximum for the first past schedule and grades for the
     * second. An absent exam shows "Absent" in place of either.
     */
    @Test
    public void reportCardShowsMarksOrGradesAndAbsence() {
        RecyclerView list = allSchedules();
        PopupWindow popup = popupOf(list, 0);
        // The first past schedule offers all four actions, Result included. Its report card rows
        // end with "42 | / | 50" or "Absent".
        assertEquals(Arrays.asList("Exam schedule", "Report card", "CCE report", "Result"), texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.btnReportCard).performClick();
        List<String> marks = rows(shownList(follow(main, ExamScheduleDetailActivity.class), R.id.examSubjectsRecyclerList));
        assertEquals(month(-40) + " | Mathematics | Sub exam: | Written | Code: | UT1-MAT | 09:30 AM - 11:00 AM | 42 | / | 50", marks.get(0));
        assertEquals(month(-38) + " | English | Sub exam: | Written | Code: | UT1-ENG | 09:30 AM - 11:00 AM | Absent", marks.get(2));
        // Opening a report card records view status type "9" for SCH-01.
        assertViewed("SCH-01", "9");

        popup = popupOf(list, 1);
        // The second schedule's popup has no Result button, only three choices.
        assertEquals(Arrays.asList("Exam schedule", "Report card", "CCE report"), texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.btnReportCard).performClick();
        // These grade rows carry no sub exam or code columns, just the date badge, subject, time
        // and grade or "Absent".
        assertEquals(Arrays.asList(month(-20) + " | Mathematics | 09:00 AM - 12:00 PM | A1", month(-19) + " | Science | 09:00 AM - 12:00 PM | Absent",
                month(-17) + " | English | 09:00 AM - 12:00 PM | B2"),
                rows(shownList(follow(main, ExamScheduleDetailActivity.class), R.id.examSubjectsRecyclerList)));
    }

    /**
     * The result screen lists every exam with its code and type. A written mark shows as "x /
     * max", may be followed by a grade in brackets, and each row ends with a dd-MM-yyyy date.
     */
    @Test
    public void examResultShowsEveryListWithItsMarkType() {
        popupOf(allSchedules(), 0).getContentView().findViewById(R.id.btnResult).performClick();
        ExamResultActivity result = follow(main, ExamResultActivity.class);
        assertEquals(Arrays.asList(
                "UT1-MAT - Written | Mathematics | 42 | / | 50 | " + date(-40),
                "UT1-ENG - Written | English | Absent | " + date(-38),
                "UT1-SCI - Written | Science | 37 | / | 50 | (B1) | " + date(-39),
                "UT1-ART - Practical | Art | (A1) | " + date(-36)),
                rows(shownList(result, R.id.examResultRecyclerview)));
        // Opening the result screen records view status type "8" for SCH-01.
        assertViewed("SCH-01", "8");
        // Up goes back to the main screen, as Back does.
        shadowOf(result).clickMenuItem(android.R.id.home);
        // Tapping the home menu item is expected to finish the result screen.
        assertTrue(result.isFinishing());
    }

    /**
     * On a short screen, a result list of 19 rows reuses its holders. Each row must show only its
     * own mark, grade or "-".
     */
    @Test
    @Config(qualifiers = "h560dp") // a screen on which rows are recycled
    public void aLongResultShowsEachRowsOwnMarkOrGrade() {
        // The loop copies the first four exams of SCH-01 twelve times, so 12 rows are added. When
        // i % 4 == 3, i.e. at i = 3, 7 and 11, an extra copy of the Art exam with code UT1-ART2 is
        // added too. That makes 4 + 12 + 3 = 19 exams.
        server.records().update("examSchedules", s -> "SCH-01".equals(Records.str(s, "CmSchdlID")), s -> {
            JsonArray exams = s.getAsJsonArray("Exams");
            for (int i = 0; i < 12; i++) {
                // exams.get(i % 4) always reads one of the four original exams, because the copies
                // are appended after them.
                exams.add(exams.get(i % 4).deepCopy());
                if (i % 4 == 3) { // an Art exam not graded yet
                    JsonObject ungraded = exams.get(3).getAsJsonObject().deepCopy();
                    ungraded.addProperty("ExCode", "UT1-ART2");
                    exams.add(ungraded);
                }
            }
        });
        Map<String, String> shown = new HashMap<>();
        // Expected text for each exam code. UT1-ART2 is expected to show "- | / | 25" rather than
        // a grade.
        for (String text : new String[]{"UT1-MAT - Written | Mathematics | 42 | / | 50 | " + date(-40), "UT1-ENG - Written | English | Absent | " + date(-38),
                "UT1-SCI - Written | Science | 37 | / | 50 | (B1) | " + date(-39), "UT1-ART - Practical | Art | (A1) | " + date(-36),
                "UT1-ART2 - Practical | Art | - | / | 25 | " + date(-36)}) {
            // The key is the text before the first " |", the "code - type" column, e.g. "UT1-MAT -
            // Written". Each shown row then looks up its own expected text.
            shown.put(text.substring(0, text.indexOf(" |")), text);
        }
        popupOf(allSchedules(), 0).getContentView().findViewById(R.id.btnResult).performClick();
        RecyclerView list = shownList(follow(main, ExamResultActivity.class), R.id.examResultRecyclerview);
        // 19 = the 4 original exams + 12 copies + 3 UT1-ART2 copies.
        assertEquals(19, list.getAdapter().getItemCount());
        // Down the list and back up, each row, on a new or a reused holder, shows its own result.
        for (int i = 0; i < 38; i++) {
            // For i from 0 to 18 the row is i. From 19 to 37 it is 37 - i, so 18 back down to 0.
            // Every row is read once going down and once coming back up.
            String text = String.join(" | ", texts(row(list, i < 19 ? i : 37 - i)));
            assertEquals(shown.get(text.substring(0, text.indexOf(" |"))), text);
        }
    }

    /**
     * Offline, a result screen started with no schedule in its intent shows the general error
     * message.
     */
    @Test
    public void examResultWithoutAScheduleOfflineSaysSo() {
        settle(); // the main screen's loads end first: an error of theirs would take the place of this screen's message
        // A null active network makes the device look offline to the screen's request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built straight from the class with no extras, so the screen has no schedule to show.
        // setup() takes it through creation to resumed and visible.
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        waitUntil("the error", () -> texts(result.findViewById(R.id.rootLayout)).contains(result.getString(R.string.err_oops_something_went_wrong)));
    }

    /**
     * The CCE report shows a header with the percentage and the date range, then one row per
     * subject, then the remark.
     */
    @Test
    public void cceReport() {
        popupOf(allSchedules(), 0).getContentView().findViewById(R.id.btnCCEReport).performClick();
        CCEReportActivity report = follow(main, CCEReportActivity.class);
        // The rows come in this order: header, the four subjects with their descriptors or
        // "Absent", then the remark text.
        assertEquals(Arrays.asList("79% | " + day(-40) + " | " + day(-36), "Mathematics | Excellent", "Science | Very good",
                "English | Absent", "Art | Outstanding", "Steady progress. Missed the English test."),
                rows(shownList(report, R.id.examCCEReportRecyclerList)));
        // Opening the CCE report records view status type "10" for SCH-01.
        assertViewed("SCH-01", "10");
    }

    /**
     * The CCE list places subject rows on alternate sides. A holder reused for a row of the other
     * parity must switch sides.
     */
    @Test
    @Config(qualifiers = "h560dp") // a screen on which a recycled row comes back at the other side
    public void aLongCceReportKeepsEachRowOnItsSide() {
        // Twelve copies of the four original exams give 16 subject rows.
        server.records().update("examSchedules", s -> "SCH-01".equals(Records.str(s, "CmSchdlID")), s -> {
            JsonArray exams = s.getAsJsonArray("Exams");
            for (int i = 0; i < 12; i++) {
                exams.add(exams.get(i % 4).deepCopy());
            }
        });
        popupOf(allSchedules(), 0).getContentView().findViewById(R.id.btnCCEReport).performClick();
        RecyclerView list = shownList(follow(main, CCEReportActivity.class), R.id.examCCEReportRecyclerList);
        // 18 = 1 header row + 16 subject rows + 1 remark row. Subject rows are therefore at
        // positions 1 to 16.
        assertEquals(18, list.getAdapter().getItemCount());
        // Scrolled through, every subject row keeps to its own side, recycled ones too: even rows
        // left of the centre line, odd rows right of it.
        while (list.canScrollVertically(1)) {
            // The loop scrolls 100 pixels at a time until the list can go no lower. After each
            // step it checks only the children currently laid out.
            list.scrollBy(0, 100);
            for (int c = 0; c < list.getChildCount(); c++) {
                int i = list.getChildAdapterPosition(list.getChildAt(c));
                // Positions 0 and 17, the header and the remark, have no side to check.
                if (i >= 1 && i <= 16) {
                    // getRules returns one entry per RelativeLayout rule, and a non-zero entry
                    // means the rule is set on the grade image.
                    int[] rules = ((RelativeLayout.LayoutParams) list.getChildAt(c).findViewById(R.id.imageCircleGrade).getLayoutParams()).getRules();
                    // Even rows must have LEFT_OF set and odd rows RIGHT_OF. Both assertions
                    // together rule out a row holding both rules or neither.
                    assertEquals("row " + i, i % 2 == 0, rules[RelativeLayout.LEFT_OF] != 0);
                    assertEquals("row " + i, i % 2 == 1, rules[RelativeLayout.RIGHT_OF] != 0);
                }
            }
        }
    }

    /**
     * Upcoming shows four assignments and a "That's all" row, with no Load More. A late reply for
     * All must not replace the upcoming list.
     */
    @Test
    public void upcomingAssignmentsEndOnTheirFirstPage() {
        View tab = openTab(main, R.string.pager_title_assignment, AssignmentFragment.class, R.id.assignmentRecyclerList);
        RecyclerView list = tab.findViewById(R.id.assignmentRecyclerList);
        List<String> upcoming = Arrays.asList(
                "Polynomials worksheet | Mathematics | " + day(2) + " | Not submitted",
                "Lab report: chemical reactions | Science | " + day(5) + " | Submitted",
                "Essay: A Letter to God | English | " + day(9) + " | Not submitted",
                "Perspective sketch | Art | " + day(15) + " | Not submitted",
                "That's all");
        // The last row is the end-of-list footer, so the upcoming list is one page.
        assertEquals(upcoming, rows(list));

        // Upcoming chosen again while All is still loading: only the upcoming ones show.
        tab.findViewById(R.id.radio_all).performClick();
        tab.findViewById(R.id.radio_upcoming).performClick();
        // The list is read only after rows arrive and settle() lets any pending load finish. A
        // reply for All arriving late would show up in the assertion below.
        waitUntil("the list", () -> list.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(upcoming, rows(list));
    }

    /**
     * All pages ten at a time through a Load More row, shows ratings on later pages, and starts
     * again from page one when the screen resumes.
     */
    @Test
    public void allAssignmentsPageToTheEnd() {
        View tab = openTab(main, R.string.pager_title_assignment, AssignmentFragment.class, R.id.assignmentRecyclerList);
        RecyclerView list = tab.findViewById(R.id.assignmentRecyclerList);
        tab.findViewById(R.id.radio_all).performClick();
        // 11 = the first page of ten assignments + the Load More row at position 10.
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("Grammar: tenses | English | " + day(-15) + " | Submitted", String.join(" | ", texts(row(list, 9))));
        // Position 10 holds only the Load More text, and tapping it asks for the next page.
        View loadMore = row(list, 10);
        assertEquals(Arrays.asList("Load More"), texts(loadMore));
        loadMore.performClick();
        // Page two adds two assignments and the "That's all" row, in place of Load More: 10 + 2 +
        // 1 = 13.
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 13);
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("States of matter quiz | Science | " + day(-18), "Real numbers exercise 1.1 | Mathematics | " + day(-20),
                "That's all"), rows.subList(10, 13));
        // Position 10 is now the first assignment of page two, whose rating must be exactly 3.5.
        assertEquals(3.5f, ((RatingBar) row(list, 10).findViewById(R.id.assignmentRating)).getRating(), 0f);

        // Leaving the screen and coming back loads the list afresh from its first page.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // After the pause, resume must bring the list back to 11 rows, page one again with its
        // Load More row.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitUntil("page 1 again", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(Arrays.asList("Load More"), texts(row(list, 10)));
    }

    /**
     * The assignment detail shows the assignment's fields and attachments. Download asks for
     * storage permission first. Tapping a name downloads the file and opens it with a view intent
     * once DownloadManager reports it complete.
     */
    @Test
    public void assignmentDetailDownloadsAndOpensAttachments() {
        RecyclerView list = openTab(main, R.string.pager_title_assignment, AssignmentFragment.class, R.id.assignmentRecyclerList)
                .findViewById(R.id.assignmentRecyclerList);
        row(list, 0).performClick();
        AssignmentDetailActivity detail = follow(main, AssignmentDetailActivity.class);
        // texts of the root layout collects every shown text, so containsAll checks the fields
        // without depending on where they are laid out.
        List<String> shown = texts(detail.findViewById(R.id.rootLayout));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Polynomials worksheet", "Mathematics", day(2), "Not submitted",
                "Polynomials worksheet: see the class notes, and the help page.", "polynomials-worksheet.pdf", "lab-instructions.txt")));
        // Opening ASG-01's detail records view status type "1".
        assertViewed("ASG-01", "1");

        // The download asks for storage permission first, and goes on once it is granted.
        RecyclerView attachments = detail.findViewById(R.id.attachmentRecyclerList);
        row(attachments, 0).findViewById(R.id.downloadImageView).performClick();
        // The download icon asks for permission with request code 123, and the callback below
        // answers with the same code.
        assertEquals(123, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permissions are granted first, so the app's own check agrees with the GRANTED result
        // passed here.
        detail.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download is queued for the first attachment. Its URL joins the server URL,
        // "/Attachment/get/" and the attachment id.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.url() + "/Attachment/get/att-ws01", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals("application/pdf", shadowOf(downloads.getRequest(0)).getMimeType());

        // Tapping the name downloads it and, once the download is complete, opens it.
        row(attachments, 1).findViewById(R.id.title).performClick();
        // Tapping the second attachment's title queues a second request, which is read at index 1.
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest lab = shadowOf(downloads.getRequest(1));
        assertEquals(server.url() + "/Attachment/get/att-lab01", lab.getUri().toString());
        // The completion broadcast carries the shadow request's id, so the screen can match it to
        // the lab file it queued.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, lab.getId()));
        // Opening happens after the broadcast is handled, so the test polls until an activity has
        // been started.
        waitUntil("the file to be opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The file opens from the Download folder under its attachment name, with the text/plain
        // type taken from its extension.
        assertTrue(open.getData().toString(), open.getData().getPath().endsWith("/Download/lab-instructions.txt"));
    }

    // ---- helpers ----

    /** Selects the main screen's tab with that title and waits for its fragment's list to show rows; returns the fragment's view. */
    private static View openTab(MainActivity main, int title, Class<? extends Fragment> tab, int listId) {
        // AppTestSupport.openTab returns the fragment, and its view is what callers search for the
        // list and the radio buttons.
        View view = AppTestSupport.openTab(main, title, tab).getView();
        // Called only for its wait on rows; the list it returns is not used here.
        shownList(view, listId);
        return view;
    }

    /** The exam schedules tab with "All" chosen. */
    private RecyclerView allSchedules() {
        View tab = openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class, R.id.examScheduleRecyclerList);
        RecyclerView list = tab.findViewById(R.id.examScheduleRecyclerList);
        tab.findViewById(R.id.radio_all).performClick();
        waitUntil("all schedules", () -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    /** Taps the schedule row and returns the popup it opens. */
    private static PopupWindow popupOf(RecyclerView schedules, int position) {
        // Each tap opens a new popup, so the test waits for one other than the latest before the
        // tap. Otherwise it could return an older popup, e.g. from an earlier row.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(schedules, position).performClick();
        waitUntil("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Searches from the window's decor view, so a list anywhere in the activity is found.
     */
    private static RecyclerView shownList(Activity activity, int listId) {
        return shownList(activity.getWindow().getDecorView(), listId);
    }

    /** The list under the view, once it shows rows. */
    private static RecyclerView shownList(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Needs the list visible, an adapter set, and at least one item. A list that is visible
        // but still empty does not count.
        waitUntil("rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A date days from today (UTC, as the server's offsets), as the screens show it. */
    private static String day(int days) {
        // Gives a two-digit day, a three-letter English month and a four-digit year, the form of
        // the list dates.
        return date(days, "dd-MMM-yyyy");
    }

    /** The month badge of an exam row. */
    private static String month(int days) {
        // Three-letter month and two-digit year, as in the badge that starts an exam row.
        return date(days, "MMM-yy");
    }

    /**
     * The all-numeric day-month-year form that ends each result row.
     */
    private static String date(int days) {
        return date(days, "dd-MM-yyyy");
    }

    private static String date(int days, String pattern) {
        // Locale.ENGLISH keeps month abbreviations the same whatever the JVM's default locale is.
        return LocalDate.now(ZoneOffset.UTC).plusDays(days).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** The server holds the signed-in student's view status of that type for the id. */
    private void assertViewed(String refId, String type) {
        // Polls until exactly one viewStatus record matches the id, the type, the login
        // "user-student01" and the student "STU01". A second matching record would also fail the
        // wait.
        waitUntil("view status " + type + " of " + refId, () -> server.records().where("viewStatus", v ->
                refId.equals(v.get("RefId").getAsString()) && type.equals(v.get("Type").getAsString())
                        && "user-student01".equals(v.get("LginId").getAsString()) && "STU01".equals(v.get("StuID").getAsString())).size() == 1);
    }
}
