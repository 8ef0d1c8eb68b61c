/*
 * Builds fixtures for the note tests, writing rows straight into the stub server's store and
 * calling its HTTP endpoints. trip writes one tourline row, one tourday row per day array and one
 * tourarea row per area id, copying each area's data from the seeded scenicarea row. note then
 * asks the server to generate a note from that trip the same way the app does, and tests read the
 * result back with route or post. login sets the customer that the screens run as.
 */
package com.norlaza.itp.notes;

import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test data for the note screens: a logged-in user, a trip in TripApi's tables, a note made from it. */
final class NotesData {

    private NotesData() {
    }

    static void login(String customerId) {
        ConfigManager.instance().setCustomerId(customerId);
    }

    /** A trip of Xiamen with one day per array of seed scenic-area ids; returns its tourlineId. */
    static String trip(StubServer server, String customerId, String name, String[]... days) throws Exception {
        String lineId = server.store.newId();
        // visitDays comes from the number of day arrays passed, so two arrays give "2".
        JSONObject line = new JSONObject().put("tourlineId", lineId).put("tourlineName", name)
                .put("customerId", customerId).put("visitDays", String.valueOf(days.length))
                .put("cityCode", "194").put("cityPicurl", "files/city_194.png")
                .put("tourlineStartdateCn", "2015-06-01");
        server.store.table("tourline").add(line);
        // Day d gets tourSort d+1 and a description carrying that number, so the first array is
        // day 1; RouteActivityTest expects that description in the day title.
        for (int d = 0; d < days.length; d++) {
            String dayId = server.store.newId();
            server.store.table("tourday").add(new JSONObject().put("tourDayId", dayId).put("tourlineId", lineId)
                    .put("cityCode", "194").put("cityName", "厦门").put("tourSort", String.valueOf(d + 1))
                    .put("tourDescription", "第" + (d + 1) + "天"));
            for (String areaId : days[d]) {
                // Name, coordinates and fee are copied from the seeded scenic area, so each stop
                // carries the catalogue's data. The fee is stored as price, and every stop gets
                // the same play time.
                JSONObject area = server.store.find("scenicarea", "scenicareaId", areaId);
                server.store.table("tourarea").add(new JSONObject().put("routeId", server.store.newId())
                        .put("tourDayId", dayId).put("scenicareaId", areaId)
                        .put("scenicareaName", area.optString("scenicareaName"))
                        .put("scenicareaLon", area.optString("scenicareaLon"))
                        .put("scenicareaLat", area.optString("scenicareaLat"))
                        .put("price", area.optString("scenicareaFee")).put("playTime", "09:00"));
            }
        }
        return lineId;
    }

    /** Makes a note of a trip as the app asks for it; returns the footprintId. */
    static String note(StubServer server, String tourlineId) throws Exception {
        JSONObject reply = post(server, "getGenerateFootPrintUrl", new JSONObject().put("tourLineId", tourlineId));
        // Any arc other than this code fails the setup at once, with the whole reply as message,
        // so a test never goes on without a note.
        if (!"000000".equals(reply.optString("arc"))) {
            throw new IllegalStateException(reply.toString());
        }
        return reply.getJSONObject("ai").getString("footprintId");
    }

    /** The stored stop of a note at a scenic area. */
    static JSONObject route(StubServer server, String footprintId, String scenicareaId) {
        // Scans the note's footroute rows for the one at the given area and returns null when
        // there is none. RouteActivityTest puts a value into the returned row and expects the
        // reloaded screen to show it.
        for (JSONObject route : server.store.where("footroute", "footprintId", footprintId)) {
            if (route.optString("scenicareaId").equals(scenicareaId)) {
                return route;
            }
        }
        return null;
    }

    /** A POST_JSON request as the app sends it (URL-encoded JSON body); returns the reply. */
    static JSONObject post(StubServer server, String path, JSONObject body) throws Exception {
        // setDoOutput together with the later getOutputStream makes the request a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/plain; charset=ISO-8859-1");
        try (OutputStream out = c.getOutputStream()) {
            // The JSON text is URL-encoded and sent as bytes. The encoder's output is plain ASCII,
            // so the declared ISO-8859-1 charset reads it unchanged.
            out.write(URLEncoder.encode(body.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
    }

    static byte[] get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4096-byte chunks until read reports the end of the stream, then closes the
        // stream it was given.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
