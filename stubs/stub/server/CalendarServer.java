// Stand-in for the calendar app's missing server (the endpoints the app calls), built on the
// JDK's com.sun.net.httpserver. It routes by path only, since the app's hosts are all rewritten to
// http://127.0.0.1:<port>: /api/<name> answers the API (Api.java), /WeatherApi?citykey=K serves
// <data>/weather/K.xml, a PUT of any other path stores the body (the object-storage upload), and a
// GET of any other path returns stored bytes or a file under <data>/files/.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Api api;
    /** Uploaded objects by key (path without the leading "/", "v1/" and "calendar/"). */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private CalendarServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.api = new Api(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. dataDir holds the content files. */
    public static CalendarServer start(int port, File dataDir) {
        try {
            return new CalendarServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: CalendarServer [port (default 8090)] [data dir (default stubs/stub/server/data)] */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/stub/server/data");
        CalendarServer s = start(port, data);
        System.out.println("calendar stand-in server on http://127.0.0.1:" + s.port() + " data " + data);
    }

    static void log(String line) {
        System.out.println("[stub server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                if (!method.equals("GET")) parseForm(new String(body, StandardCharsets.UTF_8), params);
                String name = path.substring(5).replaceAll("/+$", "");
                Map<String, Object> result = api.call(name, params);
                send(ex, 200, "application/json; charset=utf-8", Json.write(result).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/WeatherApi")) {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String key = params.getOrDefault("citykey", "").replaceAll("[^A-Za-z0-9_-]", "");
                File f = new File(dataDir, "weather/" + key + ".xml");
                if (key.isEmpty() || !f.isFile()) send(ex, 404, "text/plain", "no weather".getBytes());
                else send(ex, 200, "text/xml; charset=utf-8", Files.readAllBytes(f.toPath()));
            } else if (method.equals("PUT")) {
                String key = objectKey(path);
                objects.put(key, body);
                log("stored object " + key + " (" + body.length + " bytes)");
                ex.getResponseHeaders().set("ETag", md5Hex(body));
                send(ex, 200, null, new byte[0]);
            } else {
                byte[] bytes = objects.get(objectKey(path));
                if (bytes == null) bytes = dataFile(path);
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, contentType(path), bytes);
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** "/v1/calendar/K", "/calendar/K" and "/K" all name the object K of bucket "calendar". */
    private static String objectKey(String path) {
        String k = path.replaceFirst("^/+", "");
        if (k.startsWith("v1/")) k = k.substring(3);
        if (k.startsWith("calendar/")) k = k.substring(9);
        return k;
    }

    /** A file under <data>/files/ for the path (or for its object key), never outside it. */
    private byte[] dataFile(String path) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        for (String p : new String[] {path, objectKey(path)}) {
            File f = new File(root, p).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(root.getPath() + File.separator)) {
                return Files.readAllBytes(f.toPath());
            }
        }
        return null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        String t = URLConnection.guessContentTypeFromName(path);
        return t != null ? t : "application/octet-stream";
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String md5Hex(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
