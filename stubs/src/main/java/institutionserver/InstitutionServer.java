package institutionserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the institution server that the app talks to (everything behind
 * MyCamuApplication.getUrlServer() + a Constants path). A small HTTP server on 127.0.0.1 holding
 * one institution's records in memory, loaded from a JSON data file (stubs/data/institution.json).
 * Each area registers its paths in the constructor below; every JSON reply is wrapped as
 * {"output":{"data": ...}}, the shape the app's Gson classes read.
 */
public class InstitutionServer {

    /** What a handler is given: the parsed JSON body (empty object when there is none) and the rest of the path. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The part of the path after a prefix route ("" for an exact route). */
        public final String rest;
        /** The JSON body as an object; empty for GET or a non-JSON body. Query parameters are added as strings. */
        public final JsonObject body;
        /** The body as sent (for multipart or PUT). */
        public final byte[] raw;
        public final Headers headers;

        Request(String method, String path, String rest, JsonObject body, byte[] raw, Headers headers) {
            this.method = method;
            this.path = path;
            this.rest = rest;
            this.body = body;
            this.raw = raw;
            this.headers = headers;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The first non-empty string value among the given keys of the body, or null. */
        public String str(String... keys) {
            return Records.str(body, keys);
        }
    }

    /**
     * A path's handler. It returns the data to wrap as {"output":{"data": ...}} (a JsonElement, any
     * object Gson can write, or null for "data":null), or a {@link Reply} sent as it is.
     */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply sent as it is: a status, a content type and bytes (files, errors, storage). */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes == null ? new byte[0] : bytes;
        }

        public static Reply bytes(String contentType, byte[] bytes) {
            return new Reply(200, contentType, bytes);
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8",
                    message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Records records;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, Handler> prefixHandlers = new LinkedHashMap<>();
    private final boolean verbose = System.getProperty("institutionserver.verbose") != null;

    private InstitutionServer(int port, File dataFile) throws IOException {
        records = Records.load(dataFile);

        // One line per area: each registers the paths its screens call.
        AcademicsPaths.register(this);
        AccountPaths.register(this);
        StoragePaths.register(this);
        MessagePaths.register(this);
        GroupChatPaths.register(this);
        BillPaths.register(this);
        LeavePaths.register(this);
        EventPaths.register(this);
        TransportPaths.register(this);
        ProfilePaths.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "institutionserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the records of dataFile. */
    public static InstitutionServer start(int port, File dataFile) {
        try {
            return new InstitutionServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, e.g. "http://127.0.0.1:PORT" (the app appends the Constants paths to it). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Records records() {
        return records;
    }

    /**
     * Registers a handler for a path. A path ending in "/" is a prefix (e.g. "/camu_attachment/get/"),
     * and the handler gets what follows it as {@link Request#rest}; any other path must match exactly.
     */
    public synchronized void route(String path, Handler handler) {
        if (path.endsWith("/")) {
            if (!prefixHandlers.containsKey(path)) {
                prefixes.add(path);
                prefixes.sort(Comparator.comparingInt(String::length).reversed());
            }
            prefixHandlers.put(path, handler);
        } else {
            exact.put(path, handler);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (verbose) {
                System.out.println("institutionserver: " + method + " " + path);
            }
            Handler handler;
            String rest = "";
            synchronized (this) {
                handler = exact.get(path);
                if (handler == null) {
                    for (String p : prefixes) {
                        if (path.startsWith(p)) {
                            handler = prefixHandlers.get(p);
                            rest = path.substring(p.length());
                            break;
                        }
                    }
                }
            }
            byte[] raw = readAll(ex.getRequestBody());
            if (handler == null) {
                send(ex, Reply.status(404, "no such path: " + path));
                return;
            }
            JsonObject body = parseBody(raw, ex.getRequestHeaders().getFirst("Content-Type"));
            addQuery(body, ex.getRequestURI().getRawQuery());
            Object result;
            try {
                result = handler.handle(new Request(method, path, rest, body, raw, ex.getRequestHeaders()));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, Reply.status(500, String.valueOf(e)));
                return;
            }
            if (result instanceof Reply) {
                send(ex, (Reply) result);
            } else {
                JsonElement data = result == null ? JsonNull.INSTANCE
                        : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
                JsonObject output = new JsonObject();
                output.add("data", data);
                JsonObject wrapper = new JsonObject();
                wrapper.add("output", output);
                send(ex, Reply.bytes("application/json; charset=utf-8",
                        GSON.toJson(wrapper).getBytes(StandardCharsets.UTF_8)));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
            return;
        }
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        if (reply.bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(reply.bytes);
            os.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject parseBody(byte[] raw, String contentType) {
        if (raw.length == 0 || (contentType != null && contentType.startsWith("multipart/"))) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: the handler still has the raw bytes
        }
        return new JsonObject();
    }

    private static void addQuery(JsonObject body, String rawQuery) throws UnsupportedEncodingException {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!body.has(k)) {
                body.add(k, new JsonPrimitive(v));
            }
        }
    }

    /** Args: port (0 = a free one) and data file. Prints the URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/institution.json");
        InstitutionServer server = start(port, data);
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }
}
