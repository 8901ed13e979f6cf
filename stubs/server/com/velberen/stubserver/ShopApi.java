// Stand-in for part of the app's server (see StubServer).
package com.velberen.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Shops, their products, reviews, favourites and views, and the order the cart places. */
class ShopApi {

    static void register(StubServer s) {
        // modelType "0" is every shop (users of another modelType), else the shops of that modelType.
        s.on("GetUserList.html", req -> {
            List<Object> rows = new ArrayList<>();
            String kind = req.p("modelType");
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                boolean kindOk = kind.isEmpty() || "0".equals(kind) ? !"0".equals(u.getString("modelType")) : kind.equals(u.getString("modelType"));
                if (kindOk && sameOrAny(req.p("platformId"), u.getString("platformId"))
                        && (req.p("ProductTypeID").isEmpty() || has(u.getString("productTypes"), req.p("ProductTypeID"))
                        || has(u.getString("productParentTypes"), req.p("ProductTypeID")))
                        && (u.getString("name") + "\n" + u.getString("info") + "\n" + u.getString("productTypeNames")).contains(req.p("keyword").trim())) {
                    rows.add(shop(s, u, req.p("userID")));
                }
            }
            return StubServer.page(rows, req);
        });
        // isVip "1" keeps the VIP products. A signed-in viewer asking for one shop's products has opened
        // that shop: the view goes into their shop history.
        s.on("GetProducts.html", req -> {
            String shopId = req.p("sID");
            String viewer = req.p("userID");
            if (!shopId.isEmpty() && !viewer.isEmpty() && !shopId.equals(viewer) && s.find("users", "userID", shopId) != null) {
                JSONArray seen = s.table("shopHistory");
                seen.removeIf(o -> viewer.equals(((JSONObject) o).getString("userID")) && shopId.equals(((JSONObject) o).getString("shopID")));
                seen.add(0, mark(s, "shopHistory", viewer, shopId));
            }
            List<Object> rows = new ArrayList<>();
            for (Object o : s.table("products")) {
                JSONObject p = (JSONObject) o;
                JSONObject type = s.find("productTypes", "id", p.getString("productTypeID"));
                if (sameOrAny(shopId, p.getString("userID")) && (!"1".equals(req.p("isVip")) || p.getIntValue("isVip") == 1)
                        && (req.p("ProductTypeID").isEmpty() || req.p("ProductTypeID").equals(p.getString("productTypeID"))
                        || type != null && req.p("ProductTypeID").equals(type.getString("pid")))
                        && p.getString("productName").contains(req.p("keyword").trim())) {
                    rows.add(p);
                }
            }
            return StubServer.page(rows, req);
        });
        s.on("getcomment.html", req -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : s.table("comments")) {
                if (req.p("ShopID").equals(((JSONObject) o).getString("shopID"))) {
                    rows.add(0, o);
                }
            }
            return StubServer.page(rows, req);
        });
        // The rating shown is the after-sales star, or the service one when that was left at 0.
        s.on("addcomment.html", req -> {
            JSONObject me = s.find("users", "userID", req.p("userID"));
            if (me == null) {
                return StubServer.fail(0, "请先登录");
            }
            if (s.find("users", "userID", req.p("ShopID")) == null) {
                return StubServer.fail(0, "商家不存在");
            }
            if (req.p("txtContent").trim().isEmpty()) {
                return StubServer.fail(0, "内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", s.nextId("comments"));
            c.put("shopID", req.p("ShopID"));
            c.put("userID", me.getString("userID"));
            c.put("content", req.p("txtContent").trim());
            c.put("userName", me.getString("name"));
            c.put("addDate", StubServer.NOW.format(new Date()));
            c.put("productImg", me.getString("avatar"));
            c.put("starNum", req.i("hidStar", 0) != 0 ? req.i("hidStar", 0) : req.i("hidService", 0));
            s.table("comments").add(c);
            return StubServer.ok();
        });
        // A toggle: adding answers 1, taking it off answers 2.
        s.on("setshopcollection.html", req -> {
            if (s.find("users", "userID", req.p("userID")) == null) {
                return StubServer.fail(0, "请先登录");
            }
            if (s.find("users", "userID", req.p("ID")) == null) {
                return StubServer.fail(0, "商家不存在");
            }
            JSONArray fav = s.table("shopCollections");
            if (fav.removeIf(o -> req.p("userID").equals(((JSONObject) o).getString("userID")) && req.p("ID").equals(((JSONObject) o).getString("shopID")))) {
                return StubServer.fail(2, "已取消收藏");
            }
            fav.add(0, mark(s, "shopCollections", req.p("userID"), req.p("ID")));
            JSONObject o = StubServer.ok();
            o.put("msg", "收藏成功");
            return o;
        });
        s.on("shopfavorites.html", req -> myShops(s, req, "shopCollections"));
        s.on("shophistorys.html", req -> myShops(s, req, "shopHistory"));
        s.on("getcategoryadlist.html", req -> {
            JSONArray ads = new JSONArray();
            for (Object o : s.table("categoryAds")) {
                if (req.p("typeID").equals(((JSONObject) o).getString("typeID"))) {
                    ads.add(o);
                }
            }
            JSONObject o = StubServer.ok();
            o.put("adlist", ads);
            return o;
        });
        s.on("getnoticelist.html", req -> {
            JSONArray notices = new JSONArray();
            for (Object o : s.table("notices")) {
                if (req.p("modelID").equals(((JSONObject) o).getString("modelID"))) {
                    notices.add(o);
                }
            }
            JSONObject o = StubServer.ok();
            o.put("userList", notices);
            return o;
        });
        // The cart's lines for one shop become an unpaid order.
        s.on("saveOrderBill.html", req -> {
            JSONObject buyer = s.find("users", "userID", req.p("userID"));
            JSONObject seller = s.find("users", "userID", req.p("ShopID"));
            if (buyer == null) {
                return StubServer.fail(0, "请先登录");
            }
            if (seller == null) {
                return StubServer.fail(0, "商家不存在");
            }
            if (!StubServer.member(buyer)) {
                return StubServer.fail(0, "您不是会员请续费后，才能交易");
            }
            JSONArray data = req.p("Data").isEmpty() ? new JSONArray() : JSON.parseArray(req.p("Data"));
            if (data.isEmpty()) {
                return StubServer.fail(0, "请选择商品");
            }
            JSONObject order = OrderApi.newOrder(s, buyer, seller, "", "");
            order.put("remark", req.p("Remark"));
            JSONArray lines = order.getJSONArray("lines");
            for (Object o : data) {
                JSONObject c = (JSONObject) o;
                JSONObject l = new JSONObject(true);
                l.put("id", OrderApi.nextLine(s));
                l.put("pid", c.getIntValue("pid"));
                l.put("title", str(c, "title"));
                l.put("attr", str(c, "attr"));
                l.put("remark", str(c, "remark"));
                l.put("price", c.getDoubleValue("price"));
                l.put("num", c.getIntValue("num"));
                l.put("pic", str(c, "pic"));
                l.put("userID", seller.getString("userID"));
                lines.add(l);
            }
            JSONObject o = StubServer.ok();
            o.put("msg", "下单成功");
            JSONObject list = new JSONObject(true);
            list.put("orderId", order.getString("orderid"));
            o.put("list", list);
            return o;
        });
    }

    /** The viewer's favourite or visited shops, newest first; typeID "1" = the modelType "2" shops, "2" = the "1" ones. */
    private static JSONObject myShops(StubServer s, StubServer.Req req, String table) {
        String kind = "1".equals(req.p("typeID")) ? "2" : "2".equals(req.p("typeID")) ? "1" : "";
        List<Object> rows = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject m = (JSONObject) o;
            JSONObject u = s.find("users", "userID", m.getString("shopID"));
            if (req.p("userID").equals(m.getString("userID")) && u != null && sameOrAny(kind, u.getString("modelType"))
                    && u.getString("name").contains(req.p("keyword").trim())) {
                rows.add(shop(s, u, req.p("userID")));
            }
        }
        return StubServer.page(rows, req);
    }

    /** A shop as the lists send it, with isCollected "1" when the viewer has it in their favourites. */
    private static JSONObject shop(StubServer s, JSONObject u, String viewer) {
        JSONObject row = StubServer.user(u);
        boolean fav = false;
        for (Object o : s.table("shopCollections")) {
            fav |= viewer.equals(((JSONObject) o).getString("userID")) && u.getString("userID").equals(((JSONObject) o).getString("shopID"));
        }
        row.put("isCollected", fav ? "1" : "");
        return row;
    }

    private static JSONObject mark(StubServer s, String table, String userId, String shopId) {
        JSONObject m = new JSONObject(true);
        m.put("id", s.nextId(table));
        m.put("userID", userId);
        m.put("shopID", shopId);
        m.put("addDate", StubServer.NOW.format(new Date()));
        return m;
    }

    /** A filter value that is empty matches anything. */
    private static boolean sameOrAny(String want, String value) {
        return want.isEmpty() || want.equals(value);
    }

    /** Whether a comma list holds the value. */
    private static boolean has(String list, String value) {
        return list != null && Arrays.asList(list.split(",")).contains(value);
    }

    private static String str(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }
}
