/*
 * Stand-in for the app's HTTP JSON backend, which can't be had here: a small in-process server on the
 * JDK's com.sun.net.httpserver. It keeps its seed data (stubs/server/data/*.json) and what the app sends
 * in memory, and computes each answer from them and the request. Each path is named after the Urls
 * getter that the app calls (base URL + getter name); the endpoints live in the *Api classes beside it.
 */
package com.norlaza.itp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One endpoint: returns a JSONObject (an envelope from {@link #ok}/{@link #fail}), a JSONArray or a String. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public static final String ROOT = "/itp-openapi/";
    /** Folder of the seed data and the placeholder files, relative to the project's root. */
    public static final File HOME = new File("stubs/server");

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(new File(HOME, "data"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(ROOT, this::serve);
        UserApi.register(this);
        ScenicApi.register(this);
        HomeApi.register(this);
        TripApi.register(this);
        NoteApi.register(this);
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that Urls.setBaseUrl takes: every path is this plus a getter's name. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + ROOT;
    }

    /** The URL of a file under stubs/server/files or of an uploaded one. */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /**
     * A copy of a stored row for a reply, each "files/NAME" in its text values (also in comma lists)
     * made a full URL of this server.
     */
    public JSONObject expose(JSONObject row) {
        try {
            JSONObject out = new JSONObject(row.toString());
            for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = row.get(key);
                if (v instanceof String && ((String) v).contains("files/")) {
                    String[] items = ((String) v).split(",", -1);
                    for (int i = 0; i < items.length; i++) {
                        items[i] = items[i].startsWith("files/") ? baseUrl() + items[i] : items[i];
                    }
                    out.put(key, String.join(",", items));
                }
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void route(String name, Endpoint endpoint) {
        routes.put(name, endpoint);
    }

    public static JSONObject ok(Object ai) {
        return envelope("000000", "成功", ai);
    }

    public static JSONObject ok(String msg, Object ai) {
        return envelope("000000", msg, ai);
    }

    public static JSONObject fail(String msg) {
        return envelope("000001", msg, new JSONObject());
    }

    public static JSONObject envelope(String code, String msg, Object ai) {
        JSONObject o = new JSONObject();
        try {
            o.put("arc", code);
            o.put("arm", msg);
            o.put("ai", ai == null ? new JSONObject() : ai);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** A page of rows as the list handlers read it: {"total":"N","row":[...]}; index is 1-based. */
    public static JSONObject page(java.util.List<JSONObject> rows, int index, int pageSize) {
        JSONArray row = new JSONArray();
        int from = pageSize <= 0 ? 0 : (Math.max(index, 1) - 1) * pageSize;
        int to = pageSize <= 0 ? rows.size() : Math.min(rows.size(), from + pageSize);
        for (int i = from; i < to; i++) {
            row.put(rows.get(i));
        }
        JSONObject o = new JSONObject();
        try {
            o.put("total", String.valueOf(rows.size()));
            o.put("row", row);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(ROOT.length());
            byte[] body = readAll(ex.getRequestBody());
            if (name.startsWith("files/")) {
                serveFile(ex, name.substring("files/".length()));
                return;
            }
            Endpoint endpoint = routes.get(name);
            if (endpoint == null && new File(new File(HOME, "files"), name).isFile()) {
                serveFile(ex, name);
                return;
            }
            if (endpoint == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out = endpoint.handle(new Request(this, ex, body));
            send(ex, 200, "application/json; charset=UTF-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = store.uploads.get(name);
        File file = new File(new File(HOME, "files"), name);
        if (data == null && !name.contains("..") && file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=UTF-8", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
