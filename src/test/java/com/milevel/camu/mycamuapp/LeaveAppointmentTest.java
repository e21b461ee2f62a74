/*
 * Drives the leave screens (list, filter drawer, apply form, cancel) and the appointment screens
 * (history, pass, booking, cancel) from the main menu against a local InstitutionServer started
 * per test. fromMenu signs in, selects a toolbar item and builds the launched activity with
 * Robolectric, keeping its controller so a test can pause and resume the screen to reload it. Rows
 * are read through rowView, which lays the list out in a 4000-px square so every row is bound;
 * row, column, offeringCancel and purposes build on it. Tests that check failure handling stop the
 * server and null the field so tearDown skips it. Expected dates are counted from today in the
 * SHOWN format.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import institutionserver.InstitutionServer;

import static com.milevel.camu.mycamuapp.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: leave (list, filters, apply, cancel) and appointments (list, pass, book, cancel). */
@RunWith(RobolectricTestRunner.class)
public class LeaveAppointmentTest {

    /**
     * Day, English short month and four-digit year: the form the leave and appointment screens
     * show.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /**
     * Set to null by tests that stop the server themselves.
     */
    private InstitutionServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        // The null check covers tests that have already stopped the server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void leaveListFiltersByStatusAndDatesClearsAndReportsAFailedLoad() {
        LeaveManagementActivity leave = fromMenu(R.id.menu_leave, LeaveManagementActivity.class).get();
        RecyclerView list = (RecyclerView) leave.findViewById(R.id.leave_list);
        List<String> all = Arrays.asList("Cousin's wedding", "Trip postponed", "Family function", "Fever", "Dentist appointment");
        // The default view shows five leaves in this order. The server holds seven, as the count
        // check in the form test shows.
        waitUntil("the leaves", () -> all.equals(column(list, R.id.leave_reson)));
        // containsAll checks membership only, so the order of the row's fields is not pinned here.
        assertTrue(row(list, "Fever").containsAll(Arrays.asList("Sick leave", "Approved", day(-10), day(-9), "Full Day")));

        DrawerLayout drawer = (DrawerLayout) leave.findViewById(R.id.drawer_layout);
        View panel = ((NavigationView) leave.findViewById(R.id.navigationView)).getHeaderView(0);
        // Opens the filter drawer, which slides in from the end edge, through a dispatched press
        // and release.
        tap(leave.findViewById(R.id.imgLeaveFilter));
        assertTrue(drawer.getVisibility() == View.VISIBLE && drawer.isDrawerOpen(Gravity.END));
        panel.findViewById(R.id.statusTextView).performClick();
        settle();
        ListView statuses = (ListView) panel.findViewById(R.id.statusListView);
        // Item 1 of the status list is "Approved", as the panel text below confirms.
        statuses.performItemClick(statuses.getChildAt(1), 1, 1);
        pickDate(panel.findViewById(R.id.fDateTextView), LocalDate.now().minusDays(70));
        // The panel's first three texts are the status, the from date and the to date; the to date
        // stays at its default of 30 days ahead.
        assertEquals(Arrays.asList("Approved", day(-70), day(30)), texts(panel).subList(0, 3));
        panel.findViewById(R.id.filterTextView).performClick();
        // "Flu" is older than the default 30-day window. Moving the from date back to 70 days
        // brings it in, while unapproved leaves drop out.
        waitUntil("the approved leaves from 70 days back",
                () -> Arrays.asList("Cousin's wedding", "Fever", "Flu").equals(column(list, R.id.leave_reson)));

        tap(leave.findViewById(R.id.imgLeaveFilter));
        // Clearing resets the status to "All leave" and the from date to 30 days back, which
        // restores the original five rows.
        panel.findViewById(R.id.cFTextView).performClick();
        waitUntil("all leaves again", () -> all.equals(column(list, R.id.leave_reson)));
        assertEquals(Arrays.asList("All leave", day(-30), day(30)), texts(panel).subList(0, 3));

