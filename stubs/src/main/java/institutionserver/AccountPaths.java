package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.util.List;

/**
 * Part of the institution server stand-in: sign-in and account paths (login, registration,
 * password reset, push registration, app version, logout, read markers, attachments and image
 * upload), with the reply shapes that SignInFragment, RegisterFragment, ForgotPasswordActivity,
 * MobileUserRegistration, AppUpdateChecker, ReadStatusUpdater and StudentProfileActivity read.
 */
public class AccountPaths {

    private final Records records;

    private AccountPaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        AccountPaths a = new AccountPaths(server.records());
        server.route("/login/validate", a::login);
        server.route("/login/create", a::create);
        server.route("/login/changepasswordrequest", a::changePasswordRequest);
        server.route("/mobusr", a::mobileUser);
        server.route("/mobusr/remove", a::removeMobileUser);
        server.route("/appversion/validateversion", a::validateVersion);
        server.route("/api/logout", a::logout);
        server.route("/api/viewstatus/get_unread_count", a::unreadCount);
        server.route("/api/setViewStatus", a::setViewStatus);
        server.route("/camu_attachment/get/", a::file);
        server.route("/image_attachment/get/", a::file);
        server.route("/image_attachment/upload", a::upload);
    }

    /**
     * {email|Email, pwd, v, mobile} → {logindetails: user, progressionData: [progressions of the
     * user's students], isForceUpdate}; data null for an unknown user or a wrong password (the
     * app's code 0).
     */
    Object login(Request req) {
        String id = req.str("email");
        String pwd = req.str("pwd");
        JsonObject user = records.userByLogin(id);
        if (user == null || pwd == null || !pwd.equals(Records.str(user, "pwd"))) {
            return null;
        }
        JsonArray progressions = new JsonArray();
        for (JsonObject student : records.studentsOfUser(user)) {
            for (JsonObject p : records.progressions(Records.str(student, "StuID"))) {
                progressions.add(withInstitute(p));
            }
        }
        JsonObject data = new JsonObject();
        data.add("logindetails", loginDetails(user));
        data.add("progressionData", progressions);
        data.addProperty("isForceUpdate", isForceUpdate(req.str("v")));
        return data;
    }

    /** The user as the app's User reads it: no password, "Student" = its students. */
    JsonObject loginDetails(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("pwd");
        u.remove("StuIDs");
        JsonArray students = new JsonArray();
        for (JsonObject s : records.studentsOfUser(user)) {
            JsonObject st = new JsonObject();
            for (String k : new String[]{"_id", "StuID", "FNa", "LNa", "PhotoImgID", "Pin"}) {
                if (s.has(k)) {
                    st.add(k, s.get(k));
                }
            }
            students.add(st);
        }
        u.add("Student", students);
        return u;
    }

    /** Fills the institute's name and logo id into a progression that lacks them. */
    JsonObject withInstitute(JsonObject p) {
        JsonObject inst = records.institution(Records.str(p, "InId"));
        if (inst != null) {
            if (Records.str(p, "InName") == null && Records.str(inst, "Name") != null) {
                p.addProperty("InName", Records.str(inst, "Name"));
            }
            if (Records.str(p, "ReceiptImgID") == null && Records.str(inst, "ReceiptImgID") != null) {
                p.addProperty("ReceiptImgID", Records.str(inst, "ReceiptImgID"));
            }
        }
        return p;
    }

    /** True when the version sent is below "minVersion" of the "appVersions" list (false when none is sent). */
    boolean isForceUpdate(String v) {
        List<JsonObject> versions = records.list("appVersions");
        if (v == null || versions.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(v.trim()) < Integer.parseInt(Records.str(versions.get(0), "minVersion"));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * {CamuPin, Email, Name, Type, pwd} → {state}: "1" created, "2" no student has the pin, "3" the
     * pin's student already has a student account, "4" it already has 2 parents, "5" the e-mail is
     * already registered.
     */
    Object create(Request req) {
        String pin = req.str("CamuPin");
        String email = req.str("Email");
        String type = req.str("Type");
        type = type == null ? "parent" : type.toLowerCase();
        JsonObject student = records.studentByPin(pin);
        String state;
        if (student == null) {
            state = "2";
        } else {
            String stuId = Records.str(student, "StuID");
            if ("student".equals(type) && !records.usersOfStudent(stuId, "student").isEmpty()) {
                state = "3";
            } else if (!"student".equals(type) && records.usersOfStudent(stuId, "parent").size() >= 2) {
                state = "4";
            } else if (email == null || records.userByLogin(email) != null) {
                state = "5";
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("_id", records.newId("user"));
                user.addProperty("Email", email.trim());
                user.addProperty("Name", req.str("Name"));
                user.addProperty("pwd", req.str("pwd"));
                user.addProperty("InId", Records.str(student, "InId"));
                user.addProperty("Type", type);
                JsonArray ids = new JsonArray();
                ids.add(stuId);
                user.add("StuIDs", ids);
                records.add("users", user);
                state = "1";
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        return data;
    }

    /** {Email} → {OutputDetails: user} for a known e-mail (the request is kept in "passwordResets"), else data null. */
    Object changePasswordRequest(Request req) {
        String email = req.str("Email");
        JsonObject user = records.userByLogin(email);
        if (user == null || Records.str(user, "Email") == null || !Records.str(user, "Email").equalsIgnoreCase(email.trim())) {
            return null;
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("LginId", Records.str(user, "_id"));
        reset.addProperty("Email", Records.str(user, "Email"));
        records.add("passwordResets", reset);
        JsonObject data = new JsonObject();
        data.add("OutputDetails", loginDetails(user));
        return data;
    }

    /** {uid, regid, InId, Student} → kept in "mobileUsers" (replacing the same uid + regid); data = the record. */
    Object mobileUser(Request req) {
        String uid = req.str("uid");
        String regid = req.str("regid");
        if (uid == null || regid == null) {
            return Reply.status(400, "uid and regid are needed");
        }
        records.remove("mobileUsers", m -> uid.equals(Records.str(m, "uid")) && regid.equals(Records.str(m, "regid")));
        return records.add("mobileUsers", req.body);
    }

    /** {uid, regid} → removed from "mobileUsers"; data {removed: n}. */
    Object removeMobileUser(Request req) {
        String uid = req.str("uid");
        String regid = req.str("regid");
        int n = records.remove("mobileUsers", m -> (uid == null || uid.equals(Records.str(m, "uid")))
                && regid != null && regid.equals(Records.str(m, "regid")));
        JsonObject data = new JsonObject();
        data.addProperty("removed", n);
        return data;
    }

    /** {v} → {isForceUpdate}. */
    Object validateVersion(Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("isForceUpdate", isForceUpdate(req.str("v")));
        return data;
    }

    /** Any body → {loggedOut: true}; a body with uid and regid also drops that push registration. */
    Object logout(Request req) {
        String uid = req.str("uid");
        String regid = req.str("regid");
        if (uid != null && regid != null) {
            records.remove("mobileUsers", m -> uid.equals(Records.str(m, "uid")) && regid.equals(Records.str(m, "regid")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("loggedOut", true);
        return data;
    }

    /**
     * {code, LginId, StuID} → {count}: the items of the menu code's list (see
     * Records.unreadSection) that this login has not marked viewed; 0 for a code with no list.
     */
    Object unreadCount(Request req) {
        String code = req.str("code");
        String lginId = req.str("LginId");
        String stuId = req.str("StuID");
        JsonObject data = new JsonObject();
        data.addProperty("count", code == null ? 0 : records.unreadCount(code, lginId, stuId));
        return data;
    }

    /** {LginId, StuID, RefId, Type} → kept in "viewStatus" (once per LginId, StuID, RefId); data = the record. */
    Object setViewStatus(Request req) {
        String lginId = req.str("LginId");
        String stuId = req.str("StuID");
        String refId = req.str("RefId");
        if (refId == null) {
            return Reply.status(400, "RefId is needed");
        }
        List<JsonObject> same = records.where("viewStatus", v -> refId.equals(Records.str(v, "RefId"))
                && eq(lginId, Records.str(v, "LginId")) && eq(stuId, Records.str(v, "StuID"))
                && eq(req.str("Type"), Records.str(v, "Type")));
        if (!same.isEmpty()) {
            return same.get(0);
        }
        return records.add("viewStatus", req.body);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** GET /camu_attachment/get/<id>, /image_attachment/get/<id> → the file's bytes, 404 when unknown. */
    Object file(Request req) {
        Records.StoredFile f = records.file(req.rest);
        if (f == null) {
            return Reply.status(404, "no file " + req.rest);
        }
        return Reply.bytes(f.contentType, f.bytes);
    }

    /** multipart/form-data with part "file" → the bytes kept under a new id; data {_id}. */
    Object upload(Request req) {
        Multipart.Part part = Multipart.get(Multipart.parse(req.header("Content-Type"), req.raw), "file");
        if (part == null) {
            return Reply.status(400, "no part \"file\"");
        }
        String type = part.contentType;
        if (type == null || type.startsWith("application/octet-stream")) {
            type = guessType(part.filename);
        }
        JsonObject data = new JsonObject();
        data.addProperty("_id", records.addFile(part.bytes, type, part.filename));
        return data;
    }

    static String guessType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
