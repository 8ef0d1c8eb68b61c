package com.norlaza.itp;

import com.norlaza.itp.utils.Urls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Trips made and read on the stub server the way the app's POST_JSON requests do, for the trip tests. */
final class TripsFixture {

    private TripsFixture() {
    }

    /** Asks the server to generate a trip to Xiamen (194) and returns its tourlineId. */
    static String generate(String customerId, int days, String date) throws Exception {
        JSONObject body = new JSONObject()
                .put("tourlineStartpostion", "131").put("tourlineDestination", "194")
                .put("tourlineStartdate", date).put("tourlineType", "1")
                .put("adultNum", "2").put("childrenNum", "0").put("visitDays", String.valueOf(days))
                .put("cityCode", "131").put("cityName", "厦门").put("customerId", customerId);
        JSONObject reply = post("getGenerationTourLineUrl", body);
        if (!"000000".equals(reply.optString("arc"))) {
            throw new AssertionError(reply.toString());
        }
        return reply.getJSONObject("ai").getString("tourlineId");
    }

    /** The detail reply (envelope) of a trip. */
    static JSONObject detail(String tourlineId) throws Exception {
        return post("getTourLineDetailUrl", new JSONObject().put("tourlineId", tourlineId).put("customerId", ""));
    }

    static JSONObject post(String path, JSONObject body) throws Exception {
        TestSupport.server();
        HttpURLConnection c = (HttpURLConnection) new URL(Urls.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // as the app's client sends it (not a form)
        c.setRequestProperty("Content-Type", "text/plain; charset=ISO-8859-1");
        try (OutputStream out = c.getOutputStream()) {
            out.write(URLEncoder.encode(body.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
