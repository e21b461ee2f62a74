/*
 * Serves the profile and institute routes from Records: checkPending starts from the student's
 * current values, adds the institution's edit settings and community categories, then overlays the
 * latest update still marked aprSt "P". update deletes the student's earlier pending record before
 * adding the new one, so pending normally finds at most one. institute copies only the listed
 * fields and turns each Isshow flag into a boolean, false when it is absent or not a primitive.
 */
package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.time.Instant;
import java.util.List;

/**
 * Part of the institution server stand-in: the student's profile (StudentProfileActivity: blood
 * groups, the pending-update check with the editable fields and communities, the update sent for
 * approval) and the institute's details (InstituteFragment). The photo upload and the images are
 * AccountPaths' image_attachment paths.
 *
 * <p>Records: "domainCodes" (per InId and code, its "Ccodes" list of {code, text}),
 * "communityCategories" ({_id, InId, Ctgry}), "profileEditSettings" (per InId and LoginType:
 * EditSt and the isEditable flags), "profileUpdates" (the updates sent, per CmStudID, aprSt "P"
 * while awaiting approval) and, in "institutions", the address, staff, section contacts and
 * Isshow flags.
 */
public class ProfilePaths {

    /** The profile values an update may carry (ProfileUpdater's field names). */
    static final String[] PROFILE_FIELDS = {"FNa", "DOB", "BloGp", "Cmnty", "CnAdTel", "CnAdMob", "CnEmail",
            "CnAdL1", "CnAdL2", "CnAdL3", "PhotoImgID"};

    /** What InstituteFragment reads of an institution besides the Isshow flags (InstitueDetails' field names). */
    static final String[] INSTITUTE_FIELDS = {"Name", "address", "ReceiptImgID", "StaffNm", "StaffPhNo",
            "TransptCntNm", "TransptPhnNo", "TransptEmail", "BillingcntNm", "BlingPhnNo", "BillingEmail",
            "AdmsncntNm", "AdmsnPhnNo", "AdmsnEmail", "EnqrycntNm", "EnqryPhnNo", "EnqryEmail",
            "ChrmnCntNm", "ChrmnPhnNo", "ChrmnEmail", "GrvncecntNm", "GrvncePhnNo", "GrvnceEmail",
            "RagingCntNm", "RagingPhnNo", "RagingEmail", "PlcmntCntNm", "PlcmntPhnNo", "PlcmntEmail"};

    static final String[] ISSHOW_FLAGS = {"IsshowTranspt", "IsshowBilling", "IsshowAdmsn", "IsshowEnqry",
            "IsshowChrmn", "IsshowGrivnce", "IsshowRagport", "Isshowplcmsnt"};

    private final Records records;

