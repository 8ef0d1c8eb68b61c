/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's scenic screens (city list
 * and pictures, scenic lists and filters, area/spot details, nearby places, quick search, impressions
 * and comments). Seed tables (stubs/server/data/scenic.json): city (ext5 = its picture), scenicarea (AREA
 * keys; categoryid and scenicareaType are comma lists of scenicCategories / scenicTypes ids), scenicspot
 * (SPOT keys + scenicareaId), scenicExts (type "0" exercise, "1" tips), scenicCategories, scenicTypes,
 * scenicWords (impression keywords, entryType "1" good, "2" bad, "3" neutral) and scenicComments. Kept
 * at run time:
 * scenicClicks (getAddScenicAnalyze; each raises the hot value by one) and scenicPraises (getPraiseUrl).
 *
 * Distance filter nexttype: "0" or "" no limit, "1" 3 km, "2" 5 km, "3" 10 km from latitude/longitude.
 * Impressions (getScenicCommentInfoUrl): frontrate/correctrate/centerrate are whole percentages of the
 * good/bad/neutral comments, as text without "%".
 */
package com.norlaza.itp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class ScenicApi {

    static final String AREAS = "scenicarea";
    static final String SPOTS = "scenicspot";
    static final String CITIES = "city";

    private static final int[] NEXT_RANGE_KM = {0, 3, 5, 10};

    private ScenicApi() {
    }

    static void register(StubServer server) {
        server.route("getScenicareaListUrl", req -> ScenicApi.areaList(server, req));
        server.route("getAddScenicUrl", req -> ScenicApi.addScenic(server, req));
        server.route("top4Url", req -> ScenicApi.top4(server, req));
        server.route("getCityPic", req -> ScenicApi.cityPic(server, req));
        server.route("getCityListUrl", req -> ScenicApi.cityList(server, req));
        server.route("getScenicAreaDetailUrl", req -> ScenicApi.areaDetail(server, req));
        server.route("getScenicSpotDetailUrl", req -> ScenicApi.spotDetail(server, req));
        server.route("getScenicCategoryUrl", req -> ScenicApi.categories(server, req));
        server.route("getScenicType", req -> ScenicApi.sxTypes(server, req));
        server.route("getScenicCategory", req -> ScenicApi.sxCategories(server, req));
        server.route("getListBean", req -> ScenicApi.nearby(server, req));
        server.route("getQueryAllData", req -> ScenicApi.queryAll(server, req));
        server.route("getViewStates", req -> ScenicApi.viewStates(server, req));
        server.route("getAddScenicAnalyze", req -> ScenicApi.addClick(server, req));
        server.route("getQSearch", req -> ScenicApi.qsearch(server, req));
        server.route("getQSearch2", req -> ScenicApi.qsearch2(server, req));
        server.route("getScenicCommentListUrl", req -> ScenicApi.comments(server, req, true));
        server.route("getScenicAllCommentListUrl", req -> ScenicApi.comments(server, req, false));
        server.route("getScenicCommentInfoUrl", req -> ScenicApi.impressions(server, req));
        server.route("getPraiseUrl", req -> ScenicApi.praise(server, req));
    }

    // ---- lists ------------------------------------------------------------------------------------

    private static Object areaList(StubServer server, Request req) throws Exception {
        String city = first(req.param("areaCode"), req.param("cityCode"));
        String keyword = req.param("keyword").trim();
        Set<String> categories = csv(req.param("categoryid"));
        Set<String> types = csv(req.param("scenicType"));
        Set<String> free = csv(req.param("isFree"));
        double[] here = position(req.param("latitude"), req.param("longitude"));
        int next = req.intParam("nexttype", 0);
        int rangeKm = next > 0 && next < NEXT_RANGE_KM.length ? NEXT_RANGE_KM[next] : 0;
        boolean byDistance = "1".equals(req.param("tag")) && here != null;

        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : server.store.table(AREAS)) {
            if (!city.isEmpty() && !csv(city).contains(a.optString("scenicareaAreacode"))) {
                continue;
            }
            if (!keyword.isEmpty() && !matches(a, keyword)) {
                continue;
            }
            if (!categories.isEmpty() && Collections.disjoint(categories, csv(a.optString("categoryid")))) {
                continue;
            }
            if (!types.isEmpty() && Collections.disjoint(types, csv(a.optString("scenicareaType")))) {
                continue;
            }
            if (!free.isEmpty() && !free.contains(isFree(a) ? "1" : "0")) {
                continue;
            }
            JSONObject out = area(server, a, here);
            if (rangeKm > 0 && here != null && out.getInt("addressLength") > rangeKm * 1000) {
                continue;
            }
            rows.add(out);
        }
        if (byDistance) {
            rows.sort(Comparator.comparingInt(o -> o.optInt("addressLength")));
        } else {
            rows.sort(byHot("scenicareaHot"));
        }
        return StubServer.ok(StubServer.page(rows, req.intParam("index", 1), req.intParam("pageSize", 10)));
    }

    /** Areas of one or more cities (comma list) to add to a route; empty Index/pageSize = all. */
    private static Object addScenic(StubServer server, Request req) throws Exception {
        List<String> cities = new ArrayList<>(csv(req.param("areaCode")));
        String keyword = req.param("keyword").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (String city : cities) {
            List<JSONObject> part = new ArrayList<>();
            for (JSONObject a : server.store.where(AREAS, "scenicareaAreacode", city)) {
                if (keyword.isEmpty() || matches(a, keyword)) {
                    part.add(area(server, a, null));
                }
            }
            part.sort(byHot("scenicareaHot"));
            rows.addAll(part);
        }
        return StubServer.ok(StubServer.page(rows, req.intParam("Index", 1), req.intParam("pageSize", 0)));
    }

    /** The four most popular areas of a city for the home screen. */
    private static Object top4(StubServer server, Request req) throws Exception {
        String city = req.param("cityCode");
        if (server.store.find(CITIES, "cityCode", city) == null) {
            return StubServer.fail("暂无该城市的景区");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : server.store.where(AREAS, "scenicareaAreacode", city)) {
            JSONObject out = area(server, a, null);
            out.put("id", out.optString("scenicareaId"));
            out.put("name", out.optString("scenicareaName"));
            out.put("pic", out.optString("ext9"));
            rows.add(out);
        }
        rows.sort(byHot("scenicareaHot"));
        return StubServer.ok(StubServer.page(rows, 1, 4));
    }

    /** The cities that have scenic areas, as the city picker reads them: "ai" is an array. */
    private static Object cityList(StubServer server, Request req) throws Exception {
        JSONArray ai = new JSONArray();
        for (JSONObject c : server.store.table(CITIES)) {
            if (server.store.find(AREAS, "scenicareaAreacode", c.optString("cityCode")) != null) {
                ai.put(server.expose(c));
            }
        }
        return StubServer.ok(ai);
    }

    private static Object cityPic(StubServer server, Request req) throws Exception {
        JSONObject city = server.store.find(CITIES, "cityCode", req.param("cityCode"));
        if (city == null) {
            return StubServer.fail("暂无该城市的图片");
        }
        JSONObject ai = new JSONObject();
        ai.put("cityCode", city.optString("cityCode"));
        ai.put("cityName", city.optString("cityName"));
        ai.put("ext5", server.expose(city).optString("ext5"));
        return StubServer.ok(ai);
    }

    // ---- details ----------------------------------------------------------------------------------

    /**
     * An area with its spots, exercise and tips. Spot pages send the spot's id as scenicareaId from some
     * screens (the search history): such an id is answered with the spot's area.
     */
    private static Object areaDetail(StubServer server, Request req) throws Exception {
        String id = req.param("scenicareaId");
        JSONObject a = server.store.find(AREAS, "scenicareaId", id);
        JSONObject ofSpot = a == null ? server.store.find(SPOTS, "scenicspotId", id) : null;
        if (ofSpot != null) {
            a = server.store.find(AREAS, "scenicareaId", ofSpot.optString("scenicareaId"));
        }
        if (a == null) {
            return StubServer.fail("景区不存在");
        }
        JSONObject out = area(server, a, null);
        List<JSONObject> spots = new ArrayList<>();
        for (JSONObject s : server.store.where(SPOTS, "scenicareaId", a.optString("scenicareaId"))) {
            spots.add(spot(server, s));
        }
        spots.sort(byHot("scenicspotHot"));
        out.put("scenicSpotList", new JSONArray(spots));
        JSONArray exercise = new JSONArray();
        JSONArray tips = new JSONArray();
        for (JSONObject e : server.store.where("scenicExts", "scenicId", a.optString("scenicareaId"))) {
            ("0".equals(e.optString("type")) ? exercise : tips).put(new JSONObject(e.toString()));
        }
        out.put("exercise", exercise);
        out.put("tips", tips);
        return StubServer.ok(out);
    }

    /** A spot by scenicspotId; without one (search results send none), by a spot id sent as scenicareaId. */
    private static Object spotDetail(StubServer server, Request req) throws Exception {
        String id = first(req.param("scenicspotId"), req.param("scenicareaId"));
        JSONObject s = server.store.find(SPOTS, "scenicspotId", id);
        if (s == null) {
            return StubServer.fail("景点不存在");
        }
        return StubServer.ok(spot(server, s));
    }

    // ---- categories and types ---------------------------------------------------------------------

    private static Object categories(StubServer server, Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : server.store.table("scenicCategories")) {
            rows.add(new JSONObject(c.toString()));
        }
        rows.sort(Comparator.comparingInt(o -> o.optInt("indexs")));
        return StubServer.ok(StubServer.page(rows, req.intParam("index", 1), req.intParam("pageSize", 0)));
    }

    /** Scenic types for the filter's type grid (SXInfo rows). */
    private static Object sxTypes(StubServer server, Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : server.store.table("scenicTypes")) {
            rows.add(new JSONObject(t.toString()));
        }
        return StubServer.ok(StubServer.page(rows, req.intParam("index", 1), req.intParam("pageSize", 0)));
    }

    /** The same categories as getScenicCategoryUrl, as SXInfo rows for the filter's category grid. */
    private static Object sxCategories(StubServer server, Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : server.store.table("scenicCategories")) {
            JSONObject o = new JSONObject(c.toString());
            o.put("name", c.optString("title"));
            rows.add(o);
        }
        rows.sort(Comparator.comparingInt(o -> o.optInt("indexs")));
        return StubServer.ok(StubServer.page(rows, req.intParam("index", 1), req.intParam("pageSize", 0)));
    }

    // ---- nearby places ----------------------------------------------------------------------------

    /**
     * GET sum=sourceSpotid: a bare array of the ten nearest other places (areas and spots) of the same
     * city, nearest first; an area's own spots are not counted as its neighbours. Unknown ids give [].
     */
    private static Object nearby(StubServer server, Request req) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject place = place(server, req.param("sum"));
        if (place == null) {
            return out;
        }
        double[] here = position(place.optString("lat"), place.optString("lon"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : places(server)) {
            if (p.optString("num").equals(place.optString("num"))
                    || !p.optString("city").equals(place.optString("city"))
                    || (place.optBoolean("area") && p.optString("areaId").equals(place.optString("id")))) {
                continue;
            }
            double[] there = position(p.optString("lat"), p.optString("lon"));
            if (here == null || there == null) {
                continue;
            }
            p.put("metres", metres(here, there));
            found.add(p);
        }
        found.sort(Comparator.comparingDouble(o -> o.optDouble("metres")));
        for (JSONObject p : found.subList(0, Math.min(10, found.size()))) {
            JSONObject o = new JSONObject();
            o.put("name", place.optString("name"));
            o.put("num", p.optString("num"));
            o.put("nearbyName", p.optString("name"));
            o.put("nearbyRange", String.format(java.util.Locale.US, "%.1f", p.optDouble("metres") / 1000));
            out.put(o);
        }
        return out;
    }

    /**
     * POST form numset=a,b,c (sourceSpotids): the places as spot rows, a bare array like getListBean's
     * (the same data service); ids not found are left out.
     */
    private static Object queryAll(StubServer server, Request req) throws Exception {
        JSONArray rows = new JSONArray();
        for (String num : csv(req.param("numset"))) {
            JSONObject s = server.store.find(SPOTS, "sourceSpotid", num);
            if (s != null) {
                rows.put(spot(server, s));
                continue;
            }
            JSONObject a = server.store.find(AREAS, "sourceSpotid", num);
            if (a != null) {
                rows.put(areaAsSpot(server, a));
            }
        }
        return rows;
    }

    /** GET viewNum/viewId = sourceSpotid: states = share of good impressions of that place (0..1). */
    private static Object viewStates(StubServer server, Request req) throws Exception {
        String num = first(req.param("viewNum"), req.param("viewId"));
        JSONObject place = place(server, num);
        if (place == null) {
            return StubServer.fail("景点不存在");
        }
        int[] counts = commentCounts(server, place.optString("id"), place.optBoolean("area") ? "0" : "1");
        int all = counts[0] + counts[1] + counts[2];
        JSONObject ai = new JSONObject();
        ai.put("states", all == 0 ? 0.0 : counts[0] / (double) all);
        ai.put("viewNum", num);
        return StubServer.ok(ai);
    }

    /** Records a click on an area (or a spot); every click raises its hot value by one. */
    private static Object addClick(StubServer server, Request req) throws Exception {
        String id = req.param("scenicId");
        if (server.store.find(AREAS, "scenicareaId", id) == null
                && server.store.find(SPOTS, "scenicspotId", id) == null) {
            return StubServer.fail("景区不存在");
        }
        JSONObject click = new JSONObject();
        click.put("scenicId", id);
        click.put("name", req.param("name"));
        click.put("clickTime", req.param("clickTime"));
        click.put("scenicType", req.param("scenicType"));
        server.store.table("scenicClicks").add(click);
        return StubServer.ok("记录成功", new JSONObject());
    }

    // ---- search -----------------------------------------------------------------------------------

    private static Object qsearch(StubServer server, Request req) throws Exception {
        return StubServer.ok(new JSONArray(search(server, req.param("scenicareaName").trim())));
    }

    private static Object qsearch2(StubServer server, Request req) throws Exception {
        List<JSONObject> rows = search(server, req.param("name").trim());
        return StubServer.ok(StubServer.page(rows, req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
    }

    /** Areas, then spots, whose name or its pinyin holds the text (ScenicInfo rows: id, name, type, cityname). */
    private static List<JSONObject> search(StubServer server, String text) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        if (text.isEmpty()) {
            return rows;
        }
        for (JSONObject a : server.store.table(AREAS)) {
            if (named(a.optString("scenicareaName"), text)) {
                rows.add(scenicInfo(server, a.optString("scenicareaId"), a.optString("scenicareaName"), "0",
                        a.optString("scenicareaAreacode"), a.optString("scenicareaId")));
            }
        }
        for (JSONObject s : server.store.table(SPOTS)) {
            if (named(s.optString("scenicspotName"), text)) {
                rows.add(scenicInfo(server, s.optString("scenicspotId"), s.optString("scenicspotName"), "1",
                        s.optString("scenicspotAreacode"), s.optString("scenicareaId")));
            }
        }
        return rows;
    }

    /** The name holds the text, or one of its full pinyin spellings holds it (lowercase, polyphones all ways). */
    private static boolean named(String name, String text) throws Exception {
        if (name.contains(text)) {
            return true;
        }
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        List<String> spellings = new ArrayList<>(Arrays.asList(""));
        for (char c : name.toCharArray()) {
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            List<String> next = new ArrayList<>();
            for (String prefix : spellings) {
                for (String r : readings == null ? new String[] {String.valueOf(c).toLowerCase()} : readings) {
                    if (!next.contains(prefix + r)) {
                        next.add(prefix + r);
                    }
                }
            }
            spellings = next;
        }
        for (String spelling : spellings) {
            if (spelling.contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject scenicInfo(StubServer server, String id, String name, String type, String city,
            String areaId) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("name", name);
        o.put("type", type);
        JSONObject c = server.store.find(CITIES, "cityCode", city);
        o.put("cityname", c == null ? "" : c.optString("cityName"));
        o.put("cityCode", city);
        o.put("scenicareaId", areaId);
        return o;
    }

    // ---- impressions and comments -----------------------------------------------------------------

    /** Comments of one impression keyword (entryKeyId), or all comments of a scenic, newest first. */
    private static Object comments(StubServer server, Request req, boolean oneKeyword) throws Exception {
        String scenicId = req.param("scenicId");
        String stype = req.param("stype").isEmpty() ? "0" : req.param("stype");
        String entry = req.param("entryKeyId");
        if (!exists(server, scenicId, stype)) {
            return StubServer.fail("0".equals(stype) ? "景区不存在" : "景点不存在");
        }
        if (oneKeyword) {
            JSONObject word = server.store.find("scenicWords", "entryId", entry);
            if (word == null || !word.optString("scenicId").equals(scenicId)) {
                return StubServer.fail("该印象不存在");
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : server.store.where("scenicComments", "scenicId", scenicId)) {
            if (c.optString("stype").equals(stype) && (!oneKeyword || c.optString("entryId").equals(entry))) {
                rows.add(new JSONObject(c.toString()));
            }
        }
        rows.sort((x, y) -> y.optString("datetime").compareTo(x.optString("datetime")));
        JSONObject page = StubServer.page(rows, req.intParam("currentPage", 1), req.intParam("pageSize", 20));
        page.put("total2", String.valueOf(page.getJSONArray("row").length()));
        return StubServer.ok(page);
    }

    /**
     * The impression keywords of a scenic (type "0" area scenicareaId, else spot scenicspotId) with their
     * comment and praise counts, and whether this customer (customerId, else deviceId) praised each.
     */
    private static Object impressions(StubServer server, Request req) throws Exception {
        String type = req.param("type").isEmpty() ? first(req.param("stype"), "0") : req.param("type");
        String id = "0".equals(type) ? req.param("scenicareaId")
                : first(req.param("scenicspotId"), req.param("scenicareaId"));
        id = first(id, req.param("scenicId"));
        String stype = "0".equals(type) ? "0" : "1";
        if (!exists(server, id, stype)) {
            return StubServer.fail("0".equals(stype) ? "景区不存在" : "景点不存在");
        }
        String who = first(req.param("customerId"), req.param("deviceId"));
        JSONArray rows = new JSONArray();
        for (JSONObject w : server.store.where("scenicWords", "scenicId", id)) {
            if (w.optString("stype").equals(stype)) {
                rows.put(word(server, w, who));
            }
        }
        int[] counts = commentCounts(server, id, stype);
        int all = counts[0] + counts[1] + counts[2];
        JSONObject ai = new JSONObject();
        ai.put("allCount", String.valueOf(all));
        ai.put("frontrate", percent(counts[0], all));
        ai.put("correctrate", percent(counts[1], all));
        ai.put("centerrate", percent(counts[2], all));
        ai.put("rows", rows);
        return StubServer.ok(ai);
    }

    /** Stores a praise of an impression keyword by a customer (customerId, else deviceId); once each. */
    private static Object praise(StubServer server, Request req) throws Exception {
        String entry = first(req.param("entryId"), req.param("entryKeyId"));
        JSONObject w = server.store.find("scenicWords", "entryId", entry);
        if (w == null) {
            return StubServer.fail("该印象不存在");
        }
        String who = first(req.param("customerId"), req.param("deviceId"));
        if (who.isEmpty()) {
            return StubServer.fail("请先登录");
        }
        if (praised(server, entry, who)) {
            return StubServer.envelope("000002", "您已经赞过了", word(server, w, who));
        }
        JSONObject p = new JSONObject();
        p.put("entryId", entry);
        p.put("customerId", who);
        server.store.table("scenicPraises").add(p);
        return StubServer.ok("点赞成功", word(server, w, who));
    }

    private static JSONObject word(StubServer server, JSONObject w, String who) throws Exception {
        JSONObject o = new JSONObject();
        String entry = w.optString("entryId");
        o.put("entryId", entry);
        o.put("entryClass", w.optString("entryClass"));
        o.put("entryInfo", w.optString("entryInfo"));
        o.put("entryType", w.optString("entryType"));
        o.put("entryTotal", String.valueOf(server.store.where("scenicComments", "entryId", entry).size()));
        o.put("praiseTotal", String.valueOf(w.optInt("praiseTotal")
                + server.store.where("scenicPraises", "entryId", entry).size()));
        o.put("isPraise", !who.isEmpty() && praised(server, entry, who) ? "1" : "0");
        o.put("scenicId", w.optString("scenicId"));
        o.put("stype", w.optString("stype"));
        return o;
    }

    private static boolean praised(StubServer server, String entry, String who) {
        for (JSONObject p : server.store.where("scenicPraises", "entryId", entry)) {
            if (p.optString("customerId").equals(who)) {
                return true;
            }
        }
        return false;
    }

    /** Comments of a scenic by their keyword's kind: [good, bad, neutral]. */
    private static int[] commentCounts(StubServer server, String id, String stype) {
        int[] counts = new int[3];
        for (JSONObject w : server.store.where("scenicWords", "scenicId", id)) {
            if (!w.optString("stype").equals(stype)) {
                continue;
            }
            int n = server.store.where("scenicComments", "entryId", w.optString("entryId")).size();
            String t = w.optString("entryType");
            counts["1".equals(t) ? 0 : "2".equals(t) ? 1 : 2] += n;
        }
        return counts;
    }

    private static boolean exists(StubServer server, String id, String stype) {
        return "0".equals(stype) ? server.store.find(AREAS, "scenicareaId", id) != null
                : server.store.find(SPOTS, "scenicspotId", id) != null;
    }

    // ---- rows as the app reads them ---------------------------------------------------------------

    /**
     * An area for a reply: full picture URLs, its hot value raised by its clicks, ext10 = its impressions
     * (comments), addressLength = whole metres from the given position ("" without one).
     */
    static JSONObject area(StubServer server, JSONObject a, double[] here) throws Exception {
        JSONObject out = server.expose(a);
        String id = a.optString("scenicareaId");
        out.put("scenicareaHot", String.valueOf(a.optInt("scenicareaHot") + clicks(server, id)));
        int[] counts = commentCounts(server, id, "0");
        out.put("ext10", String.valueOf(counts[0] + counts[1] + counts[2]));
        double[] there = position(a.optString("scenicareaLat"), a.optString("scenicareaLon"));
        out.put("addressLength", here == null || there == null ? "" : String.valueOf(Math.round(metres(here, there))));
        return out;
    }

    static JSONObject spot(StubServer server, JSONObject s) throws Exception {
        JSONObject out = server.expose(s);
        int hot = s.optInt("scenicspotHot") + clicks(server, s.optString("scenicspotId"));
        out.put("scenicspotHot", String.valueOf(hot));
        return out;
    }

    private static JSONObject areaAsSpot(StubServer server, JSONObject a) throws Exception {
        JSONObject x = server.expose(a);
        JSONObject o = new JSONObject();
        for (String k : Arrays.asList("Id", "Name", "Address", "Areacode", "Lon", "Lat", "Starttime", "Endtime",
                "Fee", "Totaltime", "Pic", "Voice", "Hot", "Level", "Scope", "Summary")) {
            o.put("scenicspot" + k, x.optString("scenicarea" + k));
        }
        o.put("scenicspotType", "景区");
        o.put("scenicspotHot", area(server, a, null).optString("scenicareaHot"));
        o.put("sourceSpotid", a.optString("sourceSpotid"));
        o.put("scenicareaId", a.optString("scenicareaId"));
        return o;
    }

    private static int clicks(StubServer server, String id) {
        return server.store.where("scenicClicks", "scenicId", id).size();
    }

    /** Every area and spot as {num, id, areaId, name, city, lat, lon, area}. */
    private static List<JSONObject> places(StubServer server) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : server.store.table(AREAS)) {
            out.add(placeOf(a, true));
        }
        for (JSONObject s : server.store.table(SPOTS)) {
            out.add(placeOf(s, false));
        }
        return out;
    }

    private static JSONObject place(StubServer server, String num) throws Exception {
        if (num.isEmpty()) {
            return null;
        }
        JSONObject a = server.store.find(AREAS, "sourceSpotid", num);
        if (a != null) {
            return placeOf(a, true);
        }
        JSONObject s = server.store.find(SPOTS, "sourceSpotid", num);
        return s == null ? null : placeOf(s, false);
    }

    private static JSONObject placeOf(JSONObject row, boolean area) throws Exception {
        String p = area ? "scenicarea" : "scenicspot";
        JSONObject o = new JSONObject();
        o.put("num", row.optString("sourceSpotid"));
        o.put("id", row.optString(p + "Id"));
        o.put("areaId", row.optString("scenicareaId"));
        o.put("name", row.optString(p + "Name"));
        o.put("city", row.optString(p + "Areacode"));
        o.put("lat", row.optString(p + "Lat"));
        o.put("lon", row.optString(p + "Lon"));
        o.put("area", area);
        return o;
    }

    // ---- small helpers ----------------------------------------------------------------------------

    private static boolean matches(JSONObject a, String keyword) {
        for (String k : Arrays.asList("scenicareaName", "scenicareaAddress", "lableOne", "lableTwo", "lableThree",
                "recommedReason")) {
            if (a.optString(k).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFree(JSONObject a) {
        try {
            return Double.parseDouble(a.optString("scenicareaFee")) <= 0;
        } catch (NumberFormatException e) {
            return a.optString("scenicareaFee").contains("免费");
        }
    }

    private static Comparator<JSONObject> byHot(String key) {
        return (x, y) -> Integer.compare(y.optInt(key), x.optInt(key));
    }

    /** The comma list's non-empty items, in order. */
    static Set<String> csv(String list) {
        Set<String> out = new java.util.LinkedHashSet<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty() && !"null".equals(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static String first(String a, String b) {
        return a == null || a.isEmpty() || "null".equals(a) ? (b == null ? "" : b) : a;
    }

    private static double[] position(String lat, String lon) {
        try {
            double[] p = {Double.parseDouble(lat), Double.parseDouble(lon)};
            return p[0] == 0 && p[1] == 0 ? null : p;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private static String percent(int part, int all) {
        return all == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / all));
    }
}
