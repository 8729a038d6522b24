// Stand-in for the app's backend server (which cannot be had): HTTP front (JDK HttpServer) for the API and the files it names.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every endpoint the app posts to under /jianshenzhuangapi/ (also with a double slash, and at /),
 * plus the audio, image and HTML files the answers name.
 */
public class BackendServer {
    private static final String PREFIX = "/jianshenzhuangapi";
    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> wavs = new ConcurrentHashMap<>(), images = new ConcurrentHashMap<>();

    private BackendServer(int port) throws Exception {
        JsonObject seed = State.loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            state = new State(seed, "http://127.0.0.1:" + http.getAddress().getPort());
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
        api = new Api(state);
        for (State.Audio a : state.audios.values()) wavs.put(a.uuid, Media.wav(a.pitch));
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("backend server did not start: " + e, e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }
    /** The base URL the app's Retrofit client should use (ends with '/'). */
    public String getApiUrl() { return getBaseUrl() + PREFIX + "/"; }
    public State state() { return state; }
    /** The last SMS code issued for this phone (what the person would read on their phone), or null. */
    public String smsCode(String phone) { return state.smsCode(phone); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> s = Files.list(state.uploadDir)) {
            s.forEach(p -> p.toFile().delete());
            Files.deleteIfExists(state.uploadDir);
        } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.api.verbose = true;
        System.out.println("backend stand-in listening on " + s.getBaseUrl() + "  (API base " + s.getApiUrl() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.equals(PREFIX) || path.startsWith(PREFIX + "/")) path = path.substring(PREFIX.length());
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String method = ex.getRequestMethod();
            if (method.equals("POST") && Api.ENDPOINTS.contains(path.substring(Math.min(1, path.length())))) {
                apiCall(ex, path.substring(1));
            } else if (method.equals("GET") && file(ex, path)) {
                // served
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void apiCall(HttpExchange ex, String endpoint) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        int code = 0;
        String msg = "ok";
        Object data = null;
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        try {
            JsonElement body = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            if (!body.isJsonObject()) throw new Api.Fail(400, "请求格式错误");
            synchronized (state) { data = api.call(endpoint, body.getAsJsonObject()); }
        } catch (Api.Fail f) {
            code = f.code; msg = f.getMessage();
        } catch (com.google.gson.JsonParseException e) {
            code = 400; msg = "请求格式错误";
        }
        out.put("code", code);
        out.put("msg", msg);
        out.put("apiVer", "1");
        out.put("data", data != null ? data : new LinkedHashMap<>());
        String json = gson.toJson(out);
        if (api.verbose) System.out.println("[api] " + endpoint + " " + text + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Audio, images, uploads and HTML pages. Returns false when nothing matches. */
    private boolean file(HttpExchange ex, String path) throws IOException {
        String[] p = path.substring(1).split("/");
        String last = p[p.length - 1];
        if (path.startsWith("/element/audio/") && p.length == 3) {
            byte[] b = wavs.get(last.contains(".") ? last.substring(0, last.indexOf('.')) : last);
            if (b == null) return false;
            send(ex, 200, "audio/wav", b);
        } else if (path.startsWith("/img/") && p.length == 2 && last.matches("[A-Za-z0-9_-]+\\.png")) {
            send(ex, 200, "image/png", images.computeIfAbsent(last, k -> Media.png(k, 96, 96)));
        } else if (path.startsWith("/upload/") && p.length == 2 && last.matches("[A-Za-z0-9._-]+") && !last.startsWith(".")) {
            Path f = state.uploadDir.resolve(last);
            if (!Files.isRegularFile(f)) return false;
            byte[] b = Files.readAllBytes(f);
            String type = Media.imageType(b);
            send(ex, 200, type == null ? "application/octet-stream" : type, b);
        } else if (path.startsWith("/html/") && p.length == 3 && last.endsWith(".html")) {
            String name = last.substring(0, last.length() - 5), html;
            synchronized (state) {
                html = p[1].equals("protocol") ? api.protocolHtml(name)
                        : p[1].equals("combination") && name.matches("\\d{1,18}") ? api.combinationHtml(Long.parseLong(name)) : null;
            }
            if (html == null) return false;
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            return false;
        }
        return true;
    }

    /** Sends bytes, honouring a single "Range: bytes=" request (the audio player asks for ranges). */
    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        int from = 0, to = b.length - 1;
        String range = status == 200 ? ex.getRequestHeaders().getFirst("Range") : null;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).split("-", 2);
            try {
                if (r[0].trim().isEmpty()) from = Math.max(0, b.length - Integer.parseInt(r[1].trim()));
                else {
                    from = Integer.parseInt(r[0].trim());
                    if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
                }
            } catch (NumberFormatException e) {
                from = 0; to = b.length - 1; range = null;
            }
            if (range != null) {
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            }
        }
        int len = to - from + 1;
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        try (OutputStream os = ex.getResponseBody()) { os.write(b, from, len); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
