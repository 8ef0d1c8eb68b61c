/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's home screens: news, the
 * open/close event log, the app version with its download, and the travel-profile quiz answers.
 */
package com.norlaza.itp.stub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeApi {

    private HomeApi() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        // 资讯：按时间倒序分页
        server.route("getZixun", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject news : store.table("news")) {
                rows.add(server.expose(news));
            }
            rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
            return StubServer.ok(StubServer.page(rows, req.intParam("index", 1), req.intParam("pageSize", 10)));
        });
        // 打开/关闭应用的事件日志："1" 打开，"2" 关闭
        server.route("getLogEvent", req -> {
            String type = req.param("eventType");
            if (!"1".equals(type) && !"2".equals(type)) {
                return StubServer.fail("未知事件类型");
            }
            JSONObject event = new JSONObject();
            event.put("eventType", type);
            event.put("deviceId", req.param("deviceId"));
            event.put("time", System.currentTimeMillis());
            store.table("event").add(event);
            return StubServer.ok("已记录", new JSONObject());
        });
        // 最新版本
        server.route("getAppVersionUrl", req -> {
            List<JSONObject> versions = store.table("appVersion");
            if (versions.isEmpty()) {
                return StubServer.fail("暂无版本信息");
            }
            return StubServer.ok(server.expose(versions.get(versions.size() - 1)));
        });
        // 测试题答案：每题一个选项字母，逗号分隔
        server.route("getCustomerAnswerUrl", req -> {
            String customerId = req.param("customerId");
            String flag = req.param("customerFlag");
            if (customerId.isEmpty() || !flag.matches("[A-D](,[A-D])*")) {
                return StubServer.fail("答案不完整");
            }
            JSONObject answer = store.find("customerAnswer", "customerId", customerId);
            if (answer == null) {
                answer = new JSONObject();
                answer.put("customerId", customerId);
                store.table("customerAnswer").add(answer);
            }
            answer.put("customerFlag", flag);
            return StubServer.ok("提交成功", new JSONObject());
        });
    }
}