    private ProfilePaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        ProfilePaths p = new ProfilePaths(server.records());
        server.route("/api/rdomain/getDomainExByCode", p::domainCodes);
        server.route("/api/checkPendingProfileUpdate", p::checkPending);
        server.route("/api/studentprofileupdate", p::update);
        server.route("/institute/getinstituteInfoDtls", p::institute);
    }

    /** {InId, code} → {Ccodes: [{code, text}]} of that institution's domain code; an empty list for an unknown code. */
    Object domainCodes(Request req) {
        String inId = req.str("InId");
        String code = req.str("code");
        JsonObject data = new JsonObject();
        JsonArray codes = new JsonArray();
        for (JsonObject d : records.where("domainCodes", o -> code != null && code.equals(Records.str(o, "code"))
                && (inId == null || inId.equals(Records.str(o, "InId"))))) {
            JsonElement c = d.get("Ccodes");
            if (c != null && c.isJsonArray()) {
                codes.addAll(c.getAsJsonArray());
            }
        }
        data.add("Ccodes", codes);
        return data;
    }

    /**
     * {_id: StuID, InId, LoginType} → {EditSt, isEditable, ComntyCtgryGrup, aprSt, and the profile's
     * values}: EditSt and the flags of the institution's settings for the login type ("N" and no flags
     * when there are none); aprSt "P" with the student's values overlaid by the update awaiting
     * approval, else "N" with the student's current values.
     */
    Object checkPending(Request req) {
        String stuId = req.str("_id", "StuID");
        String inId = req.str("InId");
        String loginType = req.str("LoginType");
        if (stuId == null) {
            return Reply.status(400, "_id is needed");
        }
        JsonObject data = current(stuId);
        List<JsonObject> settings = records.where("profileEditSettings", s -> (inId == null || inId.equals(Records.str(s, "InId")))
                && loginType != null && loginType.equalsIgnoreCase(Records.str(s, "LoginType")));
        if (settings.isEmpty()) {
            data.addProperty("EditSt", "N");
            data.add("isEditable", new JsonObject());
        } else {
            data.addProperty("EditSt", Records.str(settings.get(0), "EditSt"));
            data.add("isEditable", settings.get(0).get("isEditable"));
        }
        data.add("ComntyCtgryGrup", Records.array(records.where("communityCategories",
                c -> inId == null || inId.equals(Records.str(c, "InId")))));
        JsonObject pending = pending(stuId);
        if (pending == null) {
            data.addProperty("aprSt", "N");
        } else {
            for (String k : PROFILE_FIELDS) {
                if (pending.has(k)) {
                    data.add(k, pending.get(k));
                }
            }
            data.addProperty("aprSt", "P");
        }
        return data;
    }

    /** The student's values as they stand: from the progression (Cmnty = its ComntyCtgry) and the student's photo. */
    JsonObject current(String stuId) {
        JsonObject data = new JsonObject();
        List<JsonObject> progressions = records.progressions(stuId);
        JsonObject p = progressions.isEmpty() ? new JsonObject() : progressions.get(0);
        for (String k : PROFILE_FIELDS) {
            if (p.has(k)) {
                data.add(k, p.get(k));
            }
        }
        if (p.has("ComntyCtgry")) {
            data.add("Cmnty", p.get("ComntyCtgry"));
        }
        JsonObject student = records.student(stuId);
        if (student != null && student.has("PhotoImgID")) {
            data.add("PhotoImgID", student.get("PhotoImgID"));
        }
        return data;
    }

    /** The student's latest update still awaiting approval, or null. */
    JsonObject pending(String stuId) {
        List<JsonObject> l = records.where("profileUpdates", u -> stuId.equals(Records.str(u, "CmStudID"))
                && "P".equals(Records.str(u, "aprSt")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /**
     * ProfileUpdater {CmStudID, InId, FNa, DOB, BloGp, Cmnty, CnAdTel, CnAdMob, CnEmail, CnAdL1-3,
     * PhotoImgID} → kept in "profileUpdates" with aprSt "P" (replacing the student's earlier pending
     * one); data = the record. 400 for an unknown student.
     */
    Object update(Request req) {
        String stuId = req.str("CmStudID");
        if (stuId == null || records.student(stuId) == null) {
            return Reply.status(400, "unknown CmStudID");
        }
        JsonObject u = new JsonObject();
        u.addProperty("CmStudID", stuId);
        u.addProperty("InId", req.str("InId"));
        for (String k : PROFILE_FIELDS) {
            if (req.str(k) != null) {
                u.addProperty(k, req.str(k));
            }
        }
        u.addProperty("aprSt", "P");
        u.addProperty("CrAt", Instant.now().toString());
        records.remove("profileUpdates", o -> stuId.equals(Records.str(o, "CmStudID")) && "P".equals(Records.str(o, "aprSt")));
        return records.add("profileUpdates", u);
    }

    /**
     * InstituteReq {InId, AcYr, StuID, SecID, SemID, PrID, DeptID, CrID, isFE} → InstitueDetails of
     * the institution InId: name, address, logo id, staff, the section contacts and each Isshow flag
     * (false unless the record turns it on); data null for an unknown institution.
     */
    Object institute(Request req) {
        String inId = req.str("InId");
        JsonObject inst = inId == null ? null : records.institution(inId);
        if (inst == null) {
            return null;
        }
        JsonObject data = new JsonObject();
        for (String k : INSTITUTE_FIELDS) {
            if (inst.has(k)) {
                data.add(k, inst.get(k));
            }
        }
        for (String k : ISSHOW_FLAGS) {
            JsonElement e = inst.get(k);
            data.addProperty(k, e != null && e.isJsonPrimitive() && e.getAsBoolean());
        }
        return data;
    }
}