        // Nulling the field stops tearDown from stopping the server a second time.
        server.stop();
        server = null;
        tap(leave.findViewById(R.id.imgLeaveFilter));
        panel.findViewById(R.id.filterTextView).performClick();
        expectMessage(leave, R.string.err_oops_something_went_wrong);
    }

    @Test
    public void applyForHalfDayLeaveShowsItInTheList() {
        // The controller is kept so the list can be paused and resumed after the form closes.
        ActivityController<LeaveManagementActivity> screen = fromMenu(R.id.menu_leave, LeaveManagementActivity.class);
        ApplyLeaveActivity form = openLeaveForm(screen.get());
        // The leave runs from 40 to 41 days ahead, with the half day on the second day, in the
        // afternoon.
        LocalDate from = LocalDate.now().plusDays(40);
        pickDate(form.findViewById(R.id.etxt_fromdate), from);
        pickDate(form.findViewById(R.id.etxt_todate), from.plusDays(1));
        form.findViewById(R.id.checkbox_halfday).performClick();
        pickDate(form.findViewById(R.id.etxt_partialdate), from.plusDays(1));
        form.findViewById(R.id.radio_afternoon).performClick();
        ((Spinner) form.findViewById(R.id.leave_type_spinner)).setSelection(2);
        type(form, R.id.leaveReasonEtxt, "Science fair");
        form.findViewById(R.id.save).performClick();

        // The form finishing is the sign that the request succeeded.
        waitUntil("the form to close", form::isFinishing);
        assertEquals(form.getString(R.string.apply_successfully_msg), ShadowToast.getTextOfLatestToast());
        // The stored record carries the signed-in student's id and name, and the half-day meridian
        // text.
        JsonObject stored = server.records().first("leaves", "Rson", "Science fair");
        assertEquals("STU01", stored.get("StuID").getAsString());
        assertEquals("Alex Sample", stored.get("PerNm").getAsString());
        assertEquals("Other", stored.get("LvTy").getAsString());
        assertEquals(form.getString(R.string.afternoon_attendance), stored.get("Mer").getAsString());

        // Pausing and resuming reloads the list, and the new leave comes first.
        screen.pause().resume();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.leave_list);
        waitUntil("the new leave", () -> "Science fair".equals(column(list, R.id.leave_reson).get(0)));
        // A submitted leave still offers "Cancel".
        assertEquals(Arrays.asList("Other", "Submitted", day(40), "to", day(41),
                form.getString(R.string.afternoon_attendance), "Science fair", "Cancel"), row(list, "Science fair"));
    }

    @Test
    public void leaveFormChecksEachRuleAndReportsAFailedRequest() {
        ApplyLeaveActivity form = openLeaveForm(fromMenu(R.id.menu_leave, LeaveManagementActivity.class).get());
        View save = form.findViewById(R.id.save);
        // With nothing filled in, the date rule is the first one checked.
        save.performClick();
        expectMessage(form, R.string.date_alart);

        pickDate(form.findViewById(R.id.etxt_fromdate), LocalDate.now().plusDays(10));
        // A to date two days before the from date must be refused.
        pickDate(form.findViewById(R.id.etxt_todate), LocalDate.now().plusDays(8));
        save.performClick();
        expectMessage(form, R.string.todate_less_then_alart);

        pickDate(form.findViewById(R.id.etxt_todate), LocalDate.now().plusDays(12));
        form.findViewById(R.id.checkbox_halfday).performClick();
        // A half-day date inside the 10-to-12-day range is still refused with partial_date_alart.
        pickDate(form.findViewById(R.id.etxt_partialdate), LocalDate.now().plusDays(11));
        save.performClick();
        expectMessage(form, R.string.partial_date_alart);

        // Unticking "Half day" takes the half day back.
        form.findViewById(R.id.checkbox_halfday).performClick();
        // With the half day gone, only the missing reason is left to report.
        save.performClick();
        expectMessage(form, R.string.reason_alart);
        // Seven is the seeded count, so none of the refused saves stored anything.
        assertEquals(7, server.records().list("leaves").size());

        type(form, R.id.leaveReasonEtxt, "Sports meet");
        server.stop();
        server = null;
        // Every rule now passes, so the save reaches the stopped server. It must report the error
        // and keep the form open, with no success toast.
        save.performClick();
        expectMessage(form, R.string.err_oops_something_went_wrong);
        assertFalse(form.isFinishing());
        assertFalse(ShadowToast.showedToast(form.getString(R.string.apply_successfully_msg)));
    }

    @Test
    public void cancelLeaveFromItsRowOnlyWhereCancelable() {
        LeaveManagementActivity leave = fromMenu(R.id.menu_leave, LeaveManagementActivity.class).get();
        RecyclerView list = (RecyclerView) leave.findViewById(R.id.leave_list);
        // Wait for all five default rows before reading the cancel buttons.
        waitUntil("the leaves", () -> column(list, R.id.leave_reson).size() == 5);
        // Past (Fever), rejected (Dentist) and cancelled (Trip) leaves offer no cancel.
        assertEquals(Arrays.asList("Cousin's wedding", "Family function"), offeringCancel(list, R.id.leave_reson));

        // Family function is LV-02, as the record check below shows.
        rowView(list, "Family function").findViewById(R.id.cancle_Btn).performClick();
        waitUntil("the leave shown cancelled", () -> row(list, "Family function").contains("Cancelled"));
        // List contains() matches whole strings, so "Cancelled" does not count as "Cancel".
        assertFalse(row(list, "Family function").contains("Cancel"));
        assertEquals("Cancelled", server.records().first("leaves", "_id", "LV-02").get("Stus").getAsString());
    }

    @Test
    public void myAppointmentsAndTheConfirmedOnesPass() {
        AppointmentHistoryActivity history = fromMenu(R.id.menu_book_appnt, AppointmentHistoryActivity.class).get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.appntHisList);
        // Four appointments, newest first, matching the purposes order below.
        waitUntil("the appointments", () -> column(list, R.id.stffNm).size() == 4);
        assertEquals(Arrays.asList("Essay feedback", "Discuss maths progress", "Exam schedule", "Reading list"),
                purposes(list));
        // The statuses line up row by row with the purposes above.
        assertEquals(Arrays.asList("Pending", "Confirmed", "Cancelled", "Confirmed"), column(list, R.id.txtCanceled));
        // Row 1 is confirmed and upcoming: it shows the date with the time and a cancel button.
        assertEquals(Arrays.asList("Maria Lopez", day(3) + " at 10:30 AM", "For: Discuss maths progress", "Confirmed", "Cancel"),
                texts(rowView(list, 1)));

        // A pending row opens nothing; only a confirmed one opens its pass.
        rowView(list, 0).performClick();
        settle();
        assertNull(shadowOf(history).peekNextStartedActivity());
        rowView(list, 1).performClick();
        AppointmentDetailsActivity pass = follow(history, AppointmentDetailsActivity.class);
        assertEquals(Arrays.asList("Maria Lopez", day(3) + " at 10:30 AM", "PASS-1001"),
                shown(pass, R.id.txtStffNm, R.id.txtDateNTime, R.id.txtPassNo));
    }

    @Test
    public void bookAFreeSlotThenItIsNoLongerFree() {
        ActivityController<AppointmentHistoryActivity> screen = fromMenu(R.id.menu_book_appnt, AppointmentHistoryActivity.class);
        AppointmentHistoryActivity history = screen.get();
        BookAppointmentActivity book = openBooking(history);
        // Finds the last weekday of next month. getValue runs from Monday as 1 to Sunday as 7, so
        // a month ending on a Sunday (7) steps back twice, to Friday (5).
        LocalDate day = LocalDate.now().plusMonths(1);
        day = day.withDayOfMonth(day.lengthOfMonth());
        while (day.getDayOfWeek().getValue() > 5) {
            day = day.minusDays(1);
        }
        String when = day.format(SHOWN) + " at 10:00 AM";
        // The booking screen's last listed day must be that same weekday.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd")), pickLastDayOfNextMonth(book));
        RecyclerView slots = (RecyclerView) book.findViewById(R.id.slotRecycler);
        // Four half-hour slots are free on that day.
        assertEquals(Arrays.asList("10:00 AM", "10:30 AM", "11:00 AM", "11:30 AM"), column(slots, R.id.txtTime));
        rowView(slots, 0).performClick();
        type(book, R.id.editPurpose, "Project help");
        book.findViewById(R.id.btnBook).performClick();

        // A successful booking opens the status screen with the staff name and the chosen date and
        // time.
        AppntStatusActivity status = follow(book, AppntStatusActivity.class);
        assertEquals(Arrays.asList("Maria Lopez", when), shown(status, R.id.txtStffNm, R.id.txtDateNTime));
        JsonObject stored = server.records().first("appointments", "Purpose", "Project help");
        assertEquals("STF01", stored.get("VstngStfId").getAsString());
        // A new booking is stored as "P" and shown as "Pending".
        assertEquals("P", stored.get("MeetSts").getAsString());
        status.findViewById(R.id.btnOK).performClick();
        assertTrue(status.isFinishing());

        // Pause and resume reloads the history, and the booking comes first.
        screen.pause().resume();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.appntHisList);
        waitUntil("the booking in the list", () -> purposes(list).contains("Project help"));
        assertEquals(Arrays.asList("Maria Lopez", when, "For: Project help", "Pending", "Cancel"), texts(rowView(list, 0)));

        // Booking the same day and first slot again must fail, because that slot is no longer
        // free. The screen asks for all choices, and the server still holds one record.
        BookAppointmentActivity again = openBooking(history);
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd")), pickLastDayOfNextMonth(again));
        RecyclerView slotsAgain = (RecyclerView) again.findViewById(R.id.slotRecycler);
        rowView(slotsAgain, 0).performClick();
        type(again, R.id.editPurpose, "Project help");
        again.findViewById(R.id.btnBook).performClick();
        assertEquals(again.getString(R.string.appnt_choose_all), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records().where("appointments", "Purpose", "Project help").size());
    }

    @Test
    public void cancelAppointmentFromItsRowOnlyWhereCancelable() {
        AppointmentHistoryActivity history = fromMenu(R.id.menu_book_appnt, AppointmentHistoryActivity.class).get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.appntHisList);
        waitUntil("the appointments", () -> column(list, R.id.stffNm).size() == 4);
        // Only the two coming ones (pending and confirmed) offer a cancel.
        assertEquals(Arrays.asList("For: Essay feedback", "For: Discuss maths progress"), offeringCancel(list, R.id.txtPurpose));

        // Row 0 is the pending Essay feedback booking, stored as AP-02.
        rowView(list, 0).findViewById(R.id.btnCancelApnt).performClick();
        waitUntil("the appointment shown cancelled", () -> "Cancelled".equals(column(list, R.id.txtCanceled).get(0)));
        // After cancelling, the button is INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.btnCancelApnt).getVisibility());
        // A cancelled appointment is stored as "CN".
        assertEquals("CN", server.records().first("appointments", "_id", "AP-02").get("MeetSts").getAsString());
    }

    // ---- steps ----

    private <T extends Activity> ActivityController<T> fromMenu(int item, Class<T> screen) {
        // Signs in afresh, so each call starts from a new main screen.
        MainActivity main = signIn();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(item));
        // Uses open rather than follow so the caller gets the controller.
        return open(main, screen);
    }

    /** Like AppTestSupport.follow, keeping the controller to pause and resume the screen. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // Waits until the launch intent is queued. getNextStartedActivity then takes it off the
        // queue.
        waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks that the intent names the expected activity before it is built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup takes the built activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static ApplyLeaveActivity openLeaveForm(LeaveManagementActivity leave) {
        // Waits for the button to become visible before clicking it.
        waitUntil("the list's button", () -> leave.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        leave.findViewById(R.id.fab).performClick();
        return follow(leave, ApplyLeaveActivity.class);
    }

    /** Opens the booking screen from the list's button and picks Maria Lopez in its staff dialog. */
    private static BookAppointmentActivity openBooking(AppointmentHistoryActivity history) {
        history.findViewById(R.id.fab).performClick();
        BookAppointmentActivity book = follow(history, BookAppointmentActivity.class);
        // The staff choice comes up as an AlertDialog once the booking screen's load is done.
        waitUntil("the staff", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView staff = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Lets the dialog's list lay out its children before child 0 is read.
        settle();
        assertEquals(Arrays.asList("Maria Lopez", "( Mathematics, Physics )"), texts(staff.getChildAt(0)));
        staff.getChildAt(0).performClick();
        return book;
    }

    /** Picks the next month's last visiting day (all its slots free); returns its day of month. */
    private static String pickLastDayOfNextMonth(BookAppointmentActivity book) {
        RecyclerView days = (RecyclerView) book.findViewById(R.id.dateRecycler);
        // The current month must finish loading, either with days or with the no-data view, before
        // the switch to next month.
        waitUntil("this month's days", () -> days.getAdapter().getItemCount() > 0
                || book.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        book.findViewById(R.id.btnNextMonth).performClick();
        waitUntil("next month's days", () -> days.getAdapter().getItemCount() > 0);
        settle();
        List<String> shown = column(days, R.id.txtDate);
        // Taps the last listed day, then waits until its slots are bound.
        rowView(days, shown.size() - 1).performClick();
        RecyclerView slots = (RecyclerView) book.findViewById(R.id.slotRecycler);
        waitUntil("the slots", () -> slots.getAdapter().getItemCount() > 0);
        return shown.get(shown.size() - 1);
    }

    private static void expectMessage(Activity activity, int message) {
        String text = activity.getString(message);
        // Searches the activity's whole window tree, so text anywhere in it counts.
        waitUntil(text, () -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    private static void pickDate(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker counts months from zero, so 1 is subtracted from the month value.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button applies the date to the field; settle then lets the field update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A user's tap: a press and a release. */
    private static void tap(View view) {
        // The press and release share one down time, the release comes 50 ms later, and both are
        // at (5, 5) inside the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(SHOWN);
    }

    /** The row (laid out with room for all rows) at the position. */
    private static View rowView(RecyclerView list, int position) {
        // Measures and lays out a fixed 4000 x 4000 area so that every row fitting in it has a
        // view holder. A row beyond that area has none, and the lookup below would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first row whose texts include one exactly equal to text, or fails the test. The
     * final return is never reached, because fail throws.
     */
    private static View rowView(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(rowView(list, i)).contains(text)) {
                return rowView(list, i);
            }
        }
        fail("no row with " + text);
        return null;
    }

    private static List<String> row(RecyclerView list, String text) {
        return texts(rowView(list, text));
    }

    /** The shown text of the view with the id in each row. */
    private static List<String> column(RecyclerView list, int id) {
        // Adds every text under the given id in each row, so one row can add several entries.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(rowView(list, i).findViewById(id)));
        }
        return out;
    }

    /** The column's text in the rows that show a Cancel button. */
    private static List<String> offeringCancel(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // An exact match on "Cancel" leaves out rows that show "Cancelled".
            if (texts(rowView(list, i)).contains("Cancel")) {
                out.addAll(texts(rowView(list, i).findViewById(id)));
            }
        }
        return out;
    }

    /**
     * Adds the texts for the ids in the order given.
     */
    private static List<String> shown(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.addAll(texts(activity.findViewById(id)));
        }
        return out;
    }

    private static List<String> purposes(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (String purpose : column(list, R.id.txtPurpose)) {
            // Strips the "For: " prefix, so "For: Reading list" becomes "Reading list". Each
            // purpose must be at least as long as the prefix, or substring throws.
            out.add(purpose.substring("For: ".length()));
        }
        return out;
    }
}
