/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's note screens (travel notes,
 * "footprints"). A note is made from a trip (tables "tourline", "tourday", "tourarea" kept by TripApi) and
 * kept in the tables "footprint", "footprintday", "footroute" (one stop of a day) and "footsource" (one
 * uploaded picture of a stop). TripApi leaves out of its businessType "2" list every trip that a
 * "footprint" row names by its tourlineId.
 */
package com.norlaza.itp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NoteApi {

    static final String FOOTPRINT = "footprint";
    static final String DAY = "footprintday";
    static final String ROUTE = "footroute";
    static final String SOURCE = "footsource";


    private static final String[] FP_KEYS = {"footprintId", "tourlineId", "customerId", "visitDays", "cityCode",
            "cityPicurl", "footprintStartpostion", "footprintDestination", "footprintStartdate", "tourlineType",
            "adultNum", "childrenNum", "viewCount", "tourlineDescription", "footLineContent", "footprintName",
            "createDate"};
    private static final String[] ROUTE_KEYS = {"routeId", "tourDayId", "footprintId", "scenicareaId",
            "scenicareaName", "scenicareaLon", "scenicareaLat", "scenicareaPic", "price", "playTime", "duration",
            "tag", "routeDescription", "routeTitle", "scenicareaConent", "imgFlag", "vodFlag", "adFlag", "sort",
            "pre", "next"};

    private NoteApi() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.route("getGenerateFootPrintUrl", req -> {
            String lineId = req.param("tourLineId");
            JSONObject line = store.find("tourline", "tourlineId", lineId);
            if (lineId.isEmpty() || line == null) {
                return StubServer.fail("行程不存在");
            }
            if (store.find(FOOTPRINT, "tourlineId", lineId) != null) {
                return StubServer.fail("该行程已生成游记");
            }
            String fpId = store.newId();
            JSONObject fp = new JSONObject();
            for (String k : FP_KEYS) {
                fp.put(k, "");
            }
            fp.put("footprintId", fpId);
            fp.put("tourlineId", lineId);
            fp.put("customerId", line.optString("customerId"));
            fp.put("visitDays", line.optString("visitDays"));
            fp.put("cityCode", line.optString("cityCode"));
            fp.put("cityPicurl", line.optString("cityPicurl"));
            fp.put("footprintStartpostion", line.optString("tourlineStartpostion"));
            fp.put("footprintDestination", line.optString("tourlineDestination"));
            fp.put("footprintStartdate", line.optString("tourlineStartdateCn"));
            fp.put("tourlineType", line.optString("tourlineType"));
            fp.put("adultNum", line.optString("adultNum"));
            fp.put("childrenNum", line.optString("childrenNum"));
            fp.put("viewCount", "0");
            fp.put("footprintName", line.optString("tourlineName"));
            fp.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            List<JSONObject> tripDays = sorted(store.where("tourday", "tourlineId", lineId), "tourSort");
            for (int d = 0; d < tripDays.size(); d++) {
                JSONObject tripDay = tripDays.get(d);
                String dayId = store.newId();
                JSONObject day = new JSONObject();
                day.put("tourDayId", dayId);
                day.put("footprintId", fpId);
                day.put("cityCode", tripDay.optString("cityCode"));
                day.put("cityName", tripDay.optString("cityName"));
                day.put("tourDescription", tripDay.optString("tourDescription"));
                day.put("tourSort", tripDay.has("tourSort") ? tripDay.optString("tourSort") : String.valueOf(d + 1));
                List<JSONObject> tripAreas = sorted(store.where("tourarea", "tourDayId", tripDay.optString("tourDayId")), "sort");
                for (int a = 0; a < tripAreas.size(); a++) {
                    JSONObject area = tripAreas.get(a);
                    JSONObject route = newRoute(store, dayId, fpId, area.optString("scenicareaId"),
                            area.optString("scenicareaName"), area.optString("scenicareaLon"),
                            area.optString("scenicareaLat"), area.optString("price"), String.valueOf(a + 1));
                    route.put("playTime", area.optString("playTime"));
                    route.put("duration", area.optString("duration"));
                    route.put("routeDescription", area.optString("routeDescription"));
                    store.table(ROUTE).add(route);
                }
                store.table(DAY).add(day);
            }
            store.table(FOOTPRINT).add(fp);
            return StubServer.ok("游记已生成", footprint(server, fp));
        });

        server.route("getFootPrintListUrl", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject fp : store.where(FOOTPRINT, "customerId", req.param("customerId"))) {
                rows.add(0, server.expose(fp)); // 新的在前
            }
            JSONObject ai = StubServer.page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10));
            ai.put("dataList", ai.remove("row"));
            return StubServer.ok(ai);
        });

        server.route("getFootPrintUrl", req -> {
            JSONObject fp = store.find(FOOTPRINT, "footprintId", req.param("footprintId"));
            if (fp == null) {
                return StubServer.fail("游记不存在");
            }
            return StubServer.ok(footprint(server, fp));
        });

        server.route("getDelFootPrintUrl", req -> {
            String fpId = req.param("footprintId");
            JSONObject fp = store.find(FOOTPRINT, "footprintId", fpId);
            if (fp == null) {
                return StubServer.fail("游记不存在");
            }
            for (JSONObject route : store.where(ROUTE, "footprintId", fpId)) {
                deleteRoute(store, route);
            }
            store.table(DAY).removeAll(store.where(DAY, "footprintId", fpId));
            store.table(FOOTPRINT).remove(fp);
            return StubServer.ok("游记已删除", null);
        });

        server.route("getUpdateBlogsNameUrl", req -> {
            JSONObject fp = store.find(FOOTPRINT, "footprintId", req.param("footprintId"));
            String name = req.param("footPrintName").trim();
            if (fp == null) {
                return StubServer.fail("游记不存在");
            }
            if (name.isEmpty()) {
                return StubServer.fail("游记名称不能为空");
            }
            fp.put("footprintName", name);
            return StubServer.ok("游记名称已修改", null);
        });

        server.route("getDeleteScenicUrl", req -> {
            JSONObject route = store.find(ROUTE, "routeId", req.param("routeId"));
            if (route == null) {
                return StubServer.fail("景区不存在");
            }
            deleteRoute(store, route);
            return StubServer.ok("景区已删除", null);
        });

        server.route("getAddBlogScenicUrl", req -> {
            JSONObject day = store.find(DAY, "tourDayId", req.param("tourDayId"));
            if (day == null || !day.optString("footprintId").equals(req.param("footprintId"))) {
                return StubServer.fail("游记不存在");
            }
            String sort = req.param("sort");
            String scenicId = req.param("scenicareaId");
            try {
                Float.parseFloat(sort);
            } catch (NumberFormatException e) {
                return StubServer.fail("排序无效");
            }
            if (scenicId.isEmpty()) {
                return StubServer.fail("请选择景区");
            }
            JSONObject route = newRoute(store, day.optString("tourDayId"), day.optString("footprintId"), scenicId,
                    req.param("scenicareaName"), req.param("scenicareaLon"), req.param("scenicareaLat"),
                    req.param("price"), sort);
            store.table(ROUTE).add(route);
            JSONObject ai = new JSONObject();
            ai.put("routeId", route.optString("routeId"));
            return StubServer.ok("景区已添加", ai);
        });

        server.route("getModificationScenicUrl", req -> {
            JSONObject body = req.json.has("footprintDayList") ? req.json : null;
            for (java.util.Iterator<String> it = req.json.keys(); body == null && it.hasNext(); ) {
                JSONObject inner = req.json.optJSONObject(it.next());
                if (inner != null && inner.has("footprintDayList")) {
                    body = inner;
                }
            }
            JSONObject fp = body == null ? null : store.find(FOOTPRINT, "footprintId", body.optString("footprintId"));
            if (fp == null) {
                return StubServer.fail("游记不存在");
            }
            String fpId = fp.optString("footprintId");
            JSONArray days = body.getJSONArray("footprintDayList");
            for (int d = 0; d < days.length(); d++) {
                JSONObject dayIn = days.optJSONObject(d);
                JSONArray stops = dayIn == null ? null : stopArray(dayIn);
                JSONObject day = dayIn == null ? null : store.find(DAY, "tourDayId", dayIn.optString("tourDayId"));
                if (stops == null || day == null || !fpId.equals(day.optString("footprintId"))) {
                    continue;
                }
                // 按数组顺序重新编排，数组中没有的景区已被拖动删除
                Map<String, Integer> order = new HashMap<>();
                for (int s = 0; s < stops.length(); s++) {
                    JSONObject stop = stops.optJSONObject(s);
                    if (stop != null && !order.containsKey(stop.optString("routeId"))) {
                        order.put(stop.optString("routeId"), order.size() + 1);
                    }
                }
                for (JSONObject route : store.where(ROUTE, "tourDayId", day.optString("tourDayId"))) {
                    Integer pos = order.get(route.optString("routeId"));
                    if (pos == null) {
                        deleteRoute(store, route);
                    } else {
                        route.put("sort", String.valueOf(pos));
                    }
                }
            }
            return StubServer.ok("保存成功", null);
        });

        server.route("getModificationScenicNameUrl", req -> {
            JSONObject route = store.find(ROUTE, "routeId", req.param("routeId"));
            String name = req.param("scenicareaName").trim();
            if (route == null) {
                return StubServer.fail("景区不存在");
            }
            if (name.isEmpty()) {
                return StubServer.fail("名称不能为空");
            }
            route.put("scenicareaName", name);
            return StubServer.ok("修改成功", null);
        });

        server.route("getUploadFootSourceUrl", req -> {
            // 文字部分由客户端做了URL编码
            JSONObject route = store.find(ROUTE, "routeId", decode(req.param("routeId")));
            if (route == null) {
                return StubServer.fail("景区不存在");
            }
            route.put("routeTitle", decode(req.param("routeTitle")));
            route.put("scenicareaConent", decode(req.param("scenicareaConent")));
            JSONArray urls = new JSONArray();
            for (Request.Part part : req.parts) {
                if (part.filename == null || part.data.length == 0) {
                    continue;
                }
                String lower = part.filename.toLowerCase();
                String name = store.newId() + (lower.endsWith(".png") ? ".png" : ".jpg");
                store.uploads.put(name, part.data);
                JSONObject source = new JSONObject();
                source.put("sourceId", store.newId());
                source.put("routeId", route.optString("routeId"));
                source.put("footprintId", route.optString("footprintId"));
                source.put("sourceUrl", "files/" + name);
                source.put("sourceType", "1");
                store.table(SOURCE).add(source);
                urls.put(server.fileUrl(name));
            }
            route.put("imgFlag", store.where(SOURCE, "routeId", route.optString("routeId")).isEmpty() ? "0" : "1");
            JSONObject ai = new JSONObject();
            ai.put("sourceUrls", urls);
            return StubServer.ok("发布成功", ai);
        });
    }

    /** A footprint as BlogsInfoHandler reads it: its days in order, each with its stops by sort, each with its pictures. */
    private static JSONObject footprint(StubServer server, JSONObject fp) throws Exception {
        Store store = server.store;
        JSONObject out = server.expose(fp);
        JSONArray days = new JSONArray();
        for (JSONObject day : sorted(store.where(DAY, "footprintId", fp.optString("footprintId")), "tourSort")) {
            JSONObject dayOut = new JSONObject(day.toString());
            JSONArray stops = new JSONArray();
            for (JSONObject route : sorted(store.where(ROUTE, "tourDayId", day.optString("tourDayId")), "sort")) {
                JSONObject stop = server.expose(route);
                JSONArray sources = new JSONArray();
                for (JSONObject source : store.where(SOURCE, "routeId", route.optString("routeId"))) {
                    sources.put(server.expose(source));
                }
                stop.put("footSourceList", sources);
                stops.put(stop);
            }
            dayOut.put("footPrintScenicList", stops);
            days.put(dayOut);
        }
        out.put("footprintDayList", days);
        return out;
    }

    private static JSONObject newRoute(Store store, String dayId, String fpId, String scenicId, String name,
            String lon, String lat, String price, String sort) throws Exception {
        JSONObject route = new JSONObject();
        for (String k : ROUTE_KEYS) {
            route.put(k, "");
        }
        route.put("routeId", store.newId());
        route.put("tourDayId", dayId);
        route.put("footprintId", fpId);
        route.put("scenicareaId", scenicId);
        route.put("scenicareaName", name);
        route.put("scenicareaLon", lon);
        route.put("scenicareaLat", lat);
        route.put("price", price);
        route.put("sort", sort);
        route.put("imgFlag", "0");
        route.put("vodFlag", "0");
        route.put("adFlag", "0");
        // 图片取自景区（ScenicApi的种子表）
        JSONObject area = store.find(ScenicApi.AREAS, "scenicareaId", scenicId);
        if (area != null) {
            route.put("scenicareaPic", area.optString("scenicareaPic"));
        }
        return route;
    }

    private static void deleteRoute(Store store, JSONObject route) {
        for (JSONObject source : store.where(SOURCE, "routeId", route.optString("routeId"))) {
            String url = source.optString("sourceUrl");
            store.uploads.remove(url.substring(url.lastIndexOf('/') + 1));
            store.table(SOURCE).remove(source);
        }
        store.table(ROUTE).remove(route);
    }

    /** The stops of a day as the app sends it back: the array whose items carry a routeId. */
    private static JSONArray stopArray(JSONObject day) {
        if (day.optJSONArray("footPrintScenicList") != null) {
            return day.optJSONArray("footPrintScenicList");
        }
        for (java.util.Iterator<String> it = day.keys(); it.hasNext(); ) {
            JSONArray arr = day.optJSONArray(it.next());
            if (arr != null && (arr.length() == 0 || arr.optJSONObject(0) != null && arr.optJSONObject(0).has("routeId"))) {
                return arr;
            }
        }
        return null;
    }

    /** Rows ordered by a numeric key; rows without it keep their stored order after the others. */
    private static List<JSONObject> sorted(List<JSONObject> rows, final String key) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(number(a.optString(key)), number(b.optString(key)));
            }
        });
        return out;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static String decode(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }
}
