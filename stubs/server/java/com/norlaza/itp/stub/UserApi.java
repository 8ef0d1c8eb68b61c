/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's user screens. Users are
 * kept in the table "user" (phone, MD5 password as the app sends it, device id), feedback in the table
 * "feedback".
 */
package com.norlaza.itp.stub;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
        server.route("getRegisterUrl", UserApi::registerUser);
        server.route("getLoginUrl", UserApi::login);
        server.route("getFeedbackUrl", UserApi::feedback);
    }

    /** Login_id (phone), Login_vice_id (device id), password (MD5), bsType. */
    private static JSONObject registerUser(Request req) throws Exception {
        String phone = req.param("Login_id").trim();
        String password = req.param("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return StubServer.fail("手机号码和密码不能为空");
        }
        List<JSONObject> users = req.server.store.table("user");
        synchronized (users) {
            if (req.server.store.find("user", "phone", phone) != null) {
                return StubServer.fail("该手机号码已注册");
            }
            JSONObject user = new JSONObject();
            user.put("customerId", phone);
            user.put("phone", phone);
            user.put("password", password);
            user.put("deviceId", req.param("Login_vice_id"));
            user.put("createDate", now());
            users.add(user);
        }
        return StubServer.ok("注册成功", new JSONObject());
    }

    /**
     * loginAccount (phone), password (MD5), deviceID, bsType... With bsType "1" the trips made under
     * the device id before login become the account's.
     */
    private static JSONObject login(Request req) throws Exception {
        String phone = req.param("loginAccount").trim();
        JSONObject user = req.server.store.find("user", "phone", phone);
        if (phone.isEmpty() || user == null) {
            return StubServer.fail("该手机号码未注册");
        }
        if (!user.optString("password").equals(req.param("password"))) {
            return StubServer.fail("密码错误");
        }
        String deviceId = req.param("deviceID");
        if ("1".equals(req.param("bsType")) && !deviceId.isEmpty()) {
            for (JSONObject trip : req.server.store.where("tourline", "customerId", deviceId)) {
                trip.put("customerId", phone);
            }
        }
        return StubServer.ok("登录成功", new JSONObject());
    }

    /** customerId (or device id), advice, mobilePhone, appVersion. */
    private static JSONObject feedback(Request req) throws Exception {
        String advice = req.param("advice");
        if (advice.trim().isEmpty()) {
            return StubServer.fail("反馈内容不能为空");
        }
        JSONObject row = new JSONObject();
        row.put("id", req.server.store.newId());
        row.put("customerId", req.param("customerId"));
        row.put("advice", advice);
        row.put("mobilePhone", req.param("mobilePhone"));
        row.put("appVersion", req.param("appVersion"));
        row.put("createDate", now());
        req.server.store.table("feedback").add(row);
        return StubServer.ok("感谢您的反馈", new JSONObject());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
