/*
 * Serves the message and announcement routes from the shared Records store: register builds one
 * instance, runs load once to turn offset dates into server-format times and "viewedBy" lists into
 * viewStatus records, then binds each path to its handler. Messages and announcements are ordered
 * by their time strings, which for values in the fixed-width UTC server format sorts the same as
 * by time. Posted replies and read flags are written back into the records, so later requests see
 * them. Day comparisons and the "Today"/"Yesterday" labels use the system default zone, while
 * stored times are UTC.
 */
package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the institution server stand-in: messages and notifications, with the reply shapes that
 * MessageFragment/MessageAdapter, Chat_Activity and NotificationFragment/NotificationDetailActivity
 * read. Lists of the data file used: "messages" (one record per student copy: StuID, CmId,
 * ParentID, ToIds, audio, ...), "messageReplies" (posted replies, by ParentID), "announcements"
 * (by InId, shown from FromDt to ToDt). A record's "viewedBy" (login ids) is turned into
 * "viewStatus" records at load, so isView and the unread counts read one source.
 * Dates in these lists may be written as offsets from the server's start ("-5m", "-1d", "+3d",
 * "-1d-2h"); they are turned into server-format times at load (see {@link #when}).
 */
public class MessagePaths {

    /** The app's server date format (MyCamuUtils.serverDateFormat), in UTC. */
    static final DateTimeFormatter SERVER_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final Pattern OFFSETS = Pattern.compile("([+-]\\d+[dhm])+");
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");
    /** The app's R.string.yes, which it compares isView with. */
    private static final String YES = "yes";

    private final Records records;

    private MessagePaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        Records records = server.records();
        MessagePaths m = new MessagePaths(records);
        m.load();
        server.route("/api/message/getMyMessage", m::myMessages);
        server.route("/api/message/updateReadStatus", m::updateReadStatus);
        server.route("/api/message/CreateMessage", m::createReply);
        server.route("/msgaudioattachment/get/", m::file);
        server.route("/api/Announcement/getbyDayerangeandInId", m::announcements);
        server.route("/AnnounceAttachment/get/", m::file);
        // get_unread_count: messages are counted per student by CmId (the RefId Chat_Activity
        // marks), announcements by CmAnID (the RefId NotificationDetailActivity marks).
        records.unreadSection("Message", "messages", "CmId");
        records.unreadSection("Notification", "announcements", "CmAnID");
    }

    /** Turns the offset dates into times and the "viewedBy" lists into viewStatus records. */
    private void load() {
        records.update("messages", o -> true, o -> resolve(o, "CrAt"));
        records.update("messageReplies", o -> true, o -> resolve(o, "CrAt"));
        records.update("announcements", o -> true, o -> {
            resolve(o, "FromDt");
            resolve(o, "ToDt");
        });
        for (JsonObject msg : records.list("messages")) {
            for (String login : Records.strings(msg, "viewedBy")) {
                markViewed(login, Records.str(msg, "StuID"), Records.str(msg, "CmId"), "11");
            }
        }
        for (JsonObject ann : records.list("announcements")) {
            for (String login : Records.strings(ann, "viewedBy")) {
                markViewed(login, null, Records.str(ann, "CmAnID"), "2");
            }
        }
    }

    private void markViewed(String lginId, String stuId, String refId, String type) {
        if (!records.isViewed(lginId, stuId, refId)) {
            JsonObject v = new JsonObject();
            v.addProperty("LginId", lginId);
            if (stuId != null) {
                v.addProperty("StuID", stuId);
            }
            v.addProperty("RefId", refId);
            v.addProperty("Type", type);
            records.add("viewStatus", v);
        }
    }

    /**
     * {LginId, StuID, type, skip, isgroup_by_date} → [messages of the student, newest first, from
     * the skip-th on]. With isgroup_by_date 1, a row {dateLable} goes before the first message of
     * each day: "Today", "Yesterday", else the day as dd-MMM-yyyy. Each message: Subj, Body, FrNm,
     * PhotoImgID, CrAt, ToIds[{ToId, Read}], _id, ParentID, CmId, audio[], Reply[{Body, CrAt}]
     * (oldest first), isView ("yes" when this login marked CmId viewed, else "no").
     */
    Object myMessages(Request req) {
        String stuId = req.str("StuID");
        String lginId = req.str("LginId");
        int skip = intOr(req.str("skip"), 0);
        boolean byDate = "1".equals(req.str("isgroup_by_date"));
        List<JsonObject> mine = records.where("messages", "StuID", stuId);
        mine.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Records.str(o, "CrAt"))).reversed());
        JsonArray out = new JsonArray();
        String lastLabel = null;
        for (int i = Math.max(skip, 0); i < mine.size(); i++) {
            JsonObject msg = mine.get(i);
            if (byDate) {
                String label = dateLabel(Records.str(msg, "CrAt"));
                if (!label.equals(lastLabel)) {
                    JsonObject header = new JsonObject();
                    header.addProperty("dateLable", label);
                    out.add(header);
                    lastLabel = label;
                }
            }
            out.add(message(msg, lginId, stuId));
        }
        return out;
    }

    private JsonObject message(JsonObject msg, String lginId, String stuId) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"_id", "CmId", "ParentID", "Subj", "Body", "FrNm", "PhotoImgID", "CrAt", "ToIds", "audio"}) {
            if (msg.has(k)) {
                m.add(k, msg.get(k));
            }
        }
        String parentId = Records.str(msg, "ParentID");
        String id = Records.str(msg, "_id");
        List<JsonObject> replies = records.where("messageReplies", r -> {
            String p = Records.str(r, "ParentID");
            return p != null && (p.equals(parentId) || p.equals(id))
                    && (stuId == null || stuId.equals(Records.str(r, "FromId")) || stuId.equals(Records.str(r, "ToId")));
        });
        replies.sort(Comparator.comparing(r -> String.valueOf(Records.str(r, "CrAt"))));
        JsonArray reply = new JsonArray();
        for (JsonObject r : replies) {
            JsonObject one = new JsonObject();
            one.addProperty("Body", Records.str(r, "Body"));
            one.addProperty("CrAt", Records.str(r, "CrAt"));
            reply.add(one);
        }
        m.add("Reply", reply);
        m.addProperty("isView", records.isViewed(lginId, stuId, Records.str(msg, "CmId")) ? YES : "no");
        return m;
    }

    /** {ID: a ToIds entry's ToId, UpdateRdIds: the message _id} → that entry's Read set to "R"; data {updated: n}. */
    Object updateReadStatus(Request req) {
        String toId = req.str("ID");
        String msgId = req.str("UpdateRdIds");
        int[] n = {0};
        records.update("messages", o -> msgId != null && msgId.equals(Records.str(o, "_id")), o -> {
            JsonElement toIds = o.get("ToIds");
            if (toIds != null && toIds.isJsonArray()) {
                for (JsonElement e : toIds.getAsJsonArray()) {
                    if (e.isJsonObject() && toId != null && toId.equals(Records.str(e.getAsJsonObject(), "ToId"))) {
                        e.getAsJsonObject().addProperty("Read", "R");
                        n[0]++;
                    }
                }
            }
        });
        JsonObject data = new JsonObject();
        data.addProperty("updated", n[0]);
        return data;
    }

    /**
     * {ParentID, LoginID, ToIdType, FrmIdType, Body, FromId, InId, Type} → kept in "messageReplies"
     * with CrAt = now; it shows in the Reply list of the messages whose ParentID or _id is
     * ParentID, for the student FromId. data = the stored reply.
     */
    Object createReply(Request req) {
        if (req.str("ParentID") == null) {
            return Reply.status(400, "ParentID is needed");
        }
        JsonObject reply = req.body.deepCopy();
        reply.remove("_id");
        reply.addProperty("CrAt", now());
        return records.add("messageReplies", reply);
    }

    /**
     * {LginId, StuID, InIds[], date: yyyy-MM-dd} → [announcements of those institutes shown that
     * day (FromDt <= date <= ToDt, compared as local days), latest FromDt first]: CmAnID, Title,
     * Descri, expires (ToDt as dd-MMM-yyyy), isView ("yes"/"no" for this login), AttachID,
     * AttachNm, AttachType, Type, FromDt, ToDt, Data. Expired and future ones are not sent.
     */
    Object announcements(Request req) {
        List<String> inIds = Records.strings(req.body, "InIds");
        String lginId = req.str("LginId");
        String stuId = req.str("StuID");
        LocalDate day;
        try {
            day = req.str("date") == null ? LocalDate.now() : LocalDate.parse(req.str("date"));
        } catch (DateTimeParseException e) {
            return Reply.status(400, "date must be yyyy-MM-dd");
        }
        List<JsonObject> shown = records.where("announcements", a -> {
            LocalDate from = localDate(Records.str(a, "FromDt"));
            LocalDate to = localDate(Records.str(a, "ToDt"));
            return inIds.contains(Records.str(a, "InId")) && from != null && to != null
                    && !day.isBefore(from) && !day.isAfter(to);
        });
        shown.sort(Comparator.comparing((JsonObject a) -> String.valueOf(Records.str(a, "FromDt"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : shown) {
            a.remove("viewedBy");
            if (!a.has("expires")) {
                a.addProperty("expires", DISPLAY_DATE.format(localDate(Records.str(a, "ToDt"))));
            }
            a.addProperty("isView", records.isViewed(lginId, stuId, Records.str(a, "CmAnID")) ? YES : "no");
            out.add(a);
        }
        return out;
    }

    /** GET /msgaudioattachment/get/<id>, /AnnounceAttachment/get/<id> → the file's bytes, 404 when unknown. */
    Object file(Request req) {
        Records.StoredFile f = records.file(req.rest);
        if (f == null) {
            return Reply.status(404, "no file " + req.rest);
        }
        return Reply.bytes(f.contentType, f.bytes);
    }

    // ---- dates (also used by GroupChatPaths) ----

    static String now() {
        return SERVER_TIME.format(Instant.now());
    }

    /** An offset date ("-5m", "+3d", "-1d-2h": now plus the offsets) as a server time; any other value as it is. */
    static String when(String value) {
        if (value == null || !OFFSETS.matcher(value).matches()) {
            return value;
        }
        Instant t = Instant.now();
        Matcher m = OFFSET.matcher(value);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            ChronoUnit unit = "d".equals(m.group(2)) ? ChronoUnit.DAYS : "h".equals(m.group(2)) ? ChronoUnit.HOURS : ChronoUnit.MINUTES;
            t = t.plus(n, unit);
        }
        return SERVER_TIME.format(t);
    }

    /** Replaces an offset date in o's field by its time. */
    static void resolve(JsonObject o, String field) {
        String v = Records.str(o, field);
        if (v != null) {
            o.addProperty(field, when(v));
        }
    }

    /** A server time as an instant, or null when it is not one. */
    static Instant instant(String serverTime) {
        try {
            return serverTime == null ? null : Instant.from(SERVER_TIME.parse(serverTime));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The local day of a server time, or null. */
    static LocalDate localDate(String serverTime) {
        Instant t = instant(serverTime);
        return t == null ? null : t.atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** "Today", "Yesterday" or dd-MMM-yyyy for a server time (local days). */
    static String dateLabel(String serverTime) {
        LocalDate d = localDate(serverTime);
        LocalDate today = LocalDate.now();
        if (d == null) {
            return "";
        } else if (d.equals(today)) {
            return "Today";
        } else if (d.equals(today.minusDays(1))) {
            return "Yesterday";
        }
        return DISPLAY_DATE.format(d);
    }

    static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
