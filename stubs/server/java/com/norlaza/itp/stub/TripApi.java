/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's trip screens.
 *
 * A trip is kept in three tables: "tourline" (one row of TourlineInfo keys per trip, owned by its
 * customerId: a phone number, or the device id while logged out), "tourday" (TourDayInfo keys, one row
 * per day, in visit order) and "tourarea" (TourScenicAreaInfo keys, one row per stop, in visit order).
 * Generation picks the destination city's scenic areas (seed table "scenicarea"), those that suit the
 * travel type first and then the most popular, each that still fits the days' hours; it orders them by
 * nearest neighbour and cuts that route into days by the areas' visiting times.
 */
package com.norlaza.itp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class TripApi {

    static final String TOURLINE = "tourline";
    static final String TOURDAY = "tourday";
    static final String TOURAREA = "tourarea";
    /** Seed tables (written with the seed data): scenic areas and cities. */
    static final String AREAS = "scenicarea";
    static final String CITIES = "city";
    /** Notes made from a trip carry its tourlineId; a trip with one is left out of businessType 2. */
    static final String NOTES = "footprint";

    /** Hours of sightseeing in one day. */
    static final double DAY_HOURS = 8;
    static final String[] PLAY_TIMES = {"09:00", "13:30", "16:00"};

    /**
     * The scenic types (scenicTypes ids) and categories (scenicCategories ids) that suit each travel
     * type, by its 1-based position in the app's arr_trave_type: 观光游览, 亲子游, 文艺休闲, 登山徒步,
     * 自然风光, 人文历史.
     */
    static final String[][] TYPE_IDS = {{"1", "2", "3"}, {"4"}, {"5"}, {"6"}, {}, {}};
    static final String[][] CATEGORY_IDS = {{"4"}, {}, {"7"}, {}, {"1", "8"}, {"2", "3", "6"}};

    private TripApi() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // 生成行程
        server.route("getGenerationTourLineUrl", req -> {
            String destination = req.param("tourlineDestination");
            String customerId = req.param("customerId");
            int days = req.intParam("visitDays", 0);
            if (destination.isEmpty()) {
                return StubServer.fail("请选择目的地！");
            }
            if (days < 1) {
                return StubServer.fail("请选择旅游天数！");
            }
            if (customerId.isEmpty()) {
                return StubServer.fail("缺少用户信息");
            }
            List<JSONObject> areas = store.where(AREAS, "scenicareaAreacode", destination);
            if (areas.isEmpty()) {
                return StubServer.fail("目的地暂无景点，无法生成行程");
            }
            String cityName = req.param("cityName");
            JSONObject city = store.find(CITIES, "cityCode", destination);
            if (cityName.isEmpty() && city != null) {
                cityName = city.optString("cityName");
            }
            List<JSONObject> stops = nearestNeighbour(choose(areas, req.param("tourlineType"), days * DAY_HOURS));

            JSONObject line = new JSONObject();
            String id = store.newId();
            line.put("tourlineId", id);
            line.put("tourlineName", cityName + days + "日游");
            line.put("tourlineStartpostion", req.param("tourlineStartpostion"));
            line.put("tourlineDestination", destination);
            line.put("tourlineStartdateCn", req.param("tourlineStartdate"));
            line.put("tourlineType", req.param("tourlineType"));
            line.put("adultNum", req.param("adultNum"));
            line.put("childrenNum", req.param("childrenNum"));
            line.put("visitDays", String.valueOf(days));
            line.put("cityCode", destination);
            line.put("cityPicurl", cityPicture(city, stops));
            line.put("customerId", customerId);
            store.table(TOURLINE).add(line);

            // 按游玩时长把路线切成天：景点总时长不足时平均分到各天
            double total = 0;
            for (JSONObject area : stops) {
                total += hours(area);
            }
            double budget = Math.min(DAY_HOURS, total / days);
            int next = 0;
            for (int d = 0; d < days; d++) {
                JSONObject day = newDay(store, id, d + 1, destination, cityName);
                double used = 0;
                int k = 0;
                while (next < stops.size() && (k == 0 || used + hours(stops.get(next)) <= budget + 0.01 || d == days - 1)) {
                    used += hours(stops.get(next));
                    store.table(TOURAREA).add(newStop(store, day, stops.get(next++), k++));
                }
            }
            return StubServer.ok("行程生成成功", detail(server, line));
        });

        // 行程详情：按id返回（未登录时customerId为空）
        server.route("getTourLineDetailUrl", req -> {
            JSONObject line = store.find(TOURLINE, "tourlineId", req.param("tourlineId"));
            if (line == null) {
                return StubServer.fail("该行程不存在");
            }
            return StubServer.ok(detail(server, line));
        });

        // 我的行程：businessType 1 全部，2 尚未生成游记的行程
        server.route("getTourLineListUrl", req -> {
            String customerId = req.param("customerId");
            boolean noNote = "2".equals(req.param("businessType"));
            List<JSONObject> rows = new ArrayList<>();
            if (!customerId.isEmpty()) {
                for (JSONObject line : store.where(TOURLINE, "customerId", customerId)) {
                    if (!noNote || store.find(NOTES, "tourlineId", line.optString("tourlineId")) == null) {
                        rows.add(0, server.expose(line));
                    }
                }
            }
            return StubServer.ok("", StubServer.page(rows, 1, 0));
        });

        // 修改行程：updateType 1 只改名称和出发日期，否则按发来的顺序替换天和景点
        server.route("getAdjustRouteUrl", req -> {
            JSONObject body = lineBody(req.json);
            JSONObject line = store.find(TOURLINE, "tourlineId", body.optString("tourlineId"));
            if (line == null) {
                return StubServer.fail("该行程不存在");
            }
            if ("1".equals(body.optString("updateType"))) {
                String name = text(body, "tourlineName");
                String date = text(body, "tourlineStartdateCn");
                if (date.isEmpty()) {
                    date = text(body, "tourlineStartdate");
                }
                if (!name.isEmpty()) {
                    line.put("tourlineName", name);
                }
                if (!date.isEmpty()) {
                    line.put("tourlineStartdateCn", date);
                }
                return StubServer.ok("修改成功", flag());
            }
            JSONArray days = body.optJSONArray("tourDayList");
            if (days == null || days.length() == 0) {
                return StubServer.fail("行程至少需要一天");
            }
            replaceDays(server, line, days);
            return StubServer.ok("保存成功", flag());
        });

        // 删除行程
        server.route("getDelTourLineUrl", req -> {
            JSONObject line = store.find(TOURLINE, "tourlineId", req.param("tourlineId"));
            if (line == null) {
                return StubServer.fail("该行程不存在");
            }
            if (!line.optString("customerId").equals(req.param("customerId"))) {
                return StubServer.fail("无权删除该行程");
            }
            removeDays(store, line.optString("tourlineId"));
            store.table(TOURLINE).remove(line);
            return StubServer.ok("删除成功", flag());
        });
    }

    /** The trip with its days and each day's stops, as TourlineInfoHandler reads it. */
    static JSONObject detail(StubServer server, JSONObject line) throws Exception {
        JSONObject out = server.expose(line);
        JSONArray days = new JSONArray();
        for (JSONObject day : days(server.store, line.optString("tourlineId"))) {
            JSONObject d = new JSONObject(day.toString());
            JSONArray stops = new JSONArray();
            for (JSONObject stop : server.store.where(TOURAREA, "tourDayId", day.optString("tourDayId"))) {
                stops.put(stop);
            }
            d.put("tourScenicAreaList", stops);
            days.put(d);
        }
        out.put("tourDayList", days);
        return out;
    }

    /** A trip's days in visit order. */
    static List<JSONObject> days(Store store, String tourlineId) {
        List<JSONObject> days = store.where(TOURDAY, "tourlineId", tourlineId);
        Collections.sort(days, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("tourSort"), b.optInt("tourSort"));
            }
        });
        return days;
    }

    /**
     * The areas for a trip: those of the travel type first, then the rest, each group by popularity;
     * each that still fits in the given hours.
     */
    static List<JSONObject> choose(List<JSONObject> areas, String type, double hours) {
        int t;
        try {
            t = Integer.parseInt(type.trim()) - 1;
        } catch (NumberFormatException e) {
            t = -1;
        }
        final String[] types = t >= 0 && t < TYPE_IDS.length ? TYPE_IDS[t] : new String[0];
        final String[] categories = t >= 0 && t < CATEGORY_IDS.length ? CATEGORY_IDS[t] : new String[0];
        List<JSONObject> sorted = new ArrayList<>(areas);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Boolean.compare(suits(b, types, categories), suits(a, types, categories));
                return c != 0 ? c : Double.compare(number(b, "scenicareaHot"), number(a, "scenicareaHot"));
            }
        });
        List<JSONObject> chosen = new ArrayList<>();
        double sum = 0;
        for (JSONObject area : sorted) {
            if (chosen.isEmpty() || sum + hours(area) <= hours) {
                chosen.add(area);
                sum += hours(area);
            }
        }
        return chosen;
    }

    static boolean suits(JSONObject area, String[] types, String[] categories) {
        List<String> areaTypes = java.util.Arrays.asList(area.optString("scenicareaType").split(","));
        List<String> areaCategories = java.util.Arrays.asList(area.optString("categoryid").split(","));
        for (String id : types) {
            if (areaTypes.contains(id)) {
                return true;
            }
        }
        for (String id : categories) {
            if (areaCategories.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** An area's visiting time in hours, from scenicareaTotaltime ("1天", "半天", "2小时", "1.5小时"). */
    static double hours(JSONObject area) {
        String time = area.optString("scenicareaTotaltime").trim();
        try {
            if (time.equals("半天")) {
                return DAY_HOURS / 2;
            } else if (time.endsWith("天")) {
                return Double.parseDouble(time.substring(0, time.length() - 1)) * DAY_HOURS;
            } else if (time.endsWith("小时")) {
                return Double.parseDouble(time.substring(0, time.length() - 2));
            } else if (time.endsWith("分钟")) {
                return Double.parseDouble(time.substring(0, time.length() - 2)) / 60;
            }
        } catch (NumberFormatException e) {
            // 无法识别的时长按半天计
        }
        return DAY_HOURS / 2;
    }

    /** From the first area, always on to the nearest one not yet visited; areas without coordinates last. */
    static List<JSONObject> nearestNeighbour(List<JSONObject> areas) {
        List<JSONObject> left = new ArrayList<>();
        List<JSONObject> noPlace = new ArrayList<>();
        for (JSONObject a : areas) {
            (Double.isNaN(number(a, "scenicareaLat")) || Double.isNaN(number(a, "scenicareaLon")) ? noPlace : left).add(a);
        }
        List<JSONObject> route = new ArrayList<>();
        if (!left.isEmpty()) {
            route.add(left.remove(0));
        }
        while (!left.isEmpty()) {
            JSONObject from = route.get(route.size() - 1);
            int best = 0;
            for (int i = 1; i < left.size(); i++) {
                if (distance(from, left.get(i)) < distance(from, left.get(best))) {
                    best = i;
                }
            }
            route.add(left.remove(best));
        }
        route.addAll(noPlace);
        return route;
    }

    /** Great-circle distance in km. */
    static double distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(number(a, "scenicareaLat"));
        double lat2 = Math.toRadians(number(b, "scenicareaLat"));
        double dLon = Math.toRadians(number(b, "scenicareaLon") - number(a, "scenicareaLon"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double number(JSONObject row, String key) {
        try {
            return Double.parseDouble(row.optString(key).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static JSONObject newDay(Store store, String tourlineId, int sort, String cityCode, String cityName) throws Exception {
        JSONObject day = new JSONObject();
        day.put("tourDayId", store.newId());
        day.put("tourlineId", tourlineId);
        day.put("cityCode", cityCode);
        day.put("tourSort", String.valueOf(sort));
        day.put("tourDescription", "第" + chinese(sort) + "天");
        day.put("cityName", cityName);
        store.table(TOURDAY).add(day);
        return day;
    }

    /** A stop of the day made from a scenic area of the seed. */
    static JSONObject newStop(Store store, JSONObject day, JSONObject area, int index) throws Exception {
        JSONObject stop = new JSONObject();
        stop.put("routeId", store.newId());
        stop.put("tourDayId", day.optString("tourDayId"));
        stop.put("scenicareaId", area.optString("scenicareaId"));
        stop.put("scenicareaName", area.optString("scenicareaName"));
        stop.put("scenicareaLon", area.optString("scenicareaLon"));
        stop.put("scenicareaLat", area.optString("scenicareaLat"));
        stop.put("cityCode", day.optString("cityCode"));
        stop.put("price", area.optString("scenicareaFee"));
        stop.put("playTime", index < PLAY_TIMES.length ? PLAY_TIMES[index] : "");
        stop.put("duration", area.optString("scenicareaTotaltime"));
        stop.put("routeDescription", description(area));
        stop.put("sort", String.valueOf(index + 1));
        return stop;
    }

    static String description(JSONObject area) {
        String text = area.optString("recommedReason");
        return text.isEmpty() ? area.optString("scenicareaSummary") : text;
    }

    static String cityPicture(JSONObject city, List<JSONObject> stops) {
        if (city != null && !city.optString("ext5").isEmpty()) {
            return city.optString("ext5");
        }
        for (JSONObject a : stops) {
            String pic = a.optString("scenicareaPic").split(",")[0];
            if (!pic.isEmpty()) {
                return pic;
            }
        }
        return "";
    }

    /**
     * Replaces a trip's days and stops with those sent, in the order sent. Ids are kept where they are
     * this trip's and not used twice (an added day or stop carries a copy of a neighbour's); the others
     * get new ones. Fields an added stop lacks are taken from its scenic area.
     */
    static void replaceDays(StubServer server, JSONObject line, JSONArray days) throws Exception {
        Store store = server.store;
        String tourlineId = line.optString("tourlineId");
        Set<String> oldDays = new HashSet<>();
        Set<String> oldStops = new HashSet<>();
        for (JSONObject day : store.where(TOURDAY, "tourlineId", tourlineId)) {
            oldDays.add(day.optString("tourDayId"));
            for (JSONObject stop : store.where(TOURAREA, "tourDayId", day.optString("tourDayId"))) {
                oldStops.add(stop.optString("routeId"));
            }
        }
        removeDays(store, tourlineId);
        Set<String> used = new HashSet<>();
        for (int d = 0; d < days.length(); d++) {
            JSONObject sent = days.getJSONObject(d);
            String cityCode = text(sent, "cityCode");
            if (cityCode.isEmpty()) {
                cityCode = line.optString("tourlineDestination");
            }
            String cityName = text(sent, "cityName");
            JSONObject city = store.find(CITIES, "cityCode", cityCode);
            if (cityName.isEmpty() && city != null) {
                cityName = city.optString("cityName");
            }
            JSONObject day = newDay(store, tourlineId, d + 1, cityCode, cityName);
            String dayId = text(sent, "tourDayId");
            if (oldDays.contains(dayId) && used.add(dayId)) {
                day.put("tourDayId", dayId);
            }
            JSONArray stops = sent.optJSONArray("tourScenicAreaList");
            for (int s = 0; stops != null && s < stops.length(); s++) {
                JSONObject in = stops.getJSONObject(s);
                JSONObject area = store.find(AREAS, "scenicareaId", text(in, "scenicareaId"));
                JSONObject stop = area != null ? newStop(store, day, area, s) : newStop(store, day, in, s);
                for (String key : new String[] {"scenicareaName", "scenicareaLon", "scenicareaLat", "price",
                        "playTime", "duration", "routeDescription"}) {
                    if (!text(in, key).isEmpty()) {
                        stop.put(key, text(in, key));
                    }
                }
                String routeId = text(in, "routeId");
                if (oldStops.contains(routeId) && used.add("R" + routeId)) {
                    stop.put("routeId", routeId);
                }
                store.table(TOURAREA).add(stop);
            }
        }
        line.put("visitDays", String.valueOf(days.length()));
    }

    static void removeDays(Store store, String tourlineId) {
        for (JSONObject day : store.where(TOURDAY, "tourlineId", tourlineId)) {
            store.table(TOURAREA).removeAll(store.where(TOURAREA, "tourDayId", day.optString("tourDayId")));
            store.table(TOURDAY).remove(day);
        }
    }

    /** The sent trip: the body itself, or the object in it that holds the tourlineId. */
    static JSONObject lineBody(JSONObject json) {
        if (json.has("tourlineId")) {
            return json;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            JSONObject inner = json.optJSONObject(it.next());
            if (inner != null && inner.has("tourlineId")) {
                return inner;
            }
        }
        return json;
    }

    /** 1..99 in Chinese numerals: 1 → 一, 10 → 十, 12 → 十二, 21 → 二十一. */
    static String chinese(int n) {
        String digits = "零一二三四五六七八九";
        if (n < 1 || n > 99) {
            return String.valueOf(n);
        }
        if (n < 10) {
            return String.valueOf(digits.charAt(n));
        }
        return (n / 10 == 1 ? "" : String.valueOf(digits.charAt(n / 10))) + "十" + (n % 10 == 0 ? "" : String.valueOf(digits.charAt(n % 10)));
    }

    /** A text value, "" when absent or null. */
    static String text(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    static JSONObject flag() throws Exception {
        return new JSONObject().put("flag", "1");
    }
}
