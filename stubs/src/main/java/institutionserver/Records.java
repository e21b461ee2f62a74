package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The institution server stand-in's records: one institution, held in memory as the JSON object
 * of named lists read from the data file (institutions, users, students, progressions, files,
 * appVersions, ... ; each area adds its own lists). Every public method locks this object; reads
 * hand out copies, so a caller may change what it gets without touching the records. Posted
 * records are kept in memory only (the data file is never written).
 */
public class Records {

    /** Bytes of a file with its content type and name. */
    public static final class StoredFile {
        public final byte[] bytes;
        public final String contentType;
        public final String name;

        public StoredFile(byte[] bytes, String contentType, String name) {
            this.bytes = bytes;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
            this.name = name;
        }
    }

    private final JsonObject data;
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, StoredFile> objects = new HashMap<>();
    private final Map<String, String[]> unreadSections = new LinkedHashMap<>();
    private long nextId = 1;

    private Records(JsonObject data) {
        this.data = data;
    }

    /**
     * Reads the data file. Its "files" list maps ids to files beside it:
     * {"_id":"logo01","path":"files/logo01.png","contentType":"image/png","name":"logo.png"}.
     */
    public static Records load(File dataFile) throws IOException {
        JsonObject root;
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(r).getAsJsonObject();
        }
        Records records = new Records(root);
        File dir = dataFile.getAbsoluteFile().getParentFile();
        for (JsonObject f : records.list("files")) {
            String path = str(f, "path");
            if (path != null) {
                byte[] bytes = Files.readAllBytes(new File(dir, path).toPath());
                records.files.put(str(f, "_id"), new StoredFile(bytes, str(f, "contentType"), str(f, "name")));
            }
        }
        return records;
    }

    // ---- generic access to the named lists ----

    private JsonArray array(String section) {
        JsonElement e = data.get(section);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            data.add(section, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** Copies of all records of a list (empty when the list is absent). */
    public synchronized List<JsonObject> list(String section) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(section)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** Copies of the records of a list that match. */
    public synchronized List<JsonObject> where(String section, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(section)) {
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** Copies of the records whose field equals value (as a string). */
    public List<JsonObject> where(String section, String field, String value) {
        return where(section, o -> value != null && value.equals(str(o, field)));
    }

    /** A copy of the first record whose field equals value, or null. */
    public JsonObject first(String section, String field, String value) {
        List<JsonObject> l = where(section, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a record (given an "_id" from {@link #newId} when it has none); returns a copy of it. */
    public synchronized JsonObject add(String section, JsonObject record) {
        JsonObject r = record.deepCopy();
        if (str(r, "_id") == null) {
            r.addProperty("_id", newId(section));
        }
        array(section).add(r);
        return r.deepCopy();
    }

    /** Changes the matching records in place; returns how many. */
    public synchronized int update(String section, Predicate<JsonObject> match, Consumer<JsonObject> change) {
        int n = 0;
        for (JsonElement e : array(section)) {
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) {
                change.accept(e.getAsJsonObject());
                n++;
            }
        }
        return n;
    }

    /** Removes the matching records; returns how many. */
    public synchronized int remove(String section, Predicate<JsonObject> match) {
        JsonArray a = array(section);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    /** A new id, unique within this server run, e.g. "users-7". */
    public synchronized String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    // ---- institution, users, students, progressions ----

    /** The institution with this id (its "_id"), or the only/first one when inId is null. */
    public JsonObject institution(String inId) {
        List<JsonObject> all = list("institutions");
        for (JsonObject i : all) {
            if (inId == null || inId.equals(str(i, "_id"))) {
                return i;
            }
        }
        return null;
    }

    /** The user whose "Email" (any case) or "_id" is the given sign-in id, or null. */
    public JsonObject userByLogin(String emailOrId) {
        if (emailOrId == null) {
            return null;
        }
        String key = emailOrId.trim();
        List<JsonObject> l = where("users", u -> key.equalsIgnoreCase(str(u, "Email")) || key.equals(str(u, "_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject user(String id) {
        return first("users", "_id", id);
    }

    /** Users linked to a student (their "StuIDs" list holds it), of a type ("student"/"parent"), or any type when null. */
    public List<JsonObject> usersOfStudent(String stuId, String type) {
        return where("users", u -> (type == null || type.equalsIgnoreCase(str(u, "Type")))
                && strings(u, "StuIDs").contains(stuId));
    }

    /** The student record with this StuID, or null. */
    public JsonObject student(String stuId) {
        return first("students", "StuID", stuId);
    }

    /** The student record with this pin (compared trimmed, any case), or null. */
    public JsonObject studentByPin(String pin) {
        if (pin == null) {
            return null;
        }
        String key = pin.trim();
        List<JsonObject> l = where("students", s -> key.equalsIgnoreCase(str(s, "Pin")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The students of a user, in the order of its "StuIDs" list. */
    public List<JsonObject> studentsOfUser(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : strings(user, "StuIDs")) {
            JsonObject s = student(id);
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    /** The progressions of a student (copies). */
    public List<JsonObject> progressions(String stuId) {
        return where("progressions", "StuID", stuId);
    }

    // ---- view status (read markers) ----

    /** Whether this login has marked RefId as viewed (for this student, when stuId is given). */
    public boolean isViewed(String lginId, String stuId, String refId) {
        return !where("viewStatus", v -> refId != null && refId.equals(str(v, "RefId"))
                && (lginId == null || lginId.equals(str(v, "LginId")))
                && (stuId == null || str(v, "StuID") == null || stuId.equals(str(v, "StuID")))).isEmpty();
    }

    /**
     * Tells get_unread_count which list holds the items of a menu code (e.g. "Assgnmnt" →
     * "assignments") and which field is the id that /api/setViewStatus sends as RefId (e.g.
     * "CmAssID"). Items with a "StuID" count only for that student.
     */
    public synchronized void unreadSection(String menuCode, String section, String idField) {
        unreadSections.put(menuCode, new String[]{section, idField});
    }

    /** The items of the menu code's list not yet viewed by the login; 0 for a code with no list. */
    public int unreadCount(String menuCode, String lginId, String stuId) {
        String[] s;
        synchronized (this) {
            s = unreadSections.get(menuCode);
        }
        if (s == null) {
            return 0;
        }
        int n = 0;
        for (JsonObject item : where(s[0], o -> stuId == null || str(o, "StuID") == null || stuId.equals(str(o, "StuID")))) {
            if (!isViewed(lginId, stuId, str(item, s[1]))) {
                n++;
            }
        }
        return n;
    }

    // ---- files (attachments by id) and storage objects ----

    public synchronized StoredFile file(String id) {
        return files.get(id);
    }

    /** Keeps the bytes under a new id and returns the id. */
    public synchronized String addFile(byte[] bytes, String contentType, String name) {
        String id = newId("file");
        files.put(id, new StoredFile(bytes, contentType, name));
        return id;
    }

    public synchronized void putFile(String id, byte[] bytes, String contentType, String name) {
        files.put(id, new StoredFile(bytes, contentType, name));
    }

    /** Storage objects (the AWS stand-in) by "bucket/key". */
    public synchronized StoredFile object(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    public synchronized void putObject(String bucketAndKey, byte[] bytes, String contentType) {
        objects.put(bucketAndKey, new StoredFile(bytes, contentType, bucketAndKey));
    }

    // ---- small JSON helpers ----

    /** The first non-empty value among the keys, as a string (numbers and booleans too), or null. */
    public static String str(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                String s = e.getAsString();
                if (!s.isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The strings of an array field (empty when absent). */
    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                }
            }
        }
        return out;
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
