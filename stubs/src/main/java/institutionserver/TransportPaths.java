package institutionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the institution server stand-in: transport routes with boarding points and the
 * institution's tracking settings (TransportFragment), the bus position of a route for the "CAMU"
 * vendor (MapsActivity.GetCamuGpsLocation), and the vehicle-tracking vendor's SOAP 1.1 service
 * Get_Information at /soap/tracking (bustracking/OmniTrackService through the ksoap2 stand-in).
 *
 * <p>Records: "transportConfigs" {InId, vendor, vendor_url, vendor_uid, vendor_pwd} (the
 * institution's vendor), "transportRoutes" {_id, InId, RtNm, vendor_route_id, vendor_route_name,
 * StuIDs, BrdPnts [{_id, BrdPntNm, Time}], and, for a route tracked by another vendor than the
 * institution's, its own vendor, vendor_url, vendor_uid, vendor_pwd}, "busAttendance" (CAMU: the
 * last positions per RtID) and "vendorVehicles" (the SOAP vendor's vehicles per vehicle_Id and
 * User_Id). Positions carry "minutesAgo" instead of a time: the reply's time is now minus that.
 *
 * <p>vendor_url: the port is only known at run time, so the records hold the service's path
 * ("/soap/tracking"); a reply turns a value starting with "/" into the base URL the client used
 * (its Host header; the server's own URL without one) + that path. A value holding "{base}" gets
 * the base URL in its place; any other value is sent as it is.
 */
public class TransportPaths {

    static final String SOAP_PATH = "/soap/tracking";
    static final String TEMPURI = "http://tempuri.org/";

    private static final DateTimeFormatter POSITION_TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm:ss a", Locale.US);

    private final Records records;
    private final InstitutionServer server;

    private TransportPaths(InstitutionServer server) {
        this.server = server;
        this.records = server.records();
    }

    public static void register(InstitutionServer server) {
        TransportPaths t = new TransportPaths(server);
        server.route("/transport/config/", t::config);
        server.route("/transport/gettransportroutes", t::routes);
        server.route("/busAttendance/getBusAttendance", t::busAttendance);
        server.route(SOAP_PATH, t::soapTracking);
    }

    /** The base URL the client reached this server at, e.g. "http://127.0.0.1:PORT". */
    private String base(Request req) {
        String host = req.header("Host");
        return host != null ? "http://" + host : server.url();
    }

    private String vendorUrl(Request req, String stored) {
        if (stored == null || stored.isEmpty()) {
            return stored;
        }
        if (stored.startsWith("/")) {
            return base(req) + stored;
        }
        return stored.replace("{base}", base(req));
    }

    // ---- routes and configuration ----

    /**
     * GET /transport/config/<InId> (or InId in the body) → {vendor, vendor_url, vendor_uid,
     * vendor_pwd} of the institution; data null for an institution without transport settings.
     */
    Object config(Request req) {
        String inId = req.rest.isEmpty() ? req.str("InId") : req.rest;
        JsonObject c = records.first("transportConfigs", "InId", inId);
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"vendor", "vendor_url", "vendor_uid", "vendor_pwd"}) {
            o.addProperty(k, "vendor_url".equals(k) ? vendorUrl(req, Records.str(c, k)) : Records.str(c, k));
        }
        return o;
    }

    /**
     * {InId, StuID} → [Route]: the routes of the institution that carry the student (every route
     * of the institution when no StuID is sent), each {_id, RtNm, vendor_route_id,
     * vendor_route_name, BrdPnts [{_id, BrdPntNm, Time}] in route order, and vendor, vendor_url,
     * vendor_uid, vendor_pwd: the route's own, else the institution's}.
     */
    Object routes(Request req) {
        String inId = req.str("InId");
        String stuId = req.str("StuID");
        JsonObject c = records.first("transportConfigs", "InId", inId);
        JsonArray out = new JsonArray();
        for (JsonObject r : records.list("transportRoutes")) {
            if (inId != null && !inId.equals(Records.str(r, "InId"))) {
                continue;
            }
            if (stuId != null && !Records.strings(r, "StuIDs").contains(stuId)) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"_id", "RtNm", "vendor_route_id", "vendor_route_name"}) {
                o.addProperty(k, Records.str(r, k));
            }
            JsonArray points = new JsonArray();
            if (r.has("BrdPnts")) {
                for (JsonElement e : r.getAsJsonArray("BrdPnts")) {
                    points.add(e.deepCopy());
                }
            }
            o.add("BrdPnts", points);
            JsonObject vendor = Records.str(r, "vendor") != null ? r : c;
            for (String k : new String[]{"vendor", "vendor_url", "vendor_uid", "vendor_pwd"}) {
                String v = Records.str(vendor, k);
                o.addProperty(k, "vendor_url".equals(k) ? vendorUrl(req, v) : v);
            }
            out.add(o);
        }
        return out;
    }

    // ---- positions ----

    private static String positionTime(JsonObject p) {
        long minutes = (long) BillPaths.num(p, "minutesAgo");
        return LocalDateTime.now().minusMinutes(minutes).format(POSITION_TIME);
    }

    /**
     * {InId, RtID} (MapsActivity's BusAttendanceGpsRequest; FrDate is never sent) → BusPoint {vID,
     * vAlias, vREGNM, vLocation, vLat, vLong, vSpeed, vgeoLoc, vgeoInd, vgeoDtTm}: the route's
     * latest position in "busAttendance"; data null for a route without one (the app's "vehicle
     * not found").
     */
    Object busAttendance(Request req) {
        String inId = req.str("InId");
        String rtId = req.str("RtID");
        JsonObject latest = null;
        for (JsonObject p : records.where("busAttendance", "RtID", rtId)) {
            if (inId != null && Records.str(p, "InId") != null && !inId.equals(Records.str(p, "InId"))) {
                continue;
            }
            if (latest == null || BillPaths.num(p, "minutesAgo") < BillPaths.num(latest, "minutesAgo")) {
                latest = p;
            }
        }
        if (latest == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"vID", "vAlias", "vREGNM", "vLocation", "vLat", "vLong", "vSpeed", "vgeoLoc", "vgeoInd"}) {
            o.addProperty(k, Records.str(latest, k));
        }
        o.addProperty("vgeoDtTm", positionTime(latest));
        return o;
    }

    /**
     * SOAP 1.1 POST of Get_Information (namespace http://tempuri.org/) with User_Id and vehicle_Id →
     * Get_InformationResponse/Get_InformationResult, a text of "::"-separated fields: vID, vAlias,
     * vREGNM, device status, vLocation, latitude, longitude, speed, heading, ignition, geoLoc,
     * geoInd, time ("dd-MMM-yyyy hh:mm:ss a"). For a vehicle of "vendorVehicles" with a position
     * and that User_Id. "INVALID USER" when the vehicle is not of that user, "NO DATA" when it is
     * unknown or has no position (both too short: the app's "cannot be fetched"). A body that is
     * not a Get_Information call gets a SOAP fault (HTTP 500).
     */
    Object soapTracking(Request req) {
        String userId;
        String vehicleId;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.raw));
            NodeList calls = doc.getElementsByTagNameNS(TEMPURI, "Get_Information");
            if (calls.getLength() == 0) {
                return soapFault("soap:Client", "Get_Information of " + TEMPURI + " expected");
            }
            Element call = (Element) calls.item(0);
            userId = child(call, "User_Id");
            vehicleId = child(call, "vehicle_Id");
        } catch (Exception e) {
            return soapFault("soap:Client", "unreadable SOAP request: " + e.getMessage());
        }
        JsonObject v = vehicleId == null ? null : records.first("vendorVehicles", "vehicle_Id", vehicleId);
        String result;
        if (v != null && (userId == null || !userId.equals(Records.str(v, "User_Id")))) {
            result = "INVALID USER";
        } else if (v == null || Records.str(v, "lat") == null || Records.str(v, "long") == null) {
            result = "NO DATA";
        } else {
            List<String> fields = new ArrayList<>();
            for (String k : new String[]{"vehicle_Id", "vAlias", "vREGNM", "status", "vLocation", "lat", "long",
                    "speed", "heading", "ignition", "geoLoc", "geoInd"}) {
                String s = Records.str(v, k);
                fields.add(s == null ? "-" : s);
            }
            fields.add(positionTime(v));
            result = String.join("::", fields);
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><Get_InformationResponse xmlns=\"" + TEMPURI + "\">"
                + "<Get_InformationResult>" + xmlText(result) + "</Get_InformationResult>"
                + "</Get_InformationResponse></soap:Body></soap:Envelope>";
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of the first child element of that local name (any namespace), or null. */
    private static String child(Element parent, String localName) {
        NodeList l = parent.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    private static Reply soapFault(String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + xmlText(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
        return new Reply(500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String xmlText(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
