package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Request;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the institution server stand-in: holidays and events, and the gallery albums with their
 * images (the images themselves are files of the "files" list, served by AccountPaths under
 * /camu_attachment/get/<id>). Replies have the shapes that HolidayEventFragment,
 * HolidayEventRecyclerAdapter, HolidayEventsDetailsActivity, GalleryActivity, GalleryAdapter and
 * GalleryListActivity read.
 *
 * <p>Dates in the records may be written as day offsets from today ("+7d", "-20d", "0d"): they are
 * turned into the date the app reads, "yyyy-MM-dd'T'00:00:00.000Z", when a reply is made, so that
 * "upcoming" holds whenever the tests run. Like the app, the server writes local dates with a
 * literal "Z". The other areas of this package (LeavePaths, BillPaths, TransportPaths) use the
 * same helpers.
 */
public class EventPaths {

    /** The date-time form the app parses and sends ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 'Z' literal). */
    static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private static final Pattern OFFSET = Pattern.compile("^([+-]?\\d+)d$");
    private static final Pattern ISO_DAY = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2}).*");

    private final Records records;

    private EventPaths(Records records) {
        this.records = records;
    }

    public static void register(InstitutionServer server) {
        EventPaths e = new EventPaths(server.records());
        server.route("/api/HolidayDefinition/getUpcomingEvents", e::holidayEvents);
        server.route("/api/get_gallery", e::galleries);
    }

    // ---- dates (shared by the areas of this package) ----

    /** A day as the app reads it: "yyyy-MM-dd'T'00:00:00.000Z". */
    static String day(LocalDate d) {
        return d.atStartOfDay().format(SERVER);
    }

    /** Now as the app reads it. */
    static String now() {
        return LocalDateTime.now().format(SERVER);
    }

    /** A record's date: an offset "+Nd" / "-Nd" becomes today + N days; any other text is kept. */
    static String resolve(String value) {
        if (value == null) {
            return null;
        }
        Matcher m = OFFSET.matcher(value.trim());
        if (m.matches()) {
            return day(LocalDate.now().plusDays(Long.parseLong(m.group(1))));
        }
        return value;
    }

    /**
     * The day of a date as a record or the app writes it: an offset "+Nd", "yyyy-MM-dd..." (the
     * server form) or "dd-MMM-yyyy" (ApplyLeaveActivity). Null when absent or unreadable.
     */
    static LocalDate parseDay(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String v = resolve(value.trim());
        Matcher iso = ISO_DAY.matcher(v);
        if (iso.matches()) {
            try {
                return LocalDate.parse(iso.group(1));
            } catch (DateTimeParseException e) {
                return null;
            }
        }
        try {
            return LocalDate.parse(v, DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.US));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- holidays and events ----

    /**
     * {InId, SecID, getRange: "upcoming"|"all", ...} (HolidayEventRequest) → [HolidayEvent]: the
     * "holidayEvents" of the institution (those with a "SecIDs" list only for those sections),
     * "upcoming" = not ended before today, "all" = every one; sorted by start date. Each has
     * HldDtFrom, HldDtTo, Name, isOneDay (from == to), daysMore (computed from today), HlTyp,
     * Desc, isGallery ("true" with galleries, else the record's value: "false" or absent) and
     * galleryDtls [{id, name}] of its "GalleryIDs".
     */
    Object holidayEvents(Request req) {
        String inId = req.str("InId");
        String secId = req.str("SecID");
        boolean all = "all".equalsIgnoreCase(req.str("getRange"));
        LocalDate today = LocalDate.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : records.list("holidayEvents")) {
            if (inId != null && !inId.equals(Records.str(h, "InId"))) {
                continue;
            }
            List<String> sections = Records.strings(h, "SecIDs");
            if (!sections.isEmpty() && (secId == null || !sections.contains(secId))) {
                continue;
            }
            LocalDate from = parseDay(Records.str(h, "HldDtFrom"));
            LocalDate to = parseDay(Records.str(h, "HldDtTo"));
            if (from == null) {
                continue;
            }
            if (to == null) {
                to = from;
            }
            if (!all && to.isBefore(today)) {
                continue;
            }
            out.add(holidayEvent(h, from, to, today));
        }
        out.sort(Comparator.comparing(o -> Records.str(o, "HldDtFrom")));
        return Records.array(out);
    }

    private JsonObject holidayEvent(JsonObject h, LocalDate from, LocalDate to, LocalDate today) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Records.str(h, "_id"));
        o.addProperty("Name", Records.str(h, "Name"));
        o.addProperty("Desc", Records.str(h, "Desc"));
        o.addProperty("HlTyp", Records.str(h, "HlTyp"));
        o.addProperty("HldDtFrom", day(from));
        o.addProperty("HldDtTo", day(to));
        o.addProperty("isOneDay", from.equals(to));
        o.addProperty("daysMore", daysMore(from, to, today));
        JsonArray galleries = new JsonArray();
        for (String id : Records.strings(h, "GalleryIDs")) {
            JsonObject g = records.first("galleries", "_id", id);
            if (g != null) {
                JsonObject link = new JsonObject();
                link.addProperty("id", id);
                link.addProperty("name", Records.str(g, "Nm"));
                galleries.add(link);
            }
        }
        if (galleries.size() > 0) {
            o.addProperty("isGallery", "true");
            o.add("galleryDtls", galleries);
        } else if (Records.str(h, "isGallery") != null) {
            o.addProperty("isGallery", Records.str(h, "isGallery"));
        }
        return o;
    }

    /** "Today", "1 day more", "N days more" before it starts; "Ongoing" while on; "Completed" after. */
    static String daysMore(LocalDate from, LocalDate to, LocalDate today) {
        long n = ChronoUnit.DAYS.between(today, from);
        if (n > 1) {
            return n + " days more";
        } else if (n == 1) {
            return "1 day more";
        } else if (n == 0) {
            return "Today";
        } else if (!to.isBefore(today)) {
            return "Ongoing";
        }
        return "Completed";
    }

    // ---- gallery ----

    /**
     * {InId} → [GalleryModel]: the albums of the institution, newest first (GalleryActivity);
     * {InId, _id} → [that album] or [] (GalleryListActivity from an event's gallery link). Each has
     * _id, Nm, Desc, Dt, CrAt, MoAt, CrBy, MdBy, CmId, StFI and Img [{_id, AttchID, AttchName}]
     * (AttchID is a file id of /camu_attachment/get/).
     */
    Object galleries(Request req) {
        String inId = req.str("InId");
        String id = req.str("_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : records.list("galleries")) {
            if (inId != null && !inId.equals(Records.str(g, "InId"))) {
                continue;
            }
            if (id != null && !id.equals(Records.str(g, "_id"))) {
                continue;
            }
            JsonObject o = g.deepCopy();
            o.remove("InId");
            for (String k : new String[]{"Dt", "CrAt", "MoAt"}) {
                if (Records.str(o, k) != null) {
                    o.addProperty(k, resolve(Records.str(o, k)));
                }
            }
            JsonElement img = o.get("Img");
            if (img == null || !img.isJsonArray()) {
                o.add("Img", new JsonArray());
            }
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Records.str(o, "Dt"))).reversed());
        return Records.array(out);
    }
}
