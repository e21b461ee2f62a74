package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the institution server stand-in: a student's bills with their outstanding payers
 * (BillingFragment, BillRecyclerAdapter, BillOutstandingPayerDetailsActivity), the payment orders
 * (PaymentBaseActivity through MyCamuService.createNewBillOrder), the payment responses
 * (RazorPaymentActivity through MyCamuService.saveOnlinePaymentResponseData) and the web payment
 * page (BillPaymentWebViewActivity).
 *
 * <p>Records: "bills" {CmID, StuID, InId, BillNo, BillItemId, BillItemDesc, BillItemCtgry, Rsn?,
 * SchdAmount, PaidAmount, DueDate, MoAt? (last payment), SchdStatus "C" only for a cancelled bill,
 * Payers [{PayerId, PayerNm, Amt, paid, Refund, Invoice}]}; "paymentOrders" and
 * "paymentResponses" (filled by the paths). A bill's status, pending amount, overdue flag, read
 * flag (from "viewStatus", which /api/setViewStatus fills) and in-progress flag are computed.
 * Payment codes: 3 = paid (the app's success), 2 = not paid.
 */
public class BillPaths {

    static final int PAID = 3;
    static final int NOT_PAID = 2;

    private final Records records;

    private BillPaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        BillPaths b = new BillPaths(server.records());
        server.records().unreadSection("Bill", "bills", "CmID");
        server.route("/api/billingSchedule/getByStudID", b::billsPosted);
        server.route("/api/billingSchedule/getSchedByStudID/", b::billsOfPath);
        server.route("/api/onlinpay/initializePayment", b::initializePayment);
        server.route("/on_razorpay_response", b::paymentResponse);
        server.route("/onlinepay", b::webPayment);
        server.route("/onlinepay/", b::webPaymentResult);
    }

    // ---- bills ----

    /** POST {StuID, InId, LginId} (BillingFragment's BillRequest) → the student's bills. */
    Object billsPosted(Request req) {
        return bills(req.str("StuID"), req.str("InId"), req.str("LginId"));
    }

    /** GET /api/billingSchedule/getSchedByStudID/<StuID>[?LginId=..] → the student's bills. */
    Object billsOfPath(Request req) {
        return bills(req.rest, req.str("InId"), req.str("LginId"));
    }

    /**
     * [Bill] by due date: CmID, BillNo, BillItemId, BillItemDesc, BillItemCtgry, Rsn (when set),
     * SchdAmount, PendingAmount, DueDate, SchdStatus (C cancelled, else S nothing pending, PS part
     * paid, U unpaid), MoAt (last payment, when any), isOverDue ("Y" for a U/PS bill due before
     * today, else "N"), isView ("yes" when the login — any login when none is sent — marked it
     * viewed, else "no"), onPaySt ("IP" while a payment order holding it awaits its response) and
     * OutstandingPayer [{PayerId, PayerNm, Amt, paid, Refund, toPay, Invoice}] ([] when cancelled).
     */
    Object bills(String stuId, String inId, String lginId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : records.where("bills", "StuID", stuId)) {
            if (inId != null && !inId.equals(Records.str(b, "InId"))) {
                continue;
            }
            out.add(bill(b, lginId));
        }
        out.sort(Comparator.comparing(o -> Records.str(o, "DueDate")));
        return Records.array(out);
    }

    private JsonObject bill(JsonObject b, String lginId) {
        String status = status(b);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"CmID", "BillNo", "BillItemId", "BillItemDesc", "BillItemCtgry", "Rsn"}) {
            if (Records.str(b, k) != null) {
                o.addProperty(k, Records.str(b, k));
            }
        }
        o.addProperty("SchdAmount", amount(num(b, "SchdAmount")));
        o.addProperty("PendingAmount", amount(pending(b)));
        o.addProperty("DueDate", EventPaths.resolve(Records.str(b, "DueDate")));
        o.addProperty("SchdStatus", status);
        if (Records.str(b, "MoAt") != null) {
            o.addProperty("MoAt", EventPaths.resolve(Records.str(b, "MoAt")));
        }
        LocalDate due = EventPaths.parseDay(Records.str(b, "DueDate"));
        boolean open = "U".equals(status) || "PS".equals(status);
        o.addProperty("isOverDue", open && due != null && due.isBefore(LocalDate.now()) ? "Y" : "N");
        o.addProperty("isView", records.isViewed(lginId, Records.str(b, "StuID"), Records.str(b, "CmID")) ? "yes" : "no");
        if (open && inProgress(Records.str(b, "CmID"))) {
            o.addProperty("onPaySt", "IP");
        }
        JsonArray payers = new JsonArray();
        if (!"C".equals(status) && b.has("Payers")) {
            for (JsonElement e : b.getAsJsonArray("Payers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject q = new JsonObject();
                q.addProperty("PayerId", Records.str(p, "PayerId"));
                q.addProperty("PayerNm", Records.str(p, "PayerNm"));
                q.addProperty("Amt", amount(num(p, "Amt")));
                q.addProperty("paid", amount(num(p, "paid")));
                q.addProperty("Refund", amount(num(p, "Refund")));
                q.addProperty("toPay", amount(Math.max(0, num(p, "Amt") - num(p, "paid"))));
                q.addProperty("Invoice", Records.str(p, "Invoice"));
                payers.add(q);
            }
        }
        o.add("OutstandingPayer", payers);
        return o;
    }

    static String status(JsonObject b) {
        if ("C".equals(Records.str(b, "SchdStatus"))) {
            return "C";
        }
        double paid = num(b, "PaidAmount");
        return pending(b) <= 0 ? "S" : paid > 0 ? "PS" : "U";
    }

    static double pending(JsonObject b) {
        return "C".equals(Records.str(b, "SchdStatus")) ? 0 : Math.max(0, num(b, "SchdAmount") - num(b, "PaidAmount"));
    }

    private boolean inProgress(String cmId) {
        for (JsonObject order : records.where("paymentOrders", "status", "created")) {
            for (JsonElement e : order.getAsJsonArray("Bills")) {
                if (cmId.equals(Records.str(e.getAsJsonObject(), "CmID"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- payment orders and responses ----

    /**
     * {InId, StuID, PayBy, Amnt, dtype, Bills [Bill with CmID and Amnt], studNm, email, CnAdMob}
     * (PaymentBaseActivity's InitializePayRequest) → a new order in "paymentOrders" (status
     * "created") and {onlinePayID, razorpayPost {name (the institution), description, order_id,
     * amount (Amnt in hundredths, as text), image (path of the institution's logo), prefill
     * {contact, email, name}, notes {refID}}}. 400 when Amnt is not positive, no bill with a
     * positive Amnt is sent, or a bill is not an unpaid/part-settled bill of the student.
     */
    Object initializePayment(Request req) {
        String stuId = req.str("StuID");
        double amnt = num(req.body, "Amnt");
        JsonElement sent = req.body.get("Bills");
        if (stuId == null || amnt <= 0 || sent == null || !sent.isJsonArray()) {
            return Reply.status(400, "StuID, a positive Amnt and Bills are needed");
        }
        JsonArray bills = new JsonArray();
        List<String> descs = new ArrayList<>();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject sentBill = e.getAsJsonObject();
            String cmId = Records.str(sentBill, "CmID");
            double billAmnt = num(sentBill, "Amnt");
            JsonObject b = cmId == null ? null : records.first("bills", "CmID", cmId);
            if (b == null || !stuId.equals(Records.str(b, "StuID"))) {
                return Reply.status(400, "no bill " + cmId + " of student " + stuId);
            }
            String status = status(b);
            if (!"U".equals(status) && !"PS".equals(status)) {
                return Reply.status(400, "bill " + cmId + " is not open (" + status + ")");
            }
            if (billAmnt > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("CmID", cmId);
                item.addProperty("Amnt", billAmnt);
                bills.add(item);
                descs.add(Records.str(b, "BillItemDesc"));
            }
        }
        if (bills.size() == 0) {
            return Reply.status(400, "no bill with a positive Amnt");
        }
        String onlinePayId = records.newId("PAY");
        String orderId = "order_" + onlinePayId.replace("-", "");
        JsonObject order = new JsonObject();
        order.addProperty("_id", onlinePayId);
        order.addProperty("order_id", orderId);
        order.addProperty("InId", req.str("InId"));
        order.addProperty("StuID", stuId);
        order.addProperty("PayBy", req.str("PayBy"));
        order.addProperty("Amnt", amnt);
        order.addProperty("dtype", req.str("dtype"));
        order.add("Bills", bills);
        order.addProperty("studNm", req.str("studNm"));
        order.addProperty("email", req.str("email"));
        order.addProperty("CnAdMob", req.str("CnAdMob"));
        order.addProperty("status", "created");
        order.addProperty("CrAt", EventPaths.now());
        records.add("paymentOrders", order);

        JsonObject inst = records.institution(req.str("InId"));
        JsonObject post = new JsonObject();
        post.addProperty("name", inst == null ? null : Records.str(inst, "Name"));
        post.addProperty("description", "Fee payment: " + String.join(", ", descs));
        post.addProperty("order_id", orderId);
        post.addProperty("amount", String.valueOf(Math.round(amnt * 100)));
        if (inst != null && Records.str(inst, "ReceiptImgID") != null) {
            post.addProperty("image", "/camu_attachment/get/" + Records.str(inst, "ReceiptImgID"));
        }
        JsonObject prefill = new JsonObject();
        prefill.addProperty("contact", req.str("CnAdMob"));
        prefill.addProperty("email", req.str("email"));
        prefill.addProperty("name", req.str("studNm"));
        post.add("prefill", prefill);
        JsonObject notes = new JsonObject();
        notes.addProperty("refID", onlinePayId);
        post.add("notes", notes);

        JsonObject data = new JsonObject();
        data.addProperty("onlinePayID", onlinePayId);
        data.add("razorpayPost", post);
        return data;
    }

    /**
     * {onlinePayID, payment_id, order_id, signature} (a payment) or {onlinePayID, error_code} (a
     * failure) → kept in "paymentResponses"; data {code, onlinePayID, message}. Code 3 only when
     * onlinePayID is an order this server created, order_id is that order's order_id and
     * payment_id is not empty: the order is then "paid" and its bills get their amounts (the same
     * payment sent again answers 3 without paying twice). Anything else answers 2, and a still
     * open order becomes "failed".
     */
    Object paymentResponse(Request req) {
        String onlinePayId = req.str("onlinePayID");
        String paymentId = req.str("payment_id");
        String orderId = req.str("order_id");
        JsonObject order = onlinePayId == null ? null : records.first("paymentOrders", "_id", onlinePayId);
        int code;
        String message;
        synchronized (this) {
            if (order == null) {
                code = NOT_PAID;
                message = "no payment order " + onlinePayId;
            } else if (paymentId != null && orderId != null && orderId.equals(Records.str(order, "order_id"))) {
                String status = Records.str(order, "status");
                if ("created".equals(status)) {
                    records.update("paymentOrders", o -> onlinePayId.equals(Records.str(o, "_id")), o -> {
                        o.addProperty("status", "paid");
                        o.addProperty("payment_id", paymentId);
                        o.addProperty("PaidAt", EventPaths.now());
                    });
                    applyPayment(order);
                    code = PAID;
                    message = "paid";
                } else if ("paid".equals(status) && paymentId.equals(Records.str(order, "payment_id"))) {
                    code = PAID;
                    message = "already paid";
                } else {
                    code = NOT_PAID;
                    message = "payment order " + onlinePayId + " is " + status;
                }
            } else {
                message = req.str("error_code") != null ? req.str("error_code")
                        : "the payment does not match payment order " + onlinePayId;
                fail(onlinePayId, message);
                code = NOT_PAID;
            }
        }
        JsonObject kept = req.body.deepCopy();
        kept.addProperty("code", code);
        kept.addProperty("ReceivedAt", EventPaths.now());
        records.add("paymentResponses", kept);

        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("onlinePayID", onlinePayId);
        data.addProperty("message", message);
        return data;
    }

    /** A still open order becomes "failed" with the reason. */
    private void fail(String onlinePayId, String reason) {
        records.update("paymentOrders", o -> onlinePayId.equals(Records.str(o, "_id")) && "created".equals(Records.str(o, "status")), o -> {
            o.addProperty("status", "failed");
            o.addProperty("error", reason);
        });
    }

    /**
     * Adds each bill's amount of the order to its PaidAmount (up to SchdAmount) and to its payers
     * in their order (each up to its Amt), and sets MoAt to now.
     */
    private void applyPayment(JsonObject order) {
        String now = EventPaths.now();
        for (JsonElement e : order.getAsJsonArray("Bills")) {
            String cmId = Records.str(e.getAsJsonObject(), "CmID");
            double amnt = num(e.getAsJsonObject(), "Amnt");
            records.update("bills", b -> cmId.equals(Records.str(b, "CmID")), b -> {
                double add = Math.min(amnt, pending(b));
                b.addProperty("PaidAmount", num(b, "PaidAmount") + add);
                b.addProperty("MoAt", now);
                if (b.has("Payers")) {
                    double left = add;
                    for (JsonElement pe : b.getAsJsonArray("Payers")) {
                        JsonObject p = pe.getAsJsonObject();
                        double part = Math.min(left, Math.max(0, num(p, "Amt") - num(p, "paid")));
                        p.addProperty("paid", num(p, "paid") + part);
                        left -= part;
                    }
                }
            });
        }
    }

    // ---- web payment page ----

    /**
     * GET /onlinepay?onlinePayID=.. (BillPaymentWebViewActivity) → an HTML page with the order
     * and a refresh to /onlinepay/response?onlinePayID=..&code=..: 3 for a paid order; for an open
     * one the page stands for a gateway that cannot be reached here, so the order is recorded as
     * not paid (like the checkout stand-in) and the code is 2. 404 for an unknown order.
     */
    Object webPayment(Request req) {
        String onlinePayId = req.str("onlinePayID");
        JsonObject order = onlinePayId == null ? null : records.first("paymentOrders", "_id", onlinePayId);
        if (order == null) {
            return html(404, "", "<p>No payment order " + esc(onlinePayId) + ".</p>");
        }
        int code;
        synchronized (this) {
            if ("paid".equals(Records.str(order, "status"))) {
                code = PAID;
            } else {
                String reason = "the payment gateway is not available";
                fail(onlinePayId, reason);
                JsonObject kept = new JsonObject();
                kept.addProperty("onlinePayID", onlinePayId);
                kept.addProperty("error_code", reason);
                kept.addProperty("code", NOT_PAID);
                kept.addProperty("ReceivedAt", EventPaths.now());
                records.add("paymentResponses", kept);
                code = NOT_PAID;
            }
        }
        String next = "/onlinepay/response?onlinePayID=" + esc(onlinePayId) + "&amp;code=" + code;
        StringBuilder body = new StringBuilder();
        body.append("<p>Payment ").append(esc(onlinePayId)).append(" of ").append(amount(num(order, "Amnt"))).append("</p><ul>");
        for (JsonElement e : order.getAsJsonArray("Bills")) {
            JsonObject b = records.first("bills", "CmID", Records.str(e.getAsJsonObject(), "CmID"));
            body.append("<li>").append(esc(b == null ? null : Records.str(b, "BillItemDesc"))).append(": ")
                    .append(amount(num(e.getAsJsonObject(), "Amnt"))).append("</li>");
        }
        body.append("</ul><p>").append(code == PAID ? "Paid." : "Not paid: the payment gateway is not available.")
                .append("</p><p><a href=\"").append(next).append("\">Continue</a></p>");
        return html(200, "<meta http-equiv=\"refresh\" content=\"1;url=" + next + "\">", body.toString());
    }

    /** GET /onlinepay/response?onlinePayID=..&code=.. → a page saying paid (3) or not paid. */
    Object webPaymentResult(Request req) {
        if (!"response".equals(req.rest)) {
            return Reply.status(404, "no such path: " + req.path);
        }
        boolean paid = String.valueOf(PAID).equals(req.str("code"));
        return html(200, "", "<p>Payment " + esc(req.str("onlinePayID")) + (paid ? " paid." : " not paid.") + "</p>");
    }

    private static Reply html(int status, String head, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title>" + head + "</head><body>"
                + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- numbers ----

    /** A number field (number or numeric text); 0 when absent or unreadable. */
    static double num(JsonObject o, String key) {
        try {
            String s = Records.str(o, key);
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount as the app's Bill holds it: plain text, e.g. "1200", "250.5". */
    static String amount(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
