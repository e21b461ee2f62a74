package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the institution server stand-in: group chat and its file storage, with the reply shapes
 * that GetGroupNmInteractorImpl (ChatGroupName), GetGroupChatsIntractorImpl and GroupChatService
 * (GroupChatsMsg, GroupChatPushResponse), GetGrupChatInfoIntractorImpl (GrupInfoData),
 * GetProfileInfoIntractorImpl (GroupchatProfileInfo) and AWSFileServices (AWSConfig, the upload
 * keys) read. Lists of the data file used: "chatGroups" (members [{StudID, DelAt}]: a DelAt means
 * the student left then), "groupChatStaff", "groupChatMessages" (SndID, SndTyp "S" student, "P"
 * parent, other = staff), "groupChatReads" (when a login last fetched a group's chats),
 * "storageConfigs" (per attachmentFor) and "storageObjects" (files of the "files" list put into
 * the storage at load, for the seeded attachments). Offset dates are turned into times at load as
 * in MessagePaths.
 */
public class GroupChatPaths {

    /** How many of a group's newest chats one fetch sends (the app shows 100 at a time). */
    static final int CHATS_PER_FETCH = 100;
    private static final DateTimeFormatter SENT_TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] CHAT_KEYS = {"_id", "GrpID", "Msg", "CrBy", "SndTyp", "SndID", "SntBy", "SntImId", "SntTm", "CrAt", "Attch"};
    private static final String[] GROUP_KEYS = {"_id", "InId", "GrpNm", "PrId", "CrId", "DeptID", "SemID", "SecID", "AcYr", "SubjID", "GpImId"};

    private final Records records;
    private final InstitutionServer server;

    private GroupChatPaths(InstitutionServer server) {
        this.server = server;
        this.records = server.records();
    }

    public static void register(InstitutionServer server) {
        GroupChatPaths g = new GroupChatPaths(server);
        g.load();
        server.route("/grpchat/getGrpLstByStuID", g::groups);
        server.route("/grpchat/getChatsByGrpID", g::chats);
        server.route("/grpchat/sendMsg", g::send);
        server.route("/grpchat/getGroupInfo", g::groupInfo);
        server.route("/grpchat/getProfileById", g::profile);
        server.route("/api/centralreportstore/get_config", g::config);
        server.route("/api/centralreportstore/initialize_file_upload", g::initializeUpload);
    }

    /** Resolves the offset dates, fills each seeded chat's sender fields, and puts the storage objects. */
    private void load() {
        records.update("chatGroups", o -> true, o -> {
            for (JsonElement e : array(o, "members")) {
                MessagePaths.resolve(e.getAsJsonObject(), "DelAt");
            }
        });
        records.update("groupChatReads", o -> true, o -> MessagePaths.resolve(o, "ReadAt"));
        records.update("groupChatMessages", o -> true, o -> {
            MessagePaths.resolve(o, "CrAt");
            fillSender(o);
        });
        for (JsonObject so : records.list("storageObjects")) {
            Records.StoredFile f = records.file(Records.str(so, "file"));
            if (f != null) {
                records.putObject(Records.str(so, "bucket") + "/" + Records.str(so, "key"), f.bytes, f.contentType);
            }
        }
    }

    /** Sets CrBy, SntBy ("FNa LNa" of the student or staff SndID), SntImId and SntTm (local HH:mm of CrAt) where absent. */
    private void fillSender(JsonObject chat) {
        String sndId = Records.str(chat, "SndID");
        boolean staff = !"S".equals(Records.str(chat, "SndTyp")) && !"P".equals(Records.str(chat, "SndTyp"));
        JsonObject who = staff ? records.first("groupChatStaff", "StfID", sndId) : records.student(sndId);
        if (Records.str(chat, "CrBy") == null && sndId != null) {
            chat.addProperty("CrBy", sndId);
        }
        if (who != null && Records.str(chat, "SntBy") == null) {
            chat.addProperty("SntBy", Records.str(who, "FNa") + " " + Records.str(who, "LNa"));
        }
        if (who != null && Records.str(chat, "SntImId") == null && Records.str(who, "PhotoImgID") != null) {
            chat.addProperty("SntImId", Records.str(who, "PhotoImgID"));
        }
        Instant t = MessagePaths.instant(Records.str(chat, "CrAt"));
        if (t != null && Records.str(chat, "SntTm") == null) {
            chat.addProperty("SntTm", SENT_TIME.format(t.atZone(ZoneId.systemDefault())));
        }
    }

    /**
     * {InId, StudID, lgnID} → {grpLst: [groups of the institute the student is a member of, latest
     * chat first, groups without chats last]}: the group's ids and name, DelAt and left (true when the student's membership
     * has a DelAt), lMsg/lMsgFr/lMsgTm from the last chat the student can see (lMsg "" for an
     * attachment; all three left out when there is none, so the app takes them from its own
     * store), unRead = chats of others after this login's last fetch of the group.
     */
    Object groups(Request req) {
        String inId = req.str("InId");
        String stuId = req.str("StudID");
        String lgnId = req.str("lgnID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject grp : records.where("chatGroups", g -> inId != null && inId.equals(Records.str(g, "InId")))) {
            JsonObject member = member(grp, stuId);
            if (member == null) {
                continue;
            }
            String delAt = Records.str(member, "DelAt");
            JsonObject row = pick(grp, GROUP_KEYS);
            if (delAt != null) {
                row.addProperty("DelAt", delAt);
            }
            row.addProperty("left", delAt != null);
            List<JsonObject> chats = visibleChats(Records.str(grp, "_id"), delAt);
            if (!chats.isEmpty()) {
                JsonObject last = chats.get(chats.size() - 1);
                row.addProperty("lMsg", Records.str(last, "Msg") == null ? "" : Records.str(last, "Msg"));
                row.addProperty("lMsgFr", Records.str(last, "SntBy"));
                row.addProperty("lMsgTm", Records.str(last, "SntTm"));
                row.addProperty("lastAt", Records.str(last, "CrAt"));
            }
            row.addProperty("unRead", unread(Records.str(grp, "_id"), chats, stuId, lgnId));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.has("lastAt") ? Records.str(r, "lastAt") : "").reversed());
        for (JsonObject r : rows) {
            r.remove("lastAt");
        }
        JsonObject data = new JsonObject();
        data.add("grpLst", Records.array(rows));
        return data;
    }

    private int unread(String grpId, List<JsonObject> chats, String stuId, String lgnId) {
        List<JsonObject> reads = records.where("groupChatReads", r -> grpId.equals(Records.str(r, "GrpID"))
                && lgnId != null && lgnId.equals(Records.str(r, "lgnID")));
        String readAt = reads.isEmpty() ? null : Records.str(reads.get(0), "ReadAt");
        int n = 0;
        for (JsonObject c : chats) {
            String crAt = String.valueOf(Records.str(c, "CrAt"));
            if (!String.valueOf(stuId).equals(Records.str(c, "SndID")) && (readAt == null || crAt.compareTo(readAt) > 0)) {
                n++;
            }
        }
        return n;
    }

    /**
     * {InId, GrpID, stuID, DelAt, lgnID} → [the group's newest chats, oldest first (the app stores
     * them in that order and shows the newest last)], only up to DelAt when it is a time; empty when
     * the student is not a member. Each: _id, GrpID, Msg, CrBy, SndTyp, SndID, SntBy, SntImId, SntTm,
     * CrAt, Attch{AttNm, AttTyp, AttUrl, AttDur}. The fetch counts as read for lgnID.
     */
    Object chats(Request req) {
        String grpId = req.str("GrpID");
        String stuId = req.str("stuID");
        String lgnId = idOrNull(req.str("lgnID"));
        JsonObject grp = records.first("chatGroups", "_id", grpId);
        JsonArray out = new JsonArray();
        if (grp == null || member(grp, stuId) == null) {
            return out;
        }
        String delAt = MessagePaths.instant(req.str("DelAt")) == null ? null : req.str("DelAt");
        List<JsonObject> chats = visibleChats(grpId, delAt);
        for (JsonObject c : chats.subList(Math.max(0, chats.size() - CHATS_PER_FETCH), chats.size())) {
            out.add(pick(c, CHAT_KEYS));
        }
        if (lgnId != null) {
            records.remove("groupChatReads", r -> grpId.equals(Records.str(r, "GrpID")) && lgnId.equals(Records.str(r, "lgnID")));
            JsonObject read = new JsonObject();
            read.addProperty("GrpID", grpId);
            read.addProperty("lgnID", lgnId);
            read.addProperty("ReadAt", MessagePaths.now());
            records.add("groupChatReads", read);
        }
        return out;
    }

    /**
     * {InId, CrBy, CrAt, GrpID, Msg, SndTyp, MsgID, lgnID, AttUrl, AttTyp, AttDur, AttNm} → the chat
     * kept in "groupChatMessages" (SndID = CrBy, sender name and photo filled in, CrAt the one sent
     * when it is a server time, else now; Attch when AttUrl or AttTyp is sent); data {id: MsgID as
     * sent, _id: the new chat's id}. 404 for an unknown group.
     */
    Object send(Request req) {
        String grpId = req.str("GrpID");
        if (records.first("chatGroups", "_id", grpId) == null) {
            return Reply.status(404, "no group " + grpId);
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("GrpID", grpId);
        chat.addProperty("InId", req.str("InId"));
        chat.addProperty("Msg", req.str("Msg"));
        chat.addProperty("CrBy", req.str("CrBy"));
        chat.addProperty("SndID", req.str("CrBy"));
        chat.addProperty("SndTyp", req.str("SndTyp"));
        chat.addProperty("lgnID", req.str("lgnID"));
        chat.addProperty("CrAt", MessagePaths.instant(req.str("CrAt")) != null ? req.str("CrAt") : MessagePaths.now());
        if (req.str("AttUrl") != null || req.str("AttTyp") != null) {
            JsonObject attch = new JsonObject();
            for (String k : new String[]{"AttNm", "AttTyp", "AttUrl", "AttDur"}) {
                attch.addProperty(k, req.str(k));
            }
            chat.add("Attch", attch);
        }
        fillSender(chat);
        chat.addProperty("_id", records.newId("gchat"));
        records.add("groupChatMessages", chat);
        JsonObject data = new JsonObject();
        data.addProperty("id", req.str("MsgID"));
        data.addProperty("_id", Records.str(chat, "_id"));
        return data;
    }

    /**
     * {GrpId, InId, PrId, CrId, DeptID, SemID, SecID, AcYr, SubjID} → {_id, GrpNm, StuIDs: [{StudID,
     * StuNm, PhotoImgID, DelAt, code (the progression's AplnNum)}], AdmnID: [{StfID, StffNm,
     * PhotoImgID, code}]}; data null for an unknown group.
     */
    Object groupInfo(Request req) {
        JsonObject grp = records.first("chatGroups", "_id", req.str("GrpId"));
        if (grp == null) {
            return null;
        }
        JsonArray students = new JsonArray();
        for (JsonElement e : array(grp, "members")) {
            String stuId = Records.str(e.getAsJsonObject(), "StudID");
            JsonObject s = records.student(stuId);
            JsonObject p = progression(stuId, Records.str(grp, "InId"));
            JsonObject row = new JsonObject();
            row.addProperty("StudID", stuId);
            row.addProperty("StuNm", s == null ? null : Records.str(s, "FNa") + " " + Records.str(s, "LNa"));
            row.addProperty("PhotoImgID", Records.str(s, "PhotoImgID"));
            row.addProperty("DelAt", Records.str(e.getAsJsonObject(), "DelAt"));
            row.addProperty("code", Records.str(p, "AplnNum"));
            students.add(row);
        }
        JsonArray admins = new JsonArray();
        for (String stfId : Records.strings(grp, "AdmnIDs")) {
            JsonObject st = records.first("groupChatStaff", "StfID", stfId);
            JsonObject row = new JsonObject();
            row.addProperty("StfID", stfId);
            row.addProperty("StffNm", st == null ? null : Records.str(st, "FNa") + " " + Records.str(st, "LNa"));
            row.addProperty("PhotoImgID", Records.str(st, "PhotoImgID"));
            row.addProperty("code", Records.str(st, "code"));
            admins.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("_id", Records.str(grp, "_id"));
        data.addProperty("GrpNm", Records.str(grp, "GrpNm"));
        data.add("StuIDs", students);
        data.add("AdmnID", admins);
        return data;
    }

    /**
     * {InId, StudID | StaffID, GrpId, type} (the text "null" counts as absent) → {Typ "Student" or
     * "Staff", FNa, LNa, PhotoImgID, Dept, and for type "MSG" msgs: the member's chats in the group
     * (chat shape, oldest first), else for a student FatNa and MotNa}; data null for an unknown
     * member.
     */
    Object profile(Request req) {
        String stuId = idOrNull(req.str("StudID"));
        String staffId = idOrNull(req.str("StaffID"));
        String grpId = idOrNull(req.str("GrpId"));
        JsonObject data = new JsonObject();
        String sndId;
        if (staffId != null) {
            JsonObject st = records.first("groupChatStaff", "StfID", staffId);
            if (st == null) {
                return null;
            }
            data.addProperty("Typ", "Staff");
            data.addProperty("FNa", Records.str(st, "FNa"));
            data.addProperty("LNa", Records.str(st, "LNa"));
            data.addProperty("PhotoImgID", Records.str(st, "PhotoImgID"));
            data.addProperty("Dept", Records.str(st, "Dept"));
            sndId = staffId;
        } else {
            JsonObject s = records.student(stuId);
            if (s == null) {
                return null;
            }
            JsonObject p = progression(stuId, idOrNull(req.str("InId")));
            data.addProperty("Typ", "Student");
            data.addProperty("FNa", Records.str(s, "FNa"));
            data.addProperty("LNa", Records.str(s, "LNa"));
            data.addProperty("PhotoImgID", Records.str(s, "PhotoImgID"));
            data.addProperty("Dept", Records.str(p, "DepName"));
            if (!"MSG".equals(req.str("type"))) {
                data.addProperty("FatNa", Records.str(p, "FatNa"));
                data.addProperty("MotNa", Records.str(p, "MotNa"));
            }
            sndId = stuId;
        }
        if ("MSG".equals(req.str("type"))) {
            JsonArray msgs = new JsonArray();
            for (JsonObject c : visibleChats(grpId, null)) {
                if (sndId.equals(Records.str(c, "SndID"))) {
                    msgs.add(pick(c, CHAT_KEYS));
                }
            }
            data.add("msgs", msgs);
        }
        return data;
    }

    /**
     * {attachmentFor} → {config: {bucketName, bucketRegion, bucketRegionCode (a Regions enum name),
     * identityPoolId, url: this server's base + "/storage"}} from the "storageConfigs" entry of that
     * attachmentFor; {config: null} when there is none.
     */
    Object config(Request req) {
        JsonObject c = records.first("storageConfigs", "attachmentFor", req.str("attachmentFor"));
        JsonObject data = new JsonObject();
        if (c == null) {
            data.add("config", null);
            return data;
        }
        c.remove("attachmentFor");
        c.addProperty("url", server.url() + "/storage");
        data.add("config", c);
        return data;
    }

    /**
     * {files: [{name}], attachmentFor} → {attachments: [{name, fileID, fileKey: "<attachmentFor>/<new
     * id>-<name>"}]}, one per file (kept in "fileUploads"); the app then stores the bytes under
     * storage bucket/fileKey.
     */
    Object initializeUpload(Request req) {
        String folder = req.str("attachmentFor") == null ? "files" : req.str("attachmentFor");
        JsonArray attachments = new JsonArray();
        for (JsonElement e : array(req.body, "files")) {
            String name = e.isJsonObject() ? Records.str(e.getAsJsonObject(), "name") : null;
            String fileId = records.newId("upload");
            JsonObject a = new JsonObject();
            a.addProperty("name", name);
            a.addProperty("fileID", fileId);
            a.addProperty("fileKey", folder + "/" + fileId + "-" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
            a.addProperty("attachmentFor", folder);
            records.add("fileUploads", a);
            a.remove("attachmentFor");
            attachments.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("attachments", attachments);
        return data;
    }

    // ---- helpers ----

    /** The student's membership entry of the group, or null. */
    private static JsonObject member(JsonObject grp, String stuId) {
        for (JsonElement e : array(grp, "members")) {
            if (stuId != null && stuId.equals(Records.str(e.getAsJsonObject(), "StudID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The group's chats, oldest first, only those up to delAt when it is given. */
    private List<JsonObject> visibleChats(String grpId, String delAt) {
        List<JsonObject> chats = records.where("groupChatMessages", c -> grpId != null && grpId.equals(Records.str(c, "GrpID"))
                && (delAt == null || String.valueOf(Records.str(c, "CrAt")).compareTo(delAt) <= 0));
        chats.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Records.str(c, "CrAt"))));
        return chats;
    }

    /** The student's progression in the institute (the first one when inId is null). */
    private JsonObject progression(String stuId, String inId) {
        for (JsonObject p : records.progressions(stuId)) {
            if (inId == null || inId.equals(Records.str(p, "InId"))) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject o, String[] keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                out.add(k, o.get(k));
            }
        }
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The app sends String.valueOf(null) for absent ids. */
    private static String idOrNull(String s) {
        return s == null || "null".equals(s) ? null : s;
    }
}
