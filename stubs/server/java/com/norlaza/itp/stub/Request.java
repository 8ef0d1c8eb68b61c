/*
 * Part of the stand-in backend (see StubServer): one request as the endpoints read it. POST_JSON bodies
 * arrive URL-encoded and are decoded here; form bodies, query strings and multipart parts are read too.
 */
package com.norlaza.itp.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /** One part of a multipart body. */
    public static class Part {
        public final String name;
        public final String filename;
        public final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    public final StubServer server;
    /** The JSON body of a POST_JSON request, or an empty object. */
    public final JSONObject json;
    public final Map<String, String> form = new LinkedHashMap<>();
    public final List<Part> parts = new ArrayList<>();

    Request(StubServer server, HttpExchange ex, byte[] body) throws Exception {
        this.server = server;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            readForm(raw);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject parsed = new JSONObject();
        if (type != null && type.startsWith("multipart/")) {
            // the boundary may be followed by other parameters (HttpClient adds "; charset=US-ASCII")
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            String text = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8").trim();
            if (text.startsWith("{")) {
                parsed = new JSONObject(text);
            } else {
                readForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        json = parsed;
    }

    /**
     * A value by key: from the JSON body's top level, else from an object nested one level in it, else
     * from the form, query or multipart text parts; "" when absent or null.
     */
    public String param(String key) {
        if (json.has(key) && !json.isNull(key)) {
            return json.optString(key);
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            JSONObject inner = json.optJSONObject(it.next());
            if (inner != null && inner.has(key) && !inner.isNull(key)) {
                return inner.optString(key);
            }
        }
        if (form.containsKey(key)) {
            return form.get(key);
        }
        for (Part p : parts) {
            if (p.filename == null && p.name.equals(key)) {
                return new String(p.data, StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public int intParam(String key, int fallback) {
        try {
            return Integer.parseInt(param(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void readForm(String text) throws Exception {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            parts.add(new Part(name, attribute(head, "filename"), data));
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = head.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
