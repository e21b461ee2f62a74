package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import institutionserver.InstitutionServer.Request;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the institution server stand-in: attendance, timetable and teaching content (the
 * replies that AttendanceFragment, AttendanceDetailActivity, TimetableFragment,
 * TeachingContentFragment and TeachingSubjectDetailActivity read). It also registers the exam
 * and assignment paths of {@link AcademicsExamPaths}.
 *
 * Records (lists of the data file): "sectionSubjects" (a section's subjects with code, name and
 * staff), "attendance" (one mark per student, day and type; PerAtt marks carry SubID and FrTime),
 * "timetablePeriods" (a section's periods per week day 1-7; class periods carry a CmTtID, breaks
 * do not) and "teachingPlan" (a section's chapters per subject with TargDt when planned, CompDt
 * when done, neither when unplanned).
 *
 * Dates in these lists (and in AcademicsExamPaths' lists) may be written as day offsets from the
 * day the server starts, "+3d" or "-10d"; they are turned into "yyyy-MM-ddT00:00:00.000Z" (UTC)
 * once at start, so "upcoming" and "today" hold whenever the tests run.
 */
public class AcademicsPaths {

    static final String[] DATED_SECTIONS = {"attendance", "teachingPlan", "examSchedules", "assignments"};
    private static final Pattern OFFSET = Pattern.compile("^([+-]\\d+)d$");
    private static final String[] DAY_NAMES = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] ATTENDANCE_TYPES = {"DayAtt", "MornAtt", "AftnAtt", "PerAtt"};
    private static final String[] ATTENDANCE_TYPE_NAMES = {"Day", "Morning", "Afternoon", "Period"};

    private final Records records;

    AcademicsPaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        Records records = server.records();
        for (String section : DATED_SECTIONS) {
            records.update(section, o -> true, AcademicsPaths::resolveOffsets);
        }
        AcademicsPaths a = new AcademicsPaths(records);
        server.route("/api/Attendance/getDtaForStupage", a::attendance);
        server.route("/api/getAttendanceByAttTypAndSubj", a::absenceLog);
        server.route("/api/Timetable/get", a::timetable);
        server.route("/api/getStudentTimetable", a::studentTimetable);
        server.route("/api/TeachContent/getTeachContentForMobile", a::teachingContent);
        server.route("/api/TeachContent/getChapterNamesByEnterpriseNames", a::subjectChapters);
        AcademicsExamPaths.register(server);
    }

    // ---- attendance ----

    /**
     * {StuID, AcYr, ...} → Attendance {StuID, AttenTy [{code, name}] of the types the student has
     * marks of, isPerAttPrst (any PerAtt mark), OvrAllPrcntg (present / all marks), CurMnthPrcntg
     * (the same for this month), subjectList [{SubjId, SubjCd, SubjNm, OvrAllPrcntg}] from the
     * PerAtt marks}; data null when the student has no marks in that year.
     */
    Object attendance(Request req) {
        String stuId = req.str("StuID");
        String acYr = req.str("AcYr");
        String secId = req.str("SecID");
        List<JsonObject> marks = marks(stuId, acYr);
        if (marks.isEmpty()) {
            return null;
        }
        String month = today().substring(0, 7);
        List<JsonObject> thisMonth = new ArrayList<>();
        Map<String, List<JsonObject>> bySubject = new LinkedHashMap<>();
        for (JsonObject m : marks) {
            String date = Records.str(m, "ForDate");
            if (date != null && date.startsWith(month)) {
                thisMonth.add(m);
            }
            if ("PerAtt".equals(Records.str(m, "AttType"))) {
                bySubject.computeIfAbsent(Records.str(m, "SubID"), k -> new ArrayList<>()).add(m);
            }
        }
        JsonArray types = new JsonArray();
        for (int i = 0; i < ATTENDANCE_TYPES.length; i++) {
            String code = ATTENDANCE_TYPES[i];
            if (marks.stream().anyMatch(m -> code.equals(Records.str(m, "AttType")))) {
                JsonObject t = new JsonObject();
                t.addProperty("code", code);
                t.addProperty("name", ATTENDANCE_TYPE_NAMES[i]);
                types.add(t);
            }
        }
        List<JsonObject> subjects = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : bySubject.entrySet()) {
            JsonObject subject = subject(records, secId, e.getKey());
            JsonObject s = new JsonObject();
            s.addProperty("SubjId", e.getKey());
            s.addProperty("SubjCd", Records.str(subject, "SubCd"));
            s.addProperty("SubjNm", Records.str(subject, "SubNa"));
            s.addProperty("OvrAllPrcntg", percentPresent(e.getValue()));
            subjects.add(s);
        }
        subjects.sort(Comparator.comparing(s -> String.valueOf(Records.str(s, "SubjCd"))));

        JsonObject data = new JsonObject();
        data.addProperty("StuID", stuId);
        data.add("AttenTy", types);
        data.addProperty("isPerAttPrst", !bySubject.isEmpty());
        data.addProperty("OvrAllPrcntg", percentPresent(marks));
        data.addProperty("CurMnthPrcntg", percentPresent(thisMonth));
        data.add("subjectList", Records.array(subjects));
        return data;
    }

    /**
     * {StuID, AcYr, AttenTy [codes], SubID, SecID, ...} → [AttendanceLog {AttType, AttDate,
     * ForDate, SubID, SubCd, SubNm, FrTime, present}]: the student's absences of those types (all
     * types when none is sent) and of that subject when SubID is sent, latest first.
     */
    Object absenceLog(Request req) {
        List<String> types = Records.strings(req.body, "AttenTy");
        String subId = req.str("SubID");
        String secId = req.str("SecID");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : marks(req.str("StuID"), req.str("AcYr"))) {
            if (bool(m, "present")
                    || (!types.isEmpty() && !types.contains(Records.str(m, "AttType")))
                    || (subId != null && !subId.equals(Records.str(m, "SubID")))) {
                continue;
            }
            JsonObject subject = subject(records, secId, Records.str(m, "SubID"));
            JsonObject log = new JsonObject();
            log.addProperty("AttType", Records.str(m, "AttType"));
            log.addProperty("AttDate", Records.str(m, "ForDate"));
            log.addProperty("ForDate", Records.str(m, "ForDate"));
            put(log, "SubID", Records.str(m, "SubID"));
            put(log, "SubCd", Records.str(subject, "SubCd"));
            put(log, "SubNm", Records.str(subject, "SubNa"));
            put(log, "FrTime", Records.str(m, "FrTime"));
            log.addProperty("present", false);
            out.add(log);
        }
        out.sort(Comparator.comparing((JsonObject l) -> Records.str(l, "ForDate")).reversed());
        return Records.array(out);
    }

    private List<JsonObject> marks(String stuId, String acYr) {
        return records.where("attendance", m -> stuId != null && stuId.equals(Records.str(m, "StuID"))
                && (acYr == null || acYr.equals(Records.str(m, "AcYr"))));
    }

    /** Present marks per hundred marks, rounded to two places; 0 for none. */
    static double percentPresent(List<JsonObject> marks) {
        if (marks.isEmpty()) {
            return 0;
        }
        long present = marks.stream().filter(m -> bool(m, "present")).count();
        return Math.round(10000.0 * present / marks.size()) / 100.0;
    }

    // ---- timetable ----

    /**
     * {SecID, AcYr, InId, PrID, CrID, DeptID, SemID, ...} → {Print: {head: [{Name, Num}] one per
     * week day that has periods, body: [[TimetableBody]] one list per head, in time order}}. Each
     * body entry carries the request's ids, which the teaching plan screen is opened with.
     */
    Object timetable(Request req) {
        JsonArray head = new JsonArray();
        JsonArray body = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> day : periodsByDay(req).entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("Name", DAY_NAMES[day.getKey() - 1]);
            h.addProperty("Num", day.getKey());
            head.add(h);
            JsonArray slots = new JsonArray();
            for (JsonObject p : day.getValue()) {
                JsonObject slot = slot(req, p);
                slot.addProperty("Day", day.getKey());
                put(slot, "FacilityNm", Records.str(p, "FacilityNm"));
                put(slot, "LocBtch", Records.str(p, "LocBtch"));
                if (p.has("AddLoc")) {
                    slot.add("AddLoc", p.get("AddLoc"));
                }
                slots.add(slot);
            }
            body.add(slots);
        }
        JsonObject print = new JsonObject();
        print.add("head", head);
        print.add("body", body);
        JsonObject data = new JsonObject();
        data.add("Print", print);
        return data;
    }

    /**
     * The FE form of the same periods: {body: [{WhichDay, DayNo, OneDayTT: [periods]}]}. Breaks
     * have no CmTtID, so the app leaves them out of an FE timetable.
     */
    Object studentTimetable(Request req) {
        JsonArray body = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> day : periodsByDay(req).entrySet()) {
            JsonArray oneDay = new JsonArray();
            for (JsonObject p : day.getValue()) {
                oneDay.add(slot(req, p));
            }
            JsonObject d = new JsonObject();
            d.addProperty("WhichDay", DAY_NAMES[day.getKey() - 1]);
            d.addProperty("DayNo", day.getKey());
            d.add("OneDayTT", oneDay);
            body.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("body", body);
        return data;
    }

    /** The section's periods (of the year when sent) by week day, each day in time order. */
    private Map<Integer, List<JsonObject>> periodsByDay(Request req) {
        String secId = req.str("SecID");
        String acYr = req.str("AcYr");
        List<JsonObject> periods = records.where("timetablePeriods", p -> secId != null && secId.equals(Records.str(p, "SecID"))
                && (acYr == null || Records.str(p, "AcYr") == null || acYr.equals(Records.str(p, "AcYr"))));
        periods.sort(Comparator.comparing((JsonObject p) -> p.get("Day").getAsInt())
                .thenComparing(p -> String.valueOf(Records.str(p, "FrTime"))));
        Map<Integer, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject p : periods) {
            days.computeIfAbsent(p.get("Day").getAsInt(), k -> new ArrayList<>()).add(p);
        }
        return days;
    }

    /** The fields both timetable forms share: the period, its subject and staff, place and ids. */
    private JsonObject slot(Request req, JsonObject p) {
        String secId = Records.str(p, "SecID");
        JsonObject subject = subject(records, secId, Records.str(p, "SubID"));
        JsonObject s = new JsonObject();
        put(s, "CmTtID", Records.str(p, "CmTtID"));
        put(s, "PerNm", Records.str(p, "PerNm"));
        put(s, "FrTime", Records.str(p, "FrTime"));
        put(s, "ToTime", Records.str(p, "ToTime"));
        put(s, "SubID", Records.str(p, "SubID"));
        put(s, "SubCd", Records.str(subject, "SubCd"));
        put(s, "SubNa", Records.str(subject, "SubNa"));
        put(s, "StaffNm", Records.str(subject, "StaffNm"));
        put(s, "LocCd", Records.str(p, "LocCd"));
        put(s, "LocNm", Records.str(p, "LocNm"));
        for (String id : new String[]{"InId", "PrID", "CrID", "DeptID", "SemID"}) {
            put(s, id, req.str(id));
        }
        s.addProperty("SecID", secId);
        return s;
    }

    // ---- teaching content and plan ----

    /**
     * {SecID, date ("yyyy-MM-dd..."), StudID, ...} → [TeachingContent]: the section's chapters
     * planned (TargDt) or completed (CompDt) on that day; [] for a day with none.
     */
    Object teachingContent(Request req) {
        String secId = req.str("SecID");
        String day = day(req.str("date"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : chapters(secId, null)) {
            if (day != null && (day.equals(day(Records.str(c, "TargDt"))) || day.equals(day(Records.str(c, "CompDt"))))) {
                out.add(c);
            }
        }
        return Records.array(out);
    }

    /** {SubjID, SecID, StudID, isFE, ...} → [TeachingContent]: the chapters of the subject in the section, in plan order. */
    Object subjectChapters(Request req) {
        return Records.array(chapters(req.str("SecID"), req.str("SubjID")));
    }

    /** Chapters as TeachingContent {subjId, SubjCode, subjNm, ChapNm, SubChapNm, TargDt, CompDt, SecID}. */
    private List<JsonObject> chapters(String secId, String subjId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : records.where("teachingPlan", c -> (secId == null || secId.equals(Records.str(c, "SecID")))
                && (subjId == null || subjId.equals(Records.str(c, "SubID"))))) {
            JsonObject subject = subject(records, Records.str(c, "SecID"), Records.str(c, "SubID"));
            JsonObject t = new JsonObject();
            t.addProperty("subjId", Records.str(c, "SubID"));
            put(t, "SubjCode", Records.str(subject, "SubCd"));
            put(t, "subjNm", Records.str(subject, "SubNa"));
            t.addProperty("ChapNm", Records.str(c, "ChapNm"));
            t.addProperty("SubChapNm", Records.str(c, "SubChapNm"));
            put(t, "TargDt", Records.str(c, "TargDt"));
            put(t, "CompDt", Records.str(c, "CompDt"));
            t.addProperty("SecID", Records.str(c, "SecID"));
            out.add(t);
        }
        return out;
    }

    // ---- shared helpers ----

    /** The section's subject record (SubCd, SubNa, StaffNm), or that subject in any section, or null. */
    static JsonObject subject(Records records, String secId, String subId) {
        if (subId == null) {
            return null;
        }
        JsonObject any = null;
        for (JsonObject s : records.where("sectionSubjects", "SubID", subId)) {
            if (secId != null && secId.equals(Records.str(s, "SecID"))) {
                return s;
            }
            if (any == null) {
                any = s;
            }
        }
        return any;
    }

    /** Today (UTC) as "yyyy-MM-dd". */
    static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    /** Whether a server date falls today or later (UTC). */
    static boolean fromToday(String date) {
        return date != null && day(date).compareTo(today()) >= 0;
    }

    /** The "yyyy-MM-dd" part of a server date, or null. */
    static String day(String date) {
        return date == null || date.length() < 10 ? null : date.substring(0, 10);
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** Adds a string property only when it has a value. */
    static void put(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }

    /** Replaces every "+Nd"/"-Nd" string in the record (nested too) by that day's date. */
    static void resolveOffsets(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(o.entrySet())) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                resolveOffsets(v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        resolveOffsets(x.getAsJsonObject());
                    }
                }
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = OFFSET.matcher(v.getAsString());
                if (m.matches()) {
                    LocalDate d = LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(m.group(1)));
                    o.add(e.getKey(), new JsonPrimitive(d + "T00:00:00.000Z"));
                }
            }
        }
    }
}
