package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the institution server stand-in: exam schedules, report cards, results, CCE reports,
 * assignments and their attachments (the replies that ExamSchedulesFragment,
 * ExamScheduleDetailActivity, ExamResultActivity, CCEReportActivity, AssignmentFragment and
 * AssignmentDetailActivity read). Registered by {@link AcademicsPaths}.
 *
 * Records: "examSchedules" (a section's schedules; report ids set once published; each exam of
 * "Exams" has a MrkType MRK, GRD or MRGD for the result), "examMarks" (a student's Mark, or Grd,
 * or IsAbs per exam code), "gradeScale" (Grd, min, max percentage, colour, GDesc), "cceRemarks"
 * (Remarks per student and schedule) and "assignments" (one per student: submitted, verified,
 * Rtng, Attachments [{AttchID, AttchName}], AttchID being an id of the "files" list).
 *
 * Read markers come from the "viewStatus" records that /api/setViewStatus keeps: a schedule is
 * viewed with Type "7", its report card "9", its result "8", its CCE report "10", an assignment
 * "1". A flag is "yes" (the app's R.string.yes) when viewed, and also for a report that is not
 * published (nothing to read); otherwise "no".
 */
public class AcademicsExamPaths {

    static final String VIEWED = "yes";
    static final String NOT_VIEWED = "no";

    private final Records records;

    private AcademicsExamPaths(Records records) {
        this.records = records;
    }

    static void register(InstitutionServer server) {
        Records records = server.records();
        AcademicsExamPaths e = new AcademicsExamPaths(records);
        server.route("/api/ExamSchdl/getExamSchdl/", e::schedules);
        server.route("/api/ExamSchdl/getExamSchdlDetailsByID", e::scheduleDetails);
        server.route("/api/ExamResult/getResultsPerExam", e::result);
        server.route("/api/ccereport/getByExamSchdl", e::cceReport);
        server.route("/api/Assignment/getAssignment", e::assignments);
        server.route("/Attachment/get/", e::attachment);
        records.unreadSection("Assgnmnt", "assignments", "CmAssID");
    }

    // ---- exam schedules ----

    /**
     * {SecID, AcYr, StuID, LginId, getRange} → [ExamSchedule]: the section's schedules of the
     * year, only those not yet ended unless getRange is "all", by start date; each with its
     * Exams (no marks) and the four read flags of this login.
     */
    Object schedules(Request req) {
        String secId = req.str("SecID");
        String acYr = req.str("AcYr");
        boolean all = "all".equals(req.str("getRange"));
        List<JsonObject> found = records.where("examSchedules", s -> secId != null && secId.equals(Records.str(s, "SecID"))
                && (acYr == null || acYr.equals(Records.str(s, "AcYr")))
                && (all || AcademicsPaths.fromToday(Records.str(s, "EdDate"))));
        found.sort(Comparator.comparing(s -> Records.str(s, "StDate")));
        String lginId = req.str("LginId");
        String stuId = req.str("StuID");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : found) {
            JsonObject o = schedule(s, null);
            String id = Records.str(s, "CmSchdlID");
            o.addProperty("isView", flag(true, lginId, stuId, id, "7"));
            o.addProperty("rptCrdIsView", flag(Records.str(s, "RepCrdID") != null, lginId, stuId, id, "9"));
            o.addProperty("exmRsltIsView", flag(Records.str(s, "resultReportCrdID") != null, lginId, stuId, id, "8"));
            o.addProperty("cceRptIsView", flag(Records.str(s, "cceRepCrdID") != null, lginId, stuId, id, "10"));
            out.add(o);
        }
        return Records.array(out);
    }

    /**
     * {CmSchdlID, RepCrdID, StuID, isFE} → ExamSchedule with Exams [ExamSubject]; when RepCrdID
     * is the schedule's report card, each exam also has the student's IsAbs, Mark, grade and
     * colour. Data null for an unknown schedule.
     */
    Object scheduleDetails(Request req) {
        JsonObject s = findSchedule(req.str("CmSchdlID"));
        if (s == null) {
            return null;
        }
        String repCrdId = req.str("RepCrdID");
        boolean withMarks = repCrdId != null && repCrdId.equals(Records.str(s, "RepCrdID"));
        return schedule(s, withMarks ? req.str("StuID") : null);
    }

    /**
     * The schedule as ExamSchedule, without Exams when its record has none; with a stuId the
     * exams carry that student's marks.
     */
    private JsonObject schedule(JsonObject s, String stuId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "CmSchdlID", "ExTypeNa", "StDate", "EdDate", "AcYr", "RepCrdID", "RepPublishedDt",
                "cceRepCrdID", "ccePubDt", "resultReportCrdID", "resultReCrDt"}) {
            AcademicsPaths.put(o, k, Records.str(s, k));
        }
        o.addProperty("isGrade", AcademicsPaths.bool(s, "isGrade"));
        o.addProperty("shwSubExm", AcademicsPaths.bool(s, "shwSubExm"));
        JsonArray exams = new JsonArray();
        for (JsonObject x : exams(s)) {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"MExNm", "ExSubjNm", "ExCode", "ExDate", "ExStTime", "ExEdTime", "MaxMark"}) {
                AcademicsPaths.put(e, k, Records.str(x, k));
            }
            if (stuId != null) {
                JsonObject mark = mark(stuId, s, x);
                JsonObject grade = grade(mark, x);
                e.addProperty("IsAbs", AcademicsPaths.bool(mark, "IsAbs"));
                AcademicsPaths.put(e, "Mark", Records.str(mark, "Mark"));
                AcademicsPaths.put(e, "grade", Records.str(grade, "Grd"));
                AcademicsPaths.put(e, "colour", Records.str(grade, "colour"));
            }
            exams.add(e);
        }
        if (s.has("Exams")) {
            o.add("Exams", exams);
        }
        return o;
    }

    /**
     * {SchdlId (the CmSchdlID), StuID, AcYr} → {ExamList: [ExamList {MrkType, ExTypeId, ExTypeNm,
     * SchdlId, ReCrDt, Exams [ExamsDetails]}]}, one list per mark type of the schedule's exams
     * (MRK: Mark, GRD: Grd, MRGD: both); ExamList [] while the result is not published.
     */
    Object result(Request req) {
        JsonObject s = findSchedule(req.str("SchdlId"));
        String stuId = req.str("StuID");
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        if (s != null && Records.str(s, "resultReportCrdID") != null) {
            for (JsonObject x : exams(s)) {
                String type = Records.str(x, "MrkType");
                if (type == null) {
                    type = AcademicsPaths.bool(s, "isGrade") ? "GRD" : "MRK";
                }
                JsonObject mark = mark(stuId, s, x);
                JsonObject d = new JsonObject();
                for (String k : new String[]{"ExCode", "ExSubjNm", "MExNm", "ExDate", "MaxMark", "SubjId"}) {
                    AcademicsPaths.put(d, k, Records.str(x, k));
                }
                d.addProperty("IsAbs", AcademicsPaths.bool(mark, "IsAbs"));
                if (!"GRD".equals(type)) {
                    AcademicsPaths.put(d, "Mark", Records.str(mark, "Mark"));
                }
                if (!"MRK".equals(type)) {
                    AcademicsPaths.put(d, "Grd", Records.str(grade(mark, x), "Grd"));
                }
                byType.computeIfAbsent(type, k -> new JsonArray()).add(d);
            }
        }
        JsonArray lists = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            JsonObject l = new JsonObject();
            l.addProperty("_id", Records.str(s, "resultReportCrdID") + "-" + e.getKey());
            l.addProperty("MrkType", e.getKey());
            AcademicsPaths.put(l, "ExTypeId", Records.str(s, "ExTypeId"));
            AcademicsPaths.put(l, "ExTypeNm", Records.str(s, "ExTypeNa"));
            l.addProperty("SchdlId", Records.str(s, "CmSchdlID"));
            AcademicsPaths.put(l, "ReCrDt", Records.str(s, "resultReCrDt"));
            l.add("Exams", e.getValue());
            lists.add(l);
        }
        JsonObject data = new JsonObject();
        data.add("ExamList", lists);
        return data;
    }

    /**
     * {CmSchdlID, SchdlId, StuID, SecID, isMob} → CCEReport {isGrade, TotPer (marks over maximum
     * of the exams with a mark), Remarks, Exams [{MExNm, percent or "NoMrk", grade or "NoScale",
     * colour, gradeRange, GDesc}]}; data null when the schedule has no CCE report.
     */
    Object cceReport(Request req) {
        JsonObject s = findSchedule(req.str("CmSchdlID", "SchdlId"));
        if (s == null || Records.str(s, "cceRepCrdID") == null) {
            return null;
        }
        String stuId = req.str("StuID");
        double marks = 0;
        double max = 0;
        JsonArray exams = new JsonArray();
        for (JsonObject x : exams(s)) {
            JsonObject mark = mark(stuId, s, x);
            JsonObject grade = grade(mark, x);
            Double percent = percent(mark, x);
            JsonObject e = new JsonObject();
            e.addProperty("MExNm", Records.str(x, "MExNm"));
            e.addProperty("percent", percent == null ? "NoMrk" : number(percent));
            e.addProperty("grade", grade == null ? "NoScale" : Records.str(grade, "Grd"));
            e.addProperty("colour", grade == null ? "#9E9E9E" : Records.str(grade, "colour"));
            e.addProperty("gradeRange", grade == null ? "" : Records.str(grade, "min") + " - " + Records.str(grade, "max"));
            e.addProperty("GDesc", AcademicsPaths.bool(mark, "IsAbs") ? "Absent" : grade == null ? "" : Records.str(grade, "GDesc"));
            exams.add(e);
            if (percent != null) {
                marks += Double.parseDouble(Records.str(mark, "Mark"));
                max += Double.parseDouble(Records.str(x, "MaxMark"));
            }
        }
        JsonObject remark = null;
        for (JsonObject r : records.where("cceRemarks", "CmSchdlID", Records.str(s, "CmSchdlID"))) {
            if (stuId != null && stuId.equals(Records.str(r, "StuID"))) {
                remark = r;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isGrade", AcademicsPaths.bool(s, "isGrade"));
        data.addProperty("TotPer", max > 0 ? number(100 * marks / max) + "%" : "-");
        AcademicsPaths.put(data, "Remarks", Records.str(remark, "Remarks"));
        data.add("Exams", exams);
        return data;
    }

    private JsonObject findSchedule(String id) {
        if (id == null) {
            return null;
        }
        JsonObject s = records.first("examSchedules", "CmSchdlID", id);
        return s != null ? s : records.first("examSchedules", "_id", id);
    }

    private static List<JsonObject> exams(JsonObject schedule) {
        List<JsonObject> out = new ArrayList<>();
        if (schedule.has("Exams")) {
            schedule.getAsJsonArray("Exams").forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** The student's mark record for the exam of the schedule, or null. */
    private JsonObject mark(String stuId, JsonObject schedule, JsonObject exam) {
        String cm = Records.str(schedule, "CmSchdlID");
        String code = Records.str(exam, "ExCode");
        List<JsonObject> l = records.where("examMarks", m -> stuId != null && stuId.equals(Records.str(m, "StuID"))
                && cm.equals(Records.str(m, "CmSchdlID")) && code != null && code.equals(Records.str(m, "ExCode")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Mark per hundred of the maximum, or null when absent or without a mark. */
    private static Double percent(JsonObject mark, JsonObject exam) {
        if (mark == null || AcademicsPaths.bool(mark, "IsAbs") || Records.str(mark, "Mark") == null
                || Records.str(exam, "MaxMark") == null) {
            return null;
        }
        return 100 * Double.parseDouble(Records.str(mark, "Mark")) / Double.parseDouble(Records.str(exam, "MaxMark"));
    }

    /** The grade scale entry of the mark: its Grd when given, else the one its percentage falls in; null if none. */
    private JsonObject grade(JsonObject mark, JsonObject exam) {
        String grd = Records.str(mark, "Grd");
        if (grd != null) {
            return records.first("gradeScale", "Grd", grd);
        }
        Double p = percent(mark, exam);
        if (p == null) {
            return null;
        }
        for (JsonObject g : records.list("gradeScale")) {
            if (p >= g.get("min").getAsDouble() && p < g.get("max").getAsDouble() + 1) {
                return g;
            }
        }
        return null;
    }

    /** 84.0 → "84", 79.25 → "79.3". */
    private static String number(double d) {
        double r = Math.round(d * 10) / 10.0;
        return r == Math.floor(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    /** VIEWED when there is nothing to read or the login has a view-status record of that type for the id. */
    private String flag(boolean published, String lginId, String stuId, String refId, String type) {
        return !published || viewed(lginId, stuId, refId, type) ? VIEWED : NOT_VIEWED;
    }

    private boolean viewed(String lginId, String stuId, String refId, String type) {
        return !records.where("viewStatus", v -> refId != null && refId.equals(Records.str(v, "RefId"))
                && type.equals(Records.str(v, "Type"))
                && lginId != null && lginId.equals(Records.str(v, "LginId"))
                && (stuId == null || Records.str(v, "StuID") == null || stuId.equals(Records.str(v, "StuID")))).isEmpty();
    }

    // ---- assignments ----

    /**
     * {StuID, AcYr, getRange, pageNo (from 1), docsPerPage, LginId, ...} → {data: [Assignment],
     * pageData: {itemCount, pageCount}}: the student's assignments of the year, only those due
     * from today on unless getRange is "all" (upcoming by due date, all latest due first), one
     * page of them; isView "yes" once the login has viewed it (Type "1").
     */
    Object assignments(Request req) {
        String stuId = req.str("StuID");
        String acYr = req.str("AcYr");
        boolean all = "all".equals(req.str("getRange"));
        List<JsonObject> found = records.where("assignments", a -> stuId != null && stuId.equals(Records.str(a, "StuID"))
                && (acYr == null || acYr.equals(Records.str(a, "AcYr")))
                && (all || AcademicsPaths.fromToday(Records.str(a, "assgnDueDt"))));
        Comparator<JsonObject> byDue = Comparator.comparing(a -> Records.str(a, "assgnDueDt"));
        found.sort(all ? byDue.reversed() : byDue);

        int perPage = Math.max(1, intOf(req.str("docsPerPage"), 10));
        int page = Math.max(1, intOf(req.str("pageNo"), 1));
        String lginId = req.str("LginId");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            JsonObject a = found.get(i);
            JsonObject subject = AcademicsPaths.subject(records, Records.str(a, "SecID"), Records.str(a, "SubID"));
            JsonObject o = new JsonObject();
            o.addProperty("CmAssID", Records.str(a, "CmAssID"));
            o.addProperty("SubNa", Records.str(subject, "SubNa"));
            for (String k : new String[]{"ChapNa", "SubChapNa", "Title", "Content", "assgndDt", "assgnDueDt", "Rtng"}) {
                AcademicsPaths.put(o, k, Records.str(a, k));
            }
            o.addProperty("submitted", AcademicsPaths.bool(a, "submitted"));
            o.addProperty("verified", AcademicsPaths.bool(a, "verified"));
            o.addProperty("isView", viewed(lginId, stuId, Records.str(a, "CmAssID"), "1") ? VIEWED : NOT_VIEWED);
            o.add("Attachments", a.has("Attachments") ? a.get("Attachments") : new JsonArray());
            items.add(o);
        }
        JsonObject pageData = new JsonObject();
        pageData.addProperty("itemCount", found.size());
        pageData.addProperty("pageCount", (found.size() + perPage - 1) / perPage);
        JsonObject data = new JsonObject();
        data.add("data", items);
        data.add("pageData", pageData);
        return data;
    }

    private static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** GET /Attachment/get/<id> → the bytes of that entry of the "files" list; 404 when unknown. */
    Object attachment(Request req) {
        Records.StoredFile f = records.file(req.rest);
        if (f == null) {
            return Reply.status(404, "no attachment " + req.rest);
        }
        return Reply.bytes(f.contentType, f.bytes);
    }
}
