package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the institution server stand-in: a student's leaves (LeaveManagementFragment,
 * ApplyLeaveActivity) and appointments with staff (AppointmentHistoryActivity, AppntStatusActivity,
 * BookAppointmentActivity and its adapters).
 *
 * <p>Records: "leaves" (per StuID), "apntStaff" (staff with subjects), "visitingConfigs" (a
 * staff member's visiting days and hours, keyed by GstfId), "appointments". Dates may be offsets
 * "+Nd" (see EventPaths). Days and slots are computed from the visiting configuration and the
 * appointments not cancelled, so a booked slot is no longer offered.
 */
public class LeavePaths {

    static final String SUBMITTED = "Submitted";
    static final String CANCELLED = "Cancelled";
    static final String REJECTED = "Rejected";

    /** How many days after today getDays looks when no ToDate is sent. */
    static final int DAYS_AHEAD = 14;

    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private final Records records;

    private LeavePaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        LeavePaths l = new LeavePaths(server.records());
        server.route("/api/Leave/getAllleave", l::leaves);
        server.route("/api/Leave/crtLv", l::applyLeave);
        server.route("/api/Leave/changeStus/", l::cancelLeave);
        server.route("/api/getApntList", l::appointments);
        server.route("/api/Staff/getStaffsWithSubjByInId", l::staffWithSubjects);
        server.route("/api/getVisConData", l::visitingConfig);
        server.route("/api/getDays", l::days);
        server.route("/api/getSlots", l::slots);
        server.route("/api/bookApnt", l::book);
        server.route("/api/cancelAppnt", l::cancelAppointment);
    }

    // ---- leave ----

    /**
     * {StuID, startDt, endDt, Stus?, isReq?} (LeaveReq) → [Leave]: the student's leaves that
     * overlap [startDt, endDt] (compared by day; a missing bound is open), with status Stus unless
     * it is absent or "All"; latest first. Each has _id, LvTy, start, end (absent for a half-day
     * leave), Mer, Stus, Rson and CancelBool (see {@link #cancelable}).
     */
    Object leaves(Request req) {
        String stuId = req.str("StuID");
        String stus = req.str("Stus");
        LocalDate from = EventPaths.parseDay(req.str("startDt"));
        LocalDate to = EventPaths.parseDay(req.str("endDt"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lv : records.where("leaves", "StuID", stuId)) {
            if (stus != null && !"All".equalsIgnoreCase(stus) && !stus.equals(Records.str(lv, "Stus"))) {
                continue;
            }
            LocalDate start = EventPaths.parseDay(Records.str(lv, "start"));
            LocalDate end = EventPaths.parseDay(Records.str(lv, "end"));
            if (start == null) {
                continue;
            }
            if (end == null) {
                end = start;
            }
            if ((to != null && start.isAfter(to)) || (from != null && end.isBefore(from))) {
                continue;
            }
            out.add(leave(lv));
        }
        out.sort(Comparator.comparing((JsonObject o) -> Records.str(o, "start")).reversed());
        return Records.array(out);
    }

    private JsonObject leave(JsonObject lv) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Records.str(lv, "_id"));
        o.addProperty("LvTy", Records.str(lv, "LvTy"));
        o.addProperty("start", EventPaths.resolve(Records.str(lv, "start")));
        if (Records.str(lv, "end") != null) {
            o.addProperty("end", EventPaths.resolve(Records.str(lv, "end")));
        }
        o.addProperty("Mer", Records.str(lv, "Mer"));
        o.addProperty("Stus", Records.str(lv, "Stus"));
        o.addProperty("Rson", Records.str(lv, "Rson"));
        o.addProperty("CancelBool", cancelable(lv));
        return o;
    }

    /**
     * A leave may be cancelled when it starts today or later and was not rejected (a cancelled
     * leave keeps CancelBool true: the list hides its button by its status).
     */
    static boolean cancelable(JsonObject lv) {
        LocalDate start = EventPaths.parseDay(Records.str(lv, "start"));
        return start != null && !start.isBefore(LocalDate.now()) && !REJECTED.equals(Records.str(lv, "Stus"));
    }

    /**
     * {FrDt, ToDt (dd-MMM-yyyy), PtAb?, Sson?, Rson, LvTy, InId, PerId, PerTy, PerNm}
     * (ApplyLeaveReq) → the stored leave (status "Submitted"): start FrDt (or PtAb when only the
     * half day is given), end ToDt when a range is given, Mer = Sson for a half day, else "Full
     * Day". 400 without PerId, a readable date, a reason, or with ToDt before FrDt.
     */
    Object applyLeave(Request req) {
        String perId = req.str("PerId");
        LocalDate fr = EventPaths.parseDay(req.str("FrDt"));
        LocalDate to = EventPaths.parseDay(req.str("ToDt"));
        LocalDate part = EventPaths.parseDay(req.str("PtAb"));
        String reason = req.str("Rson");
        if (perId == null || reason == null || (fr == null && part == null)) {
            return Reply.status(400, "PerId, Rson and FrDt/ToDt or PtAb are needed");
        }
        if (fr != null && (to == null || to.isBefore(fr))) {
            return Reply.status(400, "ToDt must be on or after FrDt");
        }
        JsonObject lv = new JsonObject();
        lv.addProperty("_id", records.newId("LV"));
        lv.addProperty("StuID", perId);
        lv.addProperty("InId", req.str("InId"));
        lv.addProperty("PerTy", req.str("PerTy"));
        lv.addProperty("PerNm", req.str("PerNm"));
        lv.addProperty("LvTy", req.str("LvTy"));
        lv.addProperty("start", EventPaths.day(fr != null ? fr : part));
        if (fr != null) {
            lv.addProperty("end", EventPaths.day(to));
        }
        if (part != null) {
            lv.addProperty("PtAb", EventPaths.day(part));
        }
        lv.addProperty("Mer", part != null && req.str("Sson") != null ? req.str("Sson") : "Full Day");
        lv.addProperty("Stus", SUBMITTED);
        lv.addProperty("Rson", reason);
        lv.addProperty("AplDt", EventPaths.now());
        return leave(records.add("leaves", lv));
    }

    /**
     * GET (or POST) /api/Leave/changeStus/<id> → the leave, now "Cancelled"; 404 for an unknown
     * id, 400 for one that may not be cancelled (see {@link #cancelable}).
     */
    Object cancelLeave(Request req) {
        String id = req.rest;
        JsonObject lv = records.first("leaves", "_id", id);
        if (lv == null) {
            return Reply.status(404, "no leave " + id);
        }
        if (!cancelable(lv)) {
            return Reply.status(400, "leave " + id + " cannot be cancelled");
        }
        records.update("leaves", o -> id.equals(Records.str(o, "_id")), o -> o.addProperty("Stus", CANCELLED));
        return leave(records.first("leaves", "_id", id));
    }

    // ---- appointments ----

    /**
     * {StuID, InId} → [AppntData]: the student's appointments, latest first, each with _id,
     * MeetSts ("P" pending, "C" confirmed, "CN" cancelled), stffNm, VstngStfId, ForDate, MeetTime,
     * Purpose, passNo (confirmed ones) and cancelable (not cancelled and not before today).
     */
    Object appointments(Request req) {
        String stuId = req.str("StuID");
        String inId = req.str("InId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : records.where("appointments", "StuID", stuId)) {
            if (inId != null && Records.str(a, "InId") != null && !inId.equals(Records.str(a, "InId"))) {
                continue;
            }
            out.add(appointment(a));
        }
        out.sort(Comparator.comparing((JsonObject o) -> Records.str(o, "ForDate") + " " + slotKey(Records.str(o, "MeetTime"))).reversed());
        return Records.array(out);
    }

    private JsonObject appointment(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Records.str(a, "_id"));
        o.addProperty("MeetSts", Records.str(a, "MeetSts"));
        o.addProperty("stffNm", Records.str(a, "stffNm"));
        o.addProperty("VstngStfId", Records.str(a, "VstngStfId"));
        o.addProperty("ForDate", EventPaths.resolve(Records.str(a, "ForDate")));
        o.addProperty("MeetTime", Records.str(a, "MeetTime"));
        o.addProperty("Purpose", Records.str(a, "Purpose"));
        if (Records.str(a, "passNo") != null) {
            o.addProperty("passNo", Records.str(a, "passNo"));
        }
        o.addProperty("cancelable", appointmentCancelable(a));
        return o;
    }

    static boolean appointmentCancelable(JsonObject a) {
        LocalDate d = EventPaths.parseDay(Records.str(a, "ForDate"));
        return !"CN".equals(Records.str(a, "MeetSts")) && d != null && !d.isBefore(LocalDate.now());
    }

    /**
     * {InId} → [Staff]: the institution's staff, each with StaffID, FoNa, SuNa and SubjNm (the
     * subject names; empty for staff without subjects).
     */
    Object staffWithSubjects(Request req) {
        String inId = req.str("InId");
        JsonArray out = new JsonArray();
        for (JsonObject s : records.list("apntStaff")) {
            if (inId != null && !inId.equals(Records.str(s, "InId"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("StaffID", Records.str(s, "StaffID"));
            o.addProperty("FoNa", Records.str(s, "FoNa"));
            o.addProperty("SuNa", Records.str(s, "SuNa"));
            JsonArray subjects = new JsonArray();
            for (String subject : Records.strings(s, "SubjNm")) {
                subjects.add(subject);
            }
            o.add("SubjNm", subjects);
            out.add(o);
        }
        return out;
    }

    /** The staff id a request names: StaffID (staff, days, slots), or VstngStfId (booking). */
    private static String staffId(Request req) {
        return req.str("StaffID", "VstngStfId");
    }

    /** The staff member's visiting configuration (of the VisConId when one is sent), or null. */
    private JsonObject config(Request req) {
        String inId = req.str("InId");
        String staffId = staffId(req);
        String visConId = req.str("VisConId");
        if (staffId == null) {
            return null;
        }
        for (JsonObject c : records.where("visitingConfigs", "GstfId", staffId)) {
            if ((inId == null || inId.equals(Records.str(c, "InId")))
                    && (visConId == null || visConId.equals(Records.str(c, "VisConId")))) {
                return c;
            }
        }
        return null;
    }

    /**
     * {InId, StaffID} → VisConfigData {VisConId, GstfId, GStfNm, SlotDur (minutes, as text),
     * VstData [{Code (MON..SUN), FrTm, ToTm (HH:mm)}]}; data null for staff without visiting hours.
     */
    Object visitingConfig(Request req) {
        JsonObject c = config(req);
        if (c == null) {
            return null;
        }
        c.remove("InId");
        return c;
    }

    /**
     * {InId, StaffID, VisConId, FrDate, ToDate} (BookAppointmentActivity's DaysRequest) → [day in
     * the server form]: the days from FrDate to ToDate (default: today and the next {@value
     * #DAYS_AHEAD} days; never before today) on a visiting day of the staff member's configuration
     * with at least one free slot; [] for staff without visiting hours.
     */
    Object days(Request req) {
        String staffId = staffId(req);
        JsonObject c = config(req);
        JsonArray out = new JsonArray();
        if (c == null) {
            return out;
        }
        LocalDate today = LocalDate.now();
        LocalDate from = EventPaths.parseDay(req.str("FrDate"));
        LocalDate to = EventPaths.parseDay(req.str("ToDate"));
        if (from == null || from.isBefore(today)) {
            from = today;
        }
        if (to == null) {
            to = today.plusDays(DAYS_AHEAD);
        }
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            boolean free = false;
            for (JsonObject slot : slotsOf(c, staffId, d)) {
                free |= slot.get("Avl").getAsBoolean();
            }
            if (free) {
                out.add(EventPaths.day(d));
            }
        }
        return out;
    }

    /**
     * {InId, StaffID, VisConId, SlotDur, ForDate} (SlotsRequest) → [SlotsData {Slot "hh:mm a",
     * Avl}]: the slots of the configuration's SlotDur minutes (the SlotDur sent is not needed) in
     * that weekday's visiting hours; Avl false when an appointment not cancelled holds it, or it
     * has passed. [] on a day without visiting hours; 400 without a readable ForDate.
     */
    Object slots(Request req) {
        String staffId = staffId(req);
        LocalDate d = EventPaths.parseDay(req.str("ForDate"));
        if (d == null) {
            return Reply.status(400, "ForDate is needed");
        }
        JsonObject c = config(req);
        return c == null ? new JsonArray() : Records.array(slotsOf(c, staffId, d));
    }

    private List<JsonObject> slotsOf(JsonObject config, String staffId, LocalDate d) {
        List<JsonObject> out = new ArrayList<>();
        String code = d.getDayOfWeek().name().substring(0, 3);
        int minutes = Integer.parseInt(Records.str(config, "SlotDur"));
        List<String> taken = new ArrayList<>();
        for (JsonObject a : records.where("appointments", "VstngStfId", staffId)) {
            if (!"CN".equals(Records.str(a, "MeetSts")) && d.equals(EventPaths.parseDay(Records.str(a, "ForDate")))) {
                taken.add(slotKey(Records.str(a, "MeetTime")));
            }
        }
        for (JsonElement e : config.getAsJsonArray("VstData")) {
            JsonObject v = e.getAsJsonObject();
            if (!code.equalsIgnoreCase(Records.str(v, "Code"))) {
                continue;
            }
            LocalTime t = LocalTime.parse(Records.str(v, "FrTm"));
            LocalTime end = LocalTime.parse(Records.str(v, "ToTm"));
            while (!t.plusMinutes(minutes).isAfter(end)) {
                boolean past = d.atTime(t).isBefore(LocalDateTime.now());
                JsonObject s = new JsonObject();
                s.addProperty("Slot", t.format(SLOT));
                s.addProperty("Avl", !past && !taken.contains(t.toString()));
                out.add(s);
                t = t.plusMinutes(minutes);
            }
        }
        return out;
    }

    /** A slot's time as "HH:mm" (from "hh:mm a" or "HH:mm"), for comparing; the text itself when unreadable. */
    static String slotKey(String meetTime) {
        if (meetTime == null) {
            return "";
        }
        String t = meetTime.trim().toUpperCase(Locale.US);
        for (String pattern : new String[]{"hh:mm a", "h:mm a", "HH:mm"}) {
            try {
                return LocalTime.parse(t, DateTimeFormatter.ofPattern(pattern, Locale.US)).toString();
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return meetTime;
    }

    /**
     * {InId, StuID, LginId, VstngStfId, stffNm, VisConId, ForDate, MeetTime (a slot's text),
     * Purpose} (BookRequest) → the stored appointment (MeetSts "P"), as getApntList shows it; the
     * staff name is the staff record's. 400 when a field is missing or the staff member has no
     * visiting hours, 409 when the slot is not a free slot of that day.
     */
    Object book(Request req) {
        String stuId = req.str("StuID");
        String staffId = staffId(req);
        LocalDate d = EventPaths.parseDay(req.str("ForDate"));
        String time = req.str("MeetTime");
        if (stuId == null || staffId == null || d == null || time == null) {
            return Reply.status(400, "StuID, StaffID, ForDate and MeetTime are needed");
        }
        JsonObject staff = records.first("apntStaff", "StaffID", staffId);
        JsonObject c = config(req);
        if (staff == null || c == null) {
            return Reply.status(400, "no visiting hours for staff " + staffId);
        }
        synchronized (this) {
            boolean free = false;
            for (JsonObject slot : slotsOf(c, staffId, d)) {
                if (slotKey(Records.str(slot, "Slot")).equals(slotKey(time)) && slot.get("Avl").getAsBoolean()) {
                    free = true;
                }
            }
            if (!free) {
                return Reply.status(409, "slot " + time + " of " + d + " is not free");
            }
            JsonObject a = new JsonObject();
            a.addProperty("_id", records.newId("APNT"));
            a.addProperty("InId", req.str("InId"));
            a.addProperty("StuID", stuId);
            a.addProperty("LginId", req.str("LginId"));
            a.addProperty("VstngStfId", staffId);
            a.addProperty("stffNm", Records.str(staff, "FoNa") + " " + Records.str(staff, "SuNa"));
            a.addProperty("ForDate", EventPaths.day(d));
            a.addProperty("MeetTime", LocalTime.parse(slotKey(time)).format(SLOT));
            a.addProperty("Purpose", req.str("Purpose"));
            a.addProperty("MeetSts", "P");
            a.addProperty("CrAt", EventPaths.now());
            return appointment(records.add("appointments", a));
        }
    }

    /**
     * {appntId} → the appointment, now "CN" (its slot is free again); 404 for an unknown id, 400
     * for one that is not cancelable.
     */
    Object cancelAppointment(Request req) {
        String id = req.str("appntId");
        JsonObject a = id == null ? null : records.first("appointments", "_id", id);
        if (a == null) {
            return Reply.status(404, "no appointment " + id);
        }
        if (!appointmentCancelable(a)) {
            return Reply.status(400, "appointment " + id + " cannot be cancelled");
        }
        records.update("appointments", o -> id.equals(Records.str(o, "_id")), o -> o.addProperty("MeetSts", "CN"));
        return appointment(records.first("appointments", "_id", id));
    }
}
