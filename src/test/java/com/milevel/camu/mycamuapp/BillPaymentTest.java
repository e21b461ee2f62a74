/*
 * Runs the Bills tab and the payment screens under Robolectric against a fresh InstitutionServer.
 * It covers listing and expanding bills through ordering a payment and reading back what the
 * server stored in paymentOrders, paymentResponses and viewStatus. Each test may edit records or
 * routes first, then signs in, opens the tab through openBills, and often opens a payment screen
 * through openPayment and tapPay. Rows are read through this class's own row, shown, amounts and
 * paidDate helpers. The Checkout answer given by one test is cleared in tearDown so it cannot
 * carry over. onlyOrder also asserts that exactly one order was placed.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the Bills tab, a bill's outstanding payers, and paying bills against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    /**
     * Started in setUp and stopped in tearDown; tests edit its records and routes and read back
     * what the app sent.
     */
    private InstitutionServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        // Clears any answer queued on Checkout before the server goes away.
        Checkout.answerNextPaymentForTest(null);
        server.stop();
    }

    /** Job 1: each bill with amount, pending amount, due date and status; a tap expands it and marks it viewed. */
    @Test
    public void billsTabShowsBillsAndTapExpandsAndMarksViewed() {
        MainActivity main = signIn();
        RecyclerView list = openBills(main);
        // Bills are ordered by due date, so the tuition bill (due in 20 days) is the fifth row.
        View tuition = row(list, 4).itemView;
        assertEquals("[Tuition fee ( $1,200.00 ), INV-2026-101, " + day(20) + ", UNPAID]", texts(tuition).toString());
        // The left line marks the bill as not yet viewed.
        assertEquals(View.VISIBLE, tuition.findViewById(R.id.leftReadStatusLine).getVisibility());

        tuition.performClick();
        settle();
        // Expanding adds the amount, the pending amount and the description.
        assertEquals("[Tuition fee ( $1,200.00 ), INV-2026-101, " + day(20) + ", UNPAID, $1,200.00, $1,200.00, Term 1 tuition]",
                texts(row(list, 4).itemView).toString());
        // The view mark reaches the server asynchronously, so the test polls for a viewStatus
        // record for BILL-01 by this login.
        waitUntil("the read mark", () -> !server.records().where("viewStatus", v -> "BILL-01".equals(Records.str(v, "RefId"))
                && "user-student01".equals(Records.str(v, "LginId")) && "5".equals(Records.str(v, "Type"))).isEmpty());
        // Once viewed, the unread line is hidden.
        assertEquals(View.GONE, row(list, 4).itemView.findViewById(R.id.leftReadStatusLine).getVisibility());
    }

    /** The statuses U / PS / S / C, the paid date of PS and S, and only the signed-in student's bills. */
    @Test
    public void billStatusesUnpaidPartSettledSettledCancelled() {
        // A seven-digit amount checks that thousands are grouped, as in "$1,234,567.89".
        server.records().update("bills", b -> "BILL-04".equals(Records.str(b, "CmID")), b -> {
            b.addProperty("SchdAmount", 1234567.89);
            b.addProperty("PaidAmount", 1234567.89);
        });
        MainActivity main = signIn();
        RecyclerView list = openBills(main);
        // Only the signed-in student's five bills appear.
        assertEquals(5, list.getAdapter().getItemCount());
        // Rows run by due date: today-30, -10, -3, +5, then +20 at row 4.
        assertEquals("[Lab fee ( $1,234,567.89 ), INV-2026-104, " + day(-30) + ", SETTLED]", shown(list, 0));
        assertEquals("[Library fee ( $150.00 ), INV-2026-102, " + day(-10) + ", UNPAID]", shown(list, 1));
        assertEquals("[Excursion fee ( $100.00 ), INV-2026-105, " + day(-3) + ", CANCELLED]", shown(list, 2));
        assertEquals("[Transport fee ( $600.00 ), INV-2026-103, " + day(5) + ", PARTLY SETTLED]", shown(list, 3));
        // The paid date (in the expanded part) is shown for S and PS only.
        assertEquals(day(-32), paidDate(list, 0));
        assertEquals(null, paidDate(list, 1));
        assertEquals(null, paidDate(list, 2));
        assertEquals(day(-5), paidDate(list, 3));
        // The overdue unpaid bill's due date is orange, a bill not yet due is not.
        int orange = main.getResources().getColor(R.color.md_deep_orange_400);
        assertEquals(orange, ((TextView) row(list, 1).itemView.findViewById(R.id.txtDueDate)).getCurrentTextColor());
        // Row 3 is due in five days, so its due date is not orange.
        assertTrue(orange != ((TextView) row(list, 3).itemView.findViewById(R.id.txtDueDate)).getCurrentTextColor());
    }

    /** Job 2: the payer icon opens the bill's outstanding payers; Back returns to the Bills tab. */
    @Test
    public void payerIconShowsOutstandingPayersAndBackReturnsToBills() {
        MainActivity main = signIn();
        RecyclerView list = openBills(main);
        // The payer icon is on the tuition row.
        row(list, 4).itemView.findViewById(R.id.payer_imageView).performClick();
        BillOutstandingPayerDetailsActivity payers = follow(main, BillOutstandingPayerDetailsActivity.class);
        settle();
        assertEquals("Tuition fee", text(payers, R.id.txtBillDesc));
        assertEquals("INV-2026-101", text(payers, R.id.txtBillNo));
        assertEquals("$1,200.00", text(payers, R.id.txtTotalAmount));
        assertEquals(day(20), text(payers, R.id.txtDueDate));
        RecyclerView payerList = (RecyclerView) payers.findViewById(R.id.payersRecyclerList);
        // Each payer row shows its own share of the bill; 800.00 and 400.00 add up to the 1,200.00
        // total.
        assertEquals("[Alex Sample, INV-2026-101-A, $800.00, $0.00, $0.00, $800.00]", shown(payerList, 0));
        assertEquals("[Greenfield Scholarship Fund, INV-2026-101-B, $400.00, $0.00, $0.00, $400.00]", shown(payerList, 1));

        payers.onBackPressed();
        // Back finishes the payers screen, and the main screen shown next must still be on the
        // Bills page.
        assertTrue(payers.isFinishing());
        MainActivity back = follow(payers, MainActivity.class);
        ViewPager pager = (ViewPager) back.findViewById(R.id.pager);
        assertEquals("Bills", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
    }

    /**
     * Job 3: Pay lists the unpaid bills, the total follows the picked ones, the terms are asked, the order
     * goes to the server, the checkout stand-in answers unpaid, the server records it and the error view
     * shows the order's reference.
     */
    @Test
    public void payPicksBillsOrdersAndShowsUnpaidError() {
        MainActivity main = signIn();
        openBills(main);
        RazorPaymentActivity pay = openPayment(main, RazorPaymentActivity.class);
        RecyclerView bills = (RecyclerView) pay.findViewById(R.id.recyclerView);
        // The starting total covers all three listed bills: 150 + 250 + 1,200 = 1,600.
        assertEquals("$1,600.00", text(pay, R.id.txtAmount));
        assertEquals("[1 ., Library fee, INV-2026-102, " + day(-10) + ", $150.00]", shown(bills, 0));
        assertEquals(3, bills.getAdapter().getItemCount());

        // Tapping the first row deselects the library fee: 1,600 − 150 = 1,450.
        row(bills, 0).itemView.performClick();
        settle();
        assertEquals("$1,450.00", text(pay, R.id.txtAmount));

        AlertDialog terms = tapPay(pay);
        assertTrue(texts(terms.findViewById(R.id.txtLink)).get(0).contains("terms and conditions"));
        // Accepting the terms places the order.
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the error view", () -> pay.findViewById(R.id.viewPaymentError).getVisibility() == View.VISIBLE
                && pay.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // The order carries the total and only the selected bills with their amounts.
        JsonObject order = onlyOrder();
        assertEquals(1450, order.get("Amnt").getAsDouble(), 0.001);
        assertEquals("[BILL-03:250.0, BILL-01:1200.0]", billsOf(order));
        // The unpaid answer marks the order failed, and the stored response names the order it
        // answers.
        assertEquals("failed", Records.str(order, "status"));
        JsonObject response = server.records().list("paymentResponses").get(0);
        assertEquals(Records.str(order, "_id"), Records.str(response, "onlinePayID"));
        assertEquals(Checkout.PAYMENT_NOT_AVAILABLE_DESCRIPTION, Records.str(response, "error_code"));
        // The error view shows the order's _id as the reference.
        assertEquals("#Ref. ID: " + Records.str(order, "_id"), text(pay, R.id.txtErrorRefNo));
        assertEquals(View.GONE, pay.findViewById(R.id.viewPaymentSuccess).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.viewPaymentAction).getVisibility());
    }

    /**
     * A success made by the test's own call to the checkout stand-in: the server's code 3 shows the
     * success view and the bills reload. Run in a locale that writes decimals with a comma.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void successMadeByTestShowsSuccessAndBillsReload() throws Exception {
        MainActivity main = signIn();
        RecyclerView list = openBills(main);
        RazorPaymentActivity pay = openPayment(main, RazorPaymentActivity.class);
        RecyclerView bills = (RecyclerView) pay.findViewById(R.id.recyclerView);
        // Deselects the second and third bills, leaving only the library fee.
        row(bills, 1).itemView.performClick();
        row(bills, 2).itemView.performClick();
        settle();

        tapPay(pay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the dialog's Continue: the order request starts, and its reply is not handled yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls the server's records instead of settling the main looper, so the order's reply
        // stays unhandled until an answer is queued.
        long end = System.currentTimeMillis() + 10000;
        while (server.records().list("paymentOrders").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        JsonObject order = onlyOrder();
        // The answer must be queued before the reply is handled, and it must carry the server's
        // order_id for the order to be matched.
        Checkout.answerNextPaymentForTest(new PaymentData("pay_test_1", Records.str(order, "order_id"), "sig"));
        waitUntil("the success view", () -> pay.findViewById(R.id.viewPaymentSuccess).getVisibility() == View.VISIBLE);

        assertEquals("#Ref. ID: " + Records.str(order, "_id"), text(pay, R.id.txtSuccessRefNo));
        assertEquals(View.GONE, pay.findViewById(R.id.viewPaymentError).getVisibility());
        // Even under the comma-decimal locale, the order holds 150.0 as a JSON number.
        assertEquals("[BILL-02:150.0]", billsOf(order));
        assertEquals("paid", Records.str(server.records().first("paymentOrders", "_id", Records.str(order, "_id")), "status"));
        assertEquals("3", Records.str(server.records().list("paymentResponses").get(0), "code"));

        // Go back: the Bills tab resumes and reloads, the library fee is now settled.
        goBack(pay.findViewById(R.id.viewPaymentSuccess));
        assertTrue(pay.isFinishing());
        // A pause and resume make the Bills tab reload.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        waitUntil("the reloaded bills", () -> shown(list, 1).endsWith(", SETTLED]"));
    }

    /** With editPay "Y" the amount field shows; an amount typed is spread over the selected bills only. */
    @Test
    public void typedAmountIsSpreadOverSelectedBills() {
        // editPay "Y" shows the editable amount field.
        server.records().update("progressions", p -> "STU01".equals(Records.str(p, "StuID")), p -> p.addProperty("editPay", "Y"));
        MainActivity main = signIn();
        openBills(main);
        RazorPaymentActivity pay = openPayment(main, RazorPaymentActivity.class);
        TextView amount = (TextView) pay.findViewById(R.id.editTextPayOnlyAmount);
        assertEquals(View.VISIBLE, amount.getVisibility());
        // The field holds a plain two-decimal number with no currency sign or grouping.
        assertEquals("1600.00", amount.getText().toString());
        RecyclerView bills = (RecyclerView) pay.findViewById(R.id.recyclerView);
        row(bills, 0).itemView.performClick();
        settle();
        assertEquals("1450.00", amount.getText().toString());

        // The user taps the field (Robolectric's activity keeps its own current focus).
        shadowOf(pay).setCurrentFocus(amount);
        // A lone decimal point is no amount: nothing is ordered.
        amount.setText(".");
        tapPay(pay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A rejected amount only shows a toast; no order reaches the server.
        assertEquals(pay.getString(R.string.bill_enter_a_valid_amount), ShadowToast.getTextOfLatestToast());
        assertTrue(server.records().list("paymentOrders").isEmpty());
        amount.setText("1000");
        settle();
        // 1,000 fills BILL-03's 250 first and leaves 750 for the tuition bill, while the
        // deselected library row keeps its 150.
        assertEquals("[$150.00, $250.00, $750.00]", amounts(bills));
        amount.setText("1500");
        settle();
        // What is left over once the selected bills are covered goes to the first of them.
        assertEquals("[$150.00, $300.00, $1,200.00]", amounts(bills));
        tapPay(pay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the error view", () -> pay.findViewById(R.id.viewPaymentError).getVisibility() == View.VISIBLE);
        JsonObject order = onlyOrder();
        assertEquals(1500, order.get("Amnt").getAsDouble(), 0.001);
        // The order sends exactly the spread amounts.
        assertEquals("[BILL-03:300.0, BILL-01:1200.0]", billsOf(order));
    }

    /** An order reply that is not JSON (an error page) shows the error view. */
    @Test
    public void orderReplyNotJsonShowsErrorView() {
        RazorPaymentActivity pay = payWithAnErrorPageFrom("/api/onlinpay/initializePayment");
        // The action area is hidden once the error view shows.
        assertEquals(View.GONE, pay.findViewById(R.id.viewPaymentAction).getVisibility());
    }

    /** A payment response reply that is not JSON ends on the error view with the order's reference. */
    @Test
    public void paymentResponseReplyNotJsonEndsOnErrorView() {
        RazorPaymentActivity pay = payWithAnErrorPageFrom("/on_razorpay_response");
        // The order was placed before its response failed, so the error view still shows its
        // reference.
        assertEquals("#Ref. ID: " + Records.str(onlyOrder(), "_id"), text(pay, R.id.txtErrorRefNo));
    }

    /** Pays the bills while the path answers with an error page, and waits for the error view. */
    private RazorPaymentActivity payWithAnErrorPageFrom(String path) {
        // The route answers HTML bytes instead of JSON.
        server.route(path, req -> InstitutionServer.Reply.bytes("text/html", "<html>Bad gateway</html>".getBytes()));
        MainActivity main = signIn();
        openBills(main);
        RazorPaymentActivity pay = openPayment(main, RazorPaymentActivity.class);
        // Accepting the terms starts the order.
        tapPay(pay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the error view", () -> pay.findViewById(R.id.viewPaymentError).getVisibility() == View.VISIBLE
                && pay.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return pay;
    }

    /** Another gateway pays through the web page, which reports its code back to the payment screen. */
    @Test
    public void webGatewayReportsBackToPaymentScreen() throws Exception {
        // A gateway other than the checkout sends the payment to the web screens.
        server.records().update("progressions", p -> "STU01".equals(Records.str(p, "StuID")), p -> p.addProperty("payGateway", "WEB"));
        MainActivity main = signIn();
        openBills(main);
        BillPaymentWebIntermediateActivity pay = openPayment(main, BillPaymentWebIntermediateActivity.class);
        // Robolectric lists every started screen as started for a result: drop the ones before the payment.
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
        }
        tapPay(pay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the web page", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(BillPaymentWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The web screen is built from the started intent, since Robolectric does not start it
        // itself.
        BillPaymentWebViewActivity web = Robolectric.buildActivity(BillPaymentWebViewActivity.class, started.intent).setup().get();

        // The WebView loads nothing here: fetch its page, then hand the page it refreshes to to its client.
        WebView webView = (WebView) web.findViewById(R.id.webView);
        String page;
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes Scanner return the whole page as one token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Takes the refresh target from the page, up to its closing quote.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, refresh.find());
        // The target is relative and HTML-escaped, so it is prefixed with the server URL and &amp;
        // is turned back into &.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, server.url() + refresh.group(1).replace("&amp;", "&"), null);
        assertTrue(web.isFinishing());
        // The web screen's result is handed to the waiting screen by hand.
        shadowOf(pay).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        settle();

        JsonObject order = onlyOrder();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.viewPaymentError).getVisibility());
        assertEquals("#Ref. ID: " + Records.str(order, "_id"), text(pay, R.id.txtErrorRefNo));
        // The reported code leaves the order failed and shows the error view with its reference.
        assertEquals("failed", Records.str(order, "status"));
    }

    /** A progression without a payment gateway id closes the payment screen with an error. */
    @Test
    public void progressionWithoutGatewayIdClosesPaymentScreen() {
        MainActivity main = signIn();
        openBills(main);
        main.findViewById(R.id.btnPay).performClick();
        // The intent is captured without following it, so the progression can be changed before
        // the payment screen is built.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Gson gson = new Gson();
        // A Gson round trip copies the current progression without payGatewayID.
        JsonObject json = gson.toJsonTree(MyCamuApplication.getInstance().getProgessionForCurrentStudent()).getAsJsonObject();
        json.remove("payGatewayID");
        MyCamuApplication.getInstance().setProgressions(Collections.singletonList(gson.fromJson(json, Progression.class)));

        Activity pay = Robolectric.buildActivity(RazorPaymentActivity.class, intent).setup().get();
        settle();
        // Without a gateway id, the screen finishes at once with a toast and places no order.
        assertTrue(pay.isFinishing());
        assertEquals(main.getString(R.string.err_oops_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(server.records().list("paymentOrders").isEmpty());
    }

    // ---- helpers ----

    private RecyclerView openBills(MainActivity main) {
        RecyclerView list = (RecyclerView) openTab(main, R.string.pager_title_billing, BillingFragment.class)
                .getView().findViewById(R.id.billRecyclerList);
        // Waits for at least one bill, so callers can index rows right away.
        waitUntil("the bills", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * This class's row returns the holder and is used instead of the statically imported helper of
     * the same name; it scrolls to the position and asserts that the row is laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static String shown(RecyclerView list, int position) {
        return texts(row(list, position).itemView).toString();
    }

    private static String paidDate(RecyclerView list, int position) {
        TextView paid = (TextView) row(list, position).itemView.findViewById(R.id.txtPaidDate);
        // Null stands for a hidden paid date.
        return paid.getVisibility() == View.VISIBLE ? paid.getText().toString() : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String amounts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads every row's amount, scrolling to each one in turn.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).itemView.findViewById(R.id.txtAmount)).getText().toString());
        }
        return out.toString();
    }

    /** A due date as the rows show it, days from today. */
    private static String day(int days) {
        // Uses the default zone and locale. The long literal keeps the multiplication from
        // overflowing: −30 days is −2,592,000,000 ms, beyond the int range.
        return new java.text.SimpleDateFormat("dd-MMM-yyyy").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
    }

    private <T extends Activity> T openPayment(MainActivity main, Class<T> screen) {
        View btnPay = main.findViewById(R.id.btnPay);
        // The Pay button must be visible before it is used.
        assertEquals(View.VISIBLE, btnPay.getVisibility());
        btnPay.performClick();
        T pay = follow(main, screen);
        settle();
        return pay;
    }

    /** The "Go back" button of a result view. */
    private static void goBack(View resultView) {
        // Clicks the first Button child of the result view.
        ViewGroup group = (ViewGroup) resultView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no Go back button");
    }

    private static AlertDialog tapPay(Activity pay) {
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        // The latest dialog is the terms dialog opened by the button.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private JsonObject onlyOrder() {
        List<JsonObject> orders = server.records().list("paymentOrders");
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static String billsOf(JsonObject order) {
        List<String> out = new ArrayList<>();
        // Each entry is written as CmID:amount, in the order's own bill order.
        for (JsonElement e : order.getAsJsonArray("Bills")) {
            out.add(Records.str(e.getAsJsonObject(), "CmID") + ":" + e.getAsJsonObject().get("Amnt").getAsDouble());
        }
        return out.toString();
    }
}
