package institutionserver;

import institutionserver.InstitutionServer.Reply;
import institutionserver.InstitutionServer.Request;

/**
 * Part of the institution server stand-in: the storage service that the AWS S3 stand-in reaches.
 * PUT <base>/storage/<bucket>/<key...> keeps the bytes (with their content type), GET returns
 * them, 404 when absent.
 */
public class StoragePaths {

    public static void register(InstitutionServer server) {
        Records records = server.records();
        server.route("/storage/", req -> object(records, req));
    }

    static Object object(Records records, Request req) {
        String key = req.rest;
        if (key.indexOf('/') <= 0 || key.endsWith("/")) {
            return Reply.status(400, "expected /storage/<bucket>/<key>");
        }
        if ("PUT".equals(req.method) || "POST".equals(req.method)) {
            records.putObject(key, req.raw, req.header("Content-Type"));
            return Reply.status(200, "");
        }
        Records.StoredFile f = records.object(key);
        if (f == null) {
            return Reply.status(404, "no object " + key);
        }
        return Reply.bytes(f.contentType, f.bytes);
    }
}
