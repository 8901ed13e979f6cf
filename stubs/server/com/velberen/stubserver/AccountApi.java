package com.velberen.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The start of the app (the server address, the platforms, the app version) and the accounts. */
class AccountApi {

    static void register(StubServer s) {
        // The app takes its server address from a reply whose result is 0.
        s.on("getcndzurl.html", req -> {
            JSONObject o = StubServer.fail(0, "");
            o.put("list", s.base());
            return o;
        });
        s.on("getPlatFormList.html", req -> StubServer.ok(s.table("platforms")));
        s.on("GetVersion.html", req -> {
            JSONObject o = StubServer.ok();
            o.putAll(s.db.getJSONObject("version"));
            return o;
        });
        // The password comes as its MD5 hex.
        s.on("userlogin.html", req -> {
            JSONObject u = s.find("users", "userName", req.p("userName"));
            if (u == null || !u.getString("password").equalsIgnoreCase(req.p("password"))) {
                return StubServer.fail(0, "账号或密码错误");
            }
            u.put("registrationId", req.p("registrationId"));
            JSONArray list = new JSONArray();
            list.add(StubServer.user(u));
            return StubServer.ok(list);
        });
        // Any user, looked up by id: the full shop fields.
        s.on("getuserinfo.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("userID"));
            JSONArray list = new JSONArray();
            if (u != null) {
                list.add(StubServer.user(u));
            }
            return StubServer.ok(list);
        });
        s.on("getRyUserInfo.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("UserID"));
            JSONArray list = new JSONArray();
            if (u != null) {
                JSONObject r = new JSONObject(true);
                r.put("userID", u.getString("userID"));
                r.put("name", u.getString("name"));
                r.put("avatar", u.getString("avatar"));
                list.add(r);
            }
            return StubServer.ok(list);
        });
        // The banner of a screen: the ads of its ADType.
        s.on("getadlist.html", req -> {
            JSONArray list = new JSONArray();
            for (Object ad : s.table("ads")) {
                if (req.p("ADType").equalsIgnoreCase(((JSONObject) ad).getString("adType"))) {
                    list.add(ad);
                }
            }
            return StubServer.ok(list);
        });
        s.on("getpaycompanylist.html", req -> StubServer.ok(s.table("payCompanies")));
        // Trading with someone needs a running membership.
        s.on("getuserauthstate.html", req -> {
            JSONObject me = s.find("users", "userID", req.p("userID"));
            JSONObject o = StubServer.ok();
            boolean paid = me != null && StubServer.member(me);
            o.put("isauth", paid ? 0 : 1);
            o.put("authmsg", paid ? "" : "您的会员已到期，请续费后再交易");
            return o;
        });
    }
}
