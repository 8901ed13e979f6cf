// Stand-in for part of the app's server (see StubServer).
package com.velberen.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Buying requests and specials: one table "infos" whose rows have kind "buy" or "sale" and share one id
 * sequence; favourites ("collections"), browsing history ("historys"), pushes to factories and the
 * attachment upload.
 */
class InfoApi {

    static void register(StubServer s) {
        s.on("addbuyinfo.html", req -> {
            JSONObject me = s.find("users", "userID", req.p("userID"));
            if (me == null) {
                return StubServer.fail(0, "请先登录");
            }
            JSONObject info = post(s, req, "buy", me);
            info.put("fileURL", req.p("FileURL"));
            // The factories the poster may push the request to: the other shops that have a push id.
            JSONArray shops = new JSONArray();
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                if (!"0".equals(u.getString("modelType")) && u != me && !u.getString("registrationId").isEmpty()) {
                    JSONObject f = new JSONObject(true);
                    f.put("name", u.getString("name"));
                    f.put("android_regId", u.getString("registrationId"));
                    f.put("ios_regId", "");
                    shops.add(f);
                }
            }
            JSONObject o = StubServer.ok(shops);
            o.put("infoId", info.getString("id"));
            return o;
        });
        s.on("AddSaleInfo.html", req -> {
            JSONObject me = s.find("users", "userID", req.p("userID"));
            if (me == null) {
                return StubServer.fail(0, "请先登录");
            }
            post(s, req, "sale", me).put("price", req.p("Price"));
            return StubServer.ok();
        });
        s.on("GetBuyInfo.html", req -> list(s, req, "buy", null));
        s.on("GetSaleInfo.html", req -> list(s, req, "sale", null));
        s.on("GetMyBuyInfo.html", req -> list(s, req, "buy", req.p("userID")));
        // sID names a shop, as in GetProducts: only the caller's own infos can match.
        s.on("getMySaleInfo.html", req -> req.p("sID").isEmpty() || req.p("sID").equals(req.p("userID"))
                ? list(s, req, "sale", req.p("userID")) : StubServer.page(new ArrayList<>(), req));
        s.on("GetBuy.html", req -> detail(s, req, "buy"));
        s.on("GetSale.html", req -> detail(s, req, "sale"));
        // A toggle: result 1 when it is turned on, 2 when it is turned off.
        s.on("setcollection.html", req -> {
            String me = req.p("userID");
            JSONObject info = s.find("infos", "id", req.p("ID"));
            if (s.find("users", "userID", me) == null) {
                return StubServer.fail(0, "请先登录");
            }
            if (info == null) {
                return StubServer.fail(0, "当前信息可能删除或者过期了");
            }
            JSONObject c = mark(s, "collections", me, info.getIntValue("id"));
            if (c != null) {
                s.table("collections").remove(c);
                return StubServer.fail(2, "已取消收藏");
            }
            s.table("collections").add(entry(me, info));
            JSONObject o = StubServer.ok();
            o.put("msg", "收藏成功");
            return o;
        });
        s.on("favorites.html", req -> {
            String kind = "2".equals(req.p("typeID")) ? "sale" : "buy";
            List<JSONObject> rows = new ArrayList<>();
            JSONArray marks = s.table("collections");
            for (int i = marks.size() - 1; i >= 0; i--) {
                JSONObject c = marks.getJSONObject(i);
                JSONObject info = s.find("infos", "id", c.getString("infoId"));
                if (req.p("userID").equals(c.getString("userID")) && info != null && kind.equals(info.getString("kind"))
                        && matches(info, req.p("keyword"))) {
                    rows.add(row(s, info, req.p("userID")));
                }
            }
            return StubServer.page(rows, req);
        });
        // No userID comes with this call.
        s.on("settransactioncompletion.html", req -> {
            JSONObject info = s.find("infos", "id", req.p("ID"));
            if (info == null) {
                return StubServer.fail(0, "当前信息可能删除或者过期了");
            }
            info.put("isTransaction", "1");
            return StubServer.ok();
        });
        // By id whatever infoType says; only the publisher may delete.
        s.on("saveremoveqgtjinfo.html", req -> {
            JSONObject info = s.find("infos", "id", req.p("infoID"));
            if (info == null) {
                return StubServer.fail(0, "当前信息可能删除或者过期了");
            }
            if (!info.getString("publishUserId").equals(req.p("userID"))) {
                return StubServer.fail(0, "只能删除自己发布的信息");
            }
            s.table("infos").remove(info);
            return StubServer.ok();
        });
        s.on("historys.html", req -> {
            String kind = "2".equals(req.p("typeID")) ? "sale" : "buy";
            List<JSONObject> rows = new ArrayList<>();
            JSONArray marks = s.table("historys");
            for (int i = marks.size() - 1; i >= 0; i--) {
                JSONObject h = marks.getJSONObject(i);
                JSONObject info = s.find("infos", "id", h.getString("infoId"));
                if (req.p("userID").equals(h.getString("userID")) && info != null && kind.equals(info.getString("kind"))) {
                    JSONObject r = new JSONObject(true);
                    r.put("ID", info.getIntValue("id"));
                    r.put("title", info.getString("title"));
                    r.put("introduction", info.getString("introduction"));
                    r.put("addDate", info.getString("addDate"));
                    rows.add(r);
                }
            }
            return StubServer.page(rows, req);
        });
        s.on("sendBuyJPushData.html", req -> {
            JSONObject info = s.find("infos", "id", req.p("infoId"));
            if (info == null) {
                return StubServer.fail(0, "当前信息可能删除或者过期了");
            }
            int n = 0;
            for (String id : req.p("regId").split(",")) {
                if (!id.isEmpty() && s.find("users", "registrationId", id) != null) {
                    JSONObject push = new JSONObject(true);
                    push.put("infoId", info.getIntValue("id"));
                    push.put("regId", id);
                    push.put("addDate", StubServer.NOW.format(new Date()));
                    s.table("pushes").add(push);
                    n++;
                }
            }
            if (n == 0) {
                return StubServer.fail(0, "请选择推送平台");
            }
            JSONObject o = StubServer.ok();
            o.put("msg", "已推送给" + n + "家厂家");
            return o;
        });
        // The attachment of a buying request, sent before the request itself.
        s.on("docfile.html", req -> {
            byte[] file = req.files.get("File");
            if (file == null) {
                return StubServer.fail(0, "请选择附件");
            }
            JSONObject o = StubServer.ok();
            o.put("msg", "上传成功");
            o.put("url", s.keep(req.fileNames.get("File"), file));
            return o;
        });
    }

    /** A new info of the caller's from the posted form; picArr's images are kept and served. */
    private static JSONObject post(StubServer s, StubServer.Req req, String kind, JSONObject me) {
        JSONObject info = new JSONObject(true);
        int id = s.nextId("infos");
        info.put("id", id);
        info.put("kind", kind);
        info.put("publishUserId", me.getString("userID"));
        for (String f : new String[]{"title", "model", "spec", "number", "remark", "content", "company", "name", "mobile", "address"}) {
            info.put(f, req.p(f));
        }
        info.put("weixin", req.p("Weixin"));
        info.put("introduction", req.p("content").isEmpty() ? req.p("spec") + " " + req.p("number") : req.p("content"));
        JSONArray pics = new JSONArray();
        int n = 0;
        for (String pic : req.p("picArr").split("\\|")) {
            if (pic.isEmpty()) {
                continue;
            }
            // "data:image/png;base64,...." gives the extension; a bare one is taken as jpg.
            int comma = pic.indexOf(',');
            String ext = pic.startsWith("data:image/") && pic.indexOf(';') > 11 ? pic.substring(11, pic.indexOf(';')) : "jpg";
            pics.add(s.keep(kind + id + "_" + (++n) + "." + ext, Base64.getMimeDecoder().decode(pic.substring(comma + 1))));
        }
        info.put("pics", pics);
        info.put("fileURL", "");
        info.put("isTransaction", "0");
        info.put("addDate", StubServer.NOW.format(new Date()));
        s.table("infos").add(info);
        return info;
    }

    /** A page of the infos of the kind, newest first; with mine, only that user's. */
    private static JSONObject list(StubServer s, StubServer.Req req, String kind, String mine) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("infos")) {
            JSONObject info = (JSONObject) o;
            if (kind.equals(info.getString("kind")) && (mine == null || mine.equals(info.getString("publishUserId")))
                    && matches(info, req.p("keyword"))) {
                rows.add(row(s, info, req.p("userID")));
            }
        }
        rows.sort((a, b) -> b.getString("addDate").compareTo(a.getString("addDate")) != 0
                ? b.getString("addDate").compareTo(a.getString("addDate")) : b.getIntValue("id") - a.getIntValue("id"));
        JSONObject page = StubServer.page(rows, req);
        page.put("serverDate", StubServer.NOW.format(new Date()));
        return page;
    }

    /** The detail of one info of the kind, and a history entry for the viewer. */
    private static JSONObject detail(StubServer s, StubServer.Req req, String kind) {
        JSONObject info = s.find("infos", "id", req.p("ids"));
        JSONArray list = new JSONArray();
        if (info == null || !kind.equals(info.getString("kind"))) {
            return StubServer.ok(list);
        }
        String me = req.p("userID");
        JSONObject viewer = s.find("users", "userID", me);
        JSONObject d = new JSONObject(true);
        d.putAll(info);
        d.put("isCollected", mark(s, "collections", me, info.getIntValue("id")) == null ? 0 : 1);
        // The full contact is for paying members and for the publisher.
        boolean all = viewer != null && (StubServer.member(viewer) || me.equals(info.getString("publishUserId")));
        d.put("isAll", all ? "1" : "0");
        if (!all) {
            d.put("mobile", info.getString("mobile").replaceAll("^(\\d{3})\\d{4}", "$1****"));
        }
        list.add(d);
        if (viewer != null) {
            s.table("historys").remove(mark(s, "historys", me, info.getIntValue("id")));
            s.table("historys").add(entry(me, info));
        }
        return StubServer.ok(list);
    }

    /** An info as a list row (BuyInfo.ListBean), isread for the viewer. */
    private static JSONObject row(StubServer s, JSONObject info, String me) {
        JSONObject r = new JSONObject(true);
        for (String f : new String[]{"id", "title", "introduction", "addDate", "address", "isTransaction"}) {
            r.put(f, info.get(f));
        }
        r.put("isread", mark(s, "historys", me, info.getIntValue("id")) == null ? "未读" : "已读");
        return r;
    }

    private static boolean matches(JSONObject info, String keyword) {
        keyword = keyword.trim();
        return keyword.isEmpty() || info.getString("title").contains(keyword) || info.getString("content").contains(keyword);
    }

    /** The user's row about the info in a table of marks (collections, historys), or null. */
    private static JSONObject mark(StubServer s, String table, String userID, int infoId) {
        for (Object o : s.table(table)) {
            JSONObject m = (JSONObject) o;
            if (userID.equals(m.getString("userID")) && m.getIntValue("infoId") == infoId) {
                return m;
            }
        }
        return null;
    }

    private static JSONObject entry(String userID, JSONObject info) {
        JSONObject m = new JSONObject(true);
        m.put("userID", userID);
        m.put("infoId", info.getIntValue("id"));
        m.put("addDate", StubServer.NOW.format(new Date()));
        return m;
    }
}
