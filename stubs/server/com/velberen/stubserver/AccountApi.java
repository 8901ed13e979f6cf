package com.velberen.stubserver;

import com.alibaba.fastjson.JSONObject;

/** The start of the app: the server address, the platforms and the app version. */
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
    }
}
