/*
 * Part of the stand-in backend (see StubServer): its in-memory data. Every top-level array of each
 * stubs/server/data/*.json file becomes a table of rows; what the app sends is added to tables at run time.
 * A value "files/NAME" in the seed stands for a file the server serves, and is answered as a full URL.
 */
package com.norlaza.itp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    /** Uploaded files by name, served under files/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    Store(File dataDir) {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray rows = root.optJSONArray(name);
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        table(name).add(rows.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad seed file " + f, e);
            }
        }
    }

    /** The rows of a table, made empty on first use. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The first row of a table whose key holds the value, or null. */
    public JSONObject find(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a table whose key holds the value. */
    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** A new id, unique in this server. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }
}
