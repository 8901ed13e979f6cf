// Stand-in for part of the app's server (see StubServer).
package com.velberen.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders (shopping lists) through their life, the billing side's stand-in and the order reviews. o_state:
 * 0 open, 1 paid, 2 shipped, 3 received, 4 reviewed, -2 closed; o_paystate: 0 unpaid, 1 advance paid, 2 paid.
 * The billing stand-in answers unpaid: it hands out payment requests but never completes one, so nothing
 * here sets o_paystate or a membership's signDate.
 */
class OrderApi {

    private static final String[] COMPANY = {"companyName", "companyUserName", "companyPhone", "companyAddress", "remark"};
    /** taxation key <- the key TaxData sends it as. */
    private static final String[][] TAX = {{"companyName", "companyName"}, {"taxNo", "taxNo"}, {"cardNo", "cardNo"},
            {"openName", "openName"}, {"address", "openAddress"}, {"receiveName", "contactName"}, {"receivePhone", "phone"},
            {"receiveAddress", "address"}};
    private static final String WX_APPID = "wx3f6e2a9c1b7d4e58";
    private static final String WX_MCH = "1604218837";

    static void register(StubServer s) {
        // With isqiugou "1" the caller sells to the publisher of a buy request, with "2" buys the publisher's
        // special; without it the caller buys from shopID. An open unpaid order of the same pair is reused.
        s.on("getorderurl.html", req -> {
            String me = req.p("userID");
            boolean sell = "1".equals(req.p("isqiugou"));
            Object o = open(s, sell ? req.p("shopID") : me, sell ? me : req.p("shopID"), req.p("msgId"), req.p("isqiugou"), me);
            if (o instanceof String) {
                return StubServer.fail(0, (String) o);
            }
            JSONObject r = StubServer.ok();
            r.put("orderId", ((JSONObject) o).getString("orderid"));
            return r;
        });
        // From chat: type "0" when the caller is the seller, "1" when the chat partner is.
        s.on("savesendbill.html", req -> {
            String me = req.p("userID");
            boolean sell = "0".equals(req.p("type"));
            Object o = open(s, sell ? req.p("shopID") : me, sell ? me : req.p("shopID"), "", "", me);
            if (o instanceof String) {
                return StubServer.fail(-2, (String) o);
            }
            JSONObject list = new JSONObject(true);
            list.put("orderId", ((JSONObject) o).getString("orderid"));
            return StubServer.ok(list);
        });
        s.on("getOrderBillInfo.html", req -> {
            JSONObject o = party(s, req.p("OrderId"), req.p("userID"));
            if (o == null) {
                return StubServer.fail(0, "订单不存在");
            }
            String id = o.getString("orderid");
            String amount = money(total(o));
            String summary = o.getJSONArray("lines").size() + "件商品，合计¥" + amount;
            // The order's page, as shared and shown in the chat card, is written as it stands now.
            s.db.getJSONObject("pages").put("order" + id + ".html", "<html><body><h3>购物清单 " + o.getString("orderno") + "</h3><p>"
                    + o.getJSONObject("supplier").getString("companyName") + " → " + o.getJSONObject("buyer").getString("companyName")
                    + "</p><p>" + summary + "，" + state(o) + "</p></body></html>");
            JSONObject d = new JSONObject(true);
            d.put("shareUrl", s.site() + "order" + id + ".html");
            d.put("shopID", o.getString("shopID"));
            d.put("supplier", o.get("supplier"));
            d.put("buyer", o.get("buyer"));
            d.put("taxation", o.get("taxation"));
            JSONObject product = new JSONObject(true);
            product.put("proId", id);
            product.put("remark", o.getString("remark"));
            d.put("product", product);
            d.put("prolist", o.get("lines"));
            JSONObject order = new JSONObject(true);
            order.put("orderid", id);
            order.put("ordertime", o.getString("ordertime"));
            order.put("amount", amount);
            order.put("prepay_amount", o.getDoubleValue("prepay_amount"));
            order.put("o_state", o.getIntValue("o_state"));
            order.put("o_paystate", o.getIntValue("o_paystate"));
            d.put("order", order);
            JSONObject card = new JSONObject(true);
            card.put("payUrl", s.site() + "payunfinished.html?oid=" + id);
            card.put("remark", summary);
            card.put("viewUrl", d.getString("shareUrl"));
            d.put("rongcloudData", card);
            JSONObject list = new JSONObject(true);
            list.put("data", d);
            return StubServer.ok(list);
        });
        s.on("saveoaddproduct.html", req -> {
            JSONObject o = party(s, req.p("orderID"), req.p("userID"));
            String why = o == null ? "订单不存在" : !req.p("userID").equals(o.getString("shopID")) ? "买家没有权限添加商品" : locked(o);
            JSONObject line = new JSONObject(true);
            line.put("id", nextLine(s));
            line.put("pid", 0);
            why = why != null ? why : fill(line, req.p("proData"), true);
            if (why != null) {
                return StubServer.fail(0, why);
            }
            line.put("userID", o.getString("shopID"));
            o.getJSONArray("lines").add(line);
            return StubServer.ok();
        });
        // Either party may change or drop a line of an unpaid order; the buyer's price stays the seller's.
        s.on("saveoeditproduct.html", req -> {
            JSONObject o = party(s, req.p("orderID"), req.p("userID"));
            JSONObject line = o == null ? null : line(o, req.p("pro_id"));
            String why = line == null ? "商品不存在" : locked(o);
            why = why != null ? why : fill(line, req.p("proData"), req.p("userID").equals(o.getString("shopID")));
            return why == null ? StubServer.ok() : StubServer.fail(0, why);
        });
        s.on("saveoremoveproduct.html", req -> {
            JSONObject o = party(s, req.p("orderID"), req.p("userID"));
            JSONObject line = o == null ? null : line(o, req.p("pro_id"));
            String why = line == null ? "商品不存在" : locked(o);
            if (why != null) {
                return StubServer.fail(0, why);
            }
            o.getJSONArray("lines").remove(line);
            return StubServer.ok();
        });
        s.on("saveprodata.html", req -> {
            JSONObject o = party(s, req.p("orderID"), req.p("userID"));
            JSONObject data = req.p("proData").isEmpty() ? null : JSON.parseObject(req.p("proData"));
            if (o == null || data == null) {
                return StubServer.fail(0, o == null ? "订单不存在" : "请输入备注");
            }
            o.put("remark", str(data, "pro_remark"));
            return StubServer.ok();
        });
        s.on("savebuyerdata.html", req -> {
            JSONObject o = party(s, req.p("orderID"), req.p("userID"));
            JSONObject buy = req.p("buyData").isEmpty() ? null : JSON.parseObject(req.p("buyData"));
            JSONObject tax = req.p("taxData").isEmpty() ? null : JSON.parseObject(req.p("taxData"));
            if (o == null || buy == null || tax == null) {
                return StubServer.fail(0, o == null ? "订单不存在" : "资料不完整");
            }
            for (String k : COMPANY) {
                o.getJSONObject("buyer").put(k, str(buy, k));
            }
            for (String[] k : TAX) {
                o.getJSONObject("taxation").put(k[0], str(tax, k[1]));
            }
            return StubServer.ok();
        });
        s.on("savesupplierdata.html", req -> {
            JSONObject o = party(s, req.p("orderID"), req.p("userID"));
            JSONObject sup = req.p("supplierData").isEmpty() ? null : JSON.parseObject(req.p("supplierData"));
            if (o == null || sup == null) {
                return StubServer.fail(0, o == null ? "订单不存在" : "资料不完整");
            }
            for (String k : COMPANY) {
                o.getJSONObject("supplier").put(k, str(sup, k));
            }
            return StubServer.ok();
        });
        s.on("cancelorder.html", req -> {
            JSONObject o = party(s, req.p("OrderId"), req.p("userID"));
            String why = o == null ? "订单不存在" : locked(o);
            if (why != null) {
                return StubServer.fail(0, why);
            }
            o.put("o_state", -2);
            return StubServer.ok();
        });
        // The seller ships a fully paid order; the payee details come along.
        s.on("deliveryorder.html", req -> {
            JSONObject o = party(s, req.p("OrderId"), req.p("userID"));
            if (o == null || !req.p("userID").equals(o.getString("shopID"))) {
                return StubServer.fail(0, "订单不存在");
            }
            if (o.getIntValue("o_paystate") != 2 || o.getIntValue("o_state") != 1) {
                return StubServer.fail(0, o.getIntValue("o_paystate") != 2 ? "买家未付款，不能发货" : "该订单不能发货");
            }
            o.put("shoukData", req.p("shoukData").isEmpty() ? null : JSON.parseObject(req.p("shoukData")));
            o.put("o_state", 2);
            return StubServer.ok();
        });
        s.on("receiveorder.html", req -> {
            JSONObject o = buyers(s, req.p("OrderId"), req.p("userID"));
            if (o == null || o.getIntValue("o_state") != 2) {
                return StubServer.fail(0, o == null ? "订单不存在" : "卖家未发货，不能确认收货");
            }
            o.put("o_state", 3);
            return StubServer.ok();
        });
        s.on("getordercommentlist.html", req -> {
            JSONObject o = buyers(s, req.p("OrderId"), req.p("userID"));
            if (o == null || o.getIntValue("o_state") != 3) {
                return StubServer.fail(0, o == null ? "订单不存在" : "该订单不能评价");
            }
            JSONArray items = new JSONArray();
            for (Object x : o.getJSONArray("lines")) {
                JSONObject l = (JSONObject) x;
                JSONObject i = new JSONObject(true);
                i.put("pid", l.getString("id"));
                i.put("title", l.getString("title"));
                i.put("pic", l.getString("pic"));
                items.add(i);
            }
            JSONObject r = StubServer.ok(items);
            r.put("shopID", o.getString("shopID"));
            return r;
        });
        s.on("commentorder.html", req -> {
            JSONObject o = buyers(s, req.p("OrderId"), req.p("userID"));
            JSONArray items = req.p("itemlist").isEmpty() ? null : JSON.parseArray(req.p("itemlist"));
            if (o == null || o.getIntValue("o_state") != 3 || items == null) {
                return StubServer.fail(0, o == null ? "订单不存在" : "该订单不能评价");
            }
            for (Object x : items) {
                JSONObject i = (JSONObject) x;
                JSONObject c = new JSONObject(true);
                c.put("id", s.nextId("billComments"));
                c.put("orderid", o.getString("orderid"));
                c.put("shopID", o.getString("shopID"));
                c.put("userID", req.p("userID"));
                c.put("userName", req.p("username"));
                c.put("proTitle", str(i, "title"));
                c.put("proPic", str(i, "pic"));
                c.put("scorePlatform", req.i("platScoreId", 5));
                c.put("scoreProduct", i.getIntValue("scoreid"));
                c.put("content", str(i, "remark"));
                c.put("isanony", i.getIntValue("isanony"));
                c.put("imagelist", str(i, "imagelist"));
                c.put("commentTime", StubServer.NOW.format(new Date()));
                s.table("billComments").add(c);
            }
            o.put("o_state", 4);
            return StubServer.ok();
        });
        s.on("SingleFile.html", req -> {
            String data = req.p("UpFilePath");
            int comma = data.indexOf(";base64,");
            if (!data.startsWith("data:image/") || comma < 0) {
                return StubServer.fail(0, "请选择图片");
            }
            JSONObject r = StubServer.ok();
            r.put("url", s.keep("comment." + data.substring(11, comma), Base64.getMimeDecoder().decode(data.substring(comma + 8))));
            return r;
        });
        s.on("getbilllistorder.html", req -> orders(s, req, "buyerID", "shopID", req.i("type", 1)));
        s.on("getbilllistshoporder.html", req -> orders(s, req, "shopID", "buyerID", 1));
        s.on("getchargetypelist.html", req -> StubServer.ok(s.table("chargeTypes")));
        s.on("getpayappdata.html", req -> pay(s, req));
        s.on("GetMyPayInfo.html", req -> {
            List<Object> rows = new ArrayList<>();
            for (Object x : s.table("payments")) {
                if (req.p("userID").equals(((JSONObject) x).getString("userID"))) {
                    rows.add(0, x);
                }
            }
            return StubServer.page(rows, req);
        });
        // Reviews grouped by shop: all of them, or those the caller wrote when userID is sent.
        s.on("getbillcommentlist.html", req -> {
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            for (JSONObject c : comments(s)) {
                if (!req.p("userID").isEmpty() && !req.p("userID").equals(c.getString("userID"))) {
                    continue;
                }
                JSONObject g = shops.get(c.getString("sEnId"));
                if (g == null) {
                    g = new JSONObject(true);
                    g.put("sName", c.getString("sName"));
                    g.put("sEnId", c.getString("sEnId"));
                    g.put("commentList", new JSONArray());
                    shops.put(c.getString("sEnId"), g);
                }
                g.getJSONArray("commentList").add(c);
            }
            return StubServer.page(new ArrayList<Object>(shops.values()), req);
        });
        // One page of single reviews; "0" or nothing means any writer, shop or review.
        s.on("getbillcommentpagelist.html", req -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject c : comments(s)) {
                if (any(req.p("userID"), c.getString("userID")) && any(req.p("shopId"), c.getString("sEnId")) && any(req.p("CommentId"), c.getString("id"))) {
                    rows.add(c);
                }
            }
            return StubServer.page(rows, req);
        });
    }

    /** Finds the pair's open unpaid order about the info, or makes it; a String is the refusal. */
    private static Object open(StubServer s, String buyerID, String shopID, String infoId, String isqiugou, String caller) {
        JSONObject buyer = s.find("users", "userID", buyerID);
        JSONObject shop = s.find("users", "userID", shopID);
        if (buyer == null || shop == null) {
            return "未查询到该用户";
        }
        if (buyerID.equals(shopID)) {
            return "不能和自己交易";
        }
        if (!StubServer.member(s.find("users", "userID", caller))) {
            return "您不是会员请续费后，才能交易";
        }
        for (Object x : s.table("orders")) {
            JSONObject o = (JSONObject) x;
            if (buyerID.equals(o.getString("buyerID")) && shopID.equals(o.getString("shopID")) && infoId.equals(o.getString("infoId"))
                    && o.getIntValue("o_state") == 0 && o.getIntValue("o_paystate") == 0) {
                return o;
            }
        }
        return newOrder(s, buyer, shop, infoId, isqiugou);
    }

    /** A new unpaid order of the buyer with the shop, with no lines yet. */
    static JSONObject newOrder(StubServer s, JSONObject buyer, JSONObject shop, String infoId, String isqiugou) {
        int id = s.nextId("orders");
        Date now = new Date();
        JSONObject o = new JSONObject(true);
        o.put("orderid", String.valueOf(id));
        o.put("id", id);
        o.put("orderno", new SimpleDateFormat("yyyyMMdd").format(now) + id);
        o.put("buyerID", buyer.getString("userID"));
        o.put("shopID", shop.getString("userID"));
        o.put("ordertime", StubServer.NOW.format(now));
        o.put("remark", "");
        o.put("infoId", infoId);
        o.put("isqiugou", isqiugou);
        o.put("o_state", 0);
        o.put("o_paystate", 0);
        o.put("prepay_amount", 0.0);
        o.put("lines", new JSONArray());
        o.put("supplier", company(shop));
        o.put("buyer", company(buyer));
        JSONObject tax = new JSONObject(true);
        tax.put("id", String.valueOf(id));
        for (String[] k : TAX) {
            tax.put(k[0], "");
        }
        o.put("taxation", tax);
        s.table("orders").add(o);
        return o;
    }

    private static JSONObject company(JSONObject u) {
        JSONObject c = new JSONObject(true);
        c.put("id", u.getString("userID"));
        c.put("companyName", u.getString("name"));
        c.put("companyUserName", u.getString("realName"));
        c.put("companyPhone", u.getString("mobile"));
        c.put("companyAddress", u.getString("address"));
        c.put("remark", "");
        return c;
    }

    /** The order if the caller is its buyer or its seller, else null. */
    private static JSONObject party(StubServer s, String orderId, String caller) {
        JSONObject o = s.find("orders", "orderid", orderId);
        return o != null && (caller.equals(o.getString("buyerID")) || caller.equals(o.getString("shopID"))) ? o : null;
    }

    /** The order if the caller is its buyer, else null. */
    private static JSONObject buyers(StubServer s, String orderId, String caller) {
        JSONObject o = s.find("orders", "orderid", orderId);
        return o != null && caller.equals(o.getString("buyerID")) ? o : null;
    }

    /** Why the order can no longer change or be closed, or null while it is open and unpaid. */
    private static String locked(JSONObject o) {
        int st = o.getIntValue("o_state");
        return st == -2 ? "订单已关闭" : st != 0 || o.getIntValue("o_paystate") != 0 ? "订单已付款" : null;
    }

    private static JSONObject line(JSONObject o, String id) {
        for (Object x : o.getJSONArray("lines")) {
            if (id.equals(((JSONObject) x).getString("id"))) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    static int nextLine(StubServer s) {
        int max = 0;
        for (Object o : s.table("orders")) {
            for (Object l : ((JSONObject) o).getJSONArray("lines")) {
                max = Math.max(max, ((JSONObject) l).getIntValue("id"));
            }
        }
        return max + 1;
    }

    /** Puts ProData (pro_name, pro_attr, pro_price, pro_num, pro_remark, pro_pic) on the line; a String is the refusal. */
    private static String fill(JSONObject line, String proData, boolean price) {
        try {
            JSONObject d = JSON.parseObject(proData);
            double p = price ? Double.parseDouble(d.getString("pro_price").trim()) : line.getDoubleValue("price");
            int n = Integer.parseInt(d.getString("pro_num").trim());
            if (!(p >= 0) || n <= 0) {
                return "请输入正确的单价和数量";
            }
            line.put("title", str(d, "pro_name"));
            line.put("attr", str(d, "pro_attr"));
            line.put("remark", str(d, "pro_remark"));
            line.put("price", p);
            line.put("num", n);
            line.put("pic", str(d, "pro_pic"));
            return null;
        } catch (RuntimeException e) {
            return "请输入正确的单价和数量";
        }
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static double total(JSONObject o) {
        double t = 0;
        for (Object x : o.getJSONArray("lines")) {
            t += ((JSONObject) x).getDoubleValue("price") * ((JSONObject) x).getIntValue("num");
        }
        return t;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String state(JSONObject o) {
        int st = o.getIntValue("o_state");
        String[] names = {"待付款", "待发货", "待收货", "待评价", "已完成"};
        return st == -2 ? "已关闭" : st == 0 && o.getIntValue("o_paystate") == 1 ? "已预付" : st >= 0 && st <= 4 ? names[st] : "";
    }

    /** The caller's orders as buyer or as seller, newest first; tabs 2..7 of the buyer's list filter on the state. */
    private static JSONObject orders(StubServer s, StubServer.Req req, String me, String other, int tab) {
        List<Object> rows = new ArrayList<>();
        for (Object x : s.table("orders")) {
            JSONObject o = (JSONObject) x;
            int st = o.getIntValue("o_state");
            int ps = o.getIntValue("o_paystate");
            boolean in = tab == 2 ? st == 0 && ps == 0 : tab == 3 ? ps == 1 : tab >= 4 && tab <= 7 ? st == tab - 3 : true;
            if (!req.p("userID").equals(o.getString(me)) || !in) {
                continue;
            }
            JSONObject u = s.find("users", "userID", o.getString(other));
            JSONObject r = new JSONObject(true);
            r.put("orderid", o.getString("orderid"));
            r.put("orderno", o.getString("orderno"));
            r.put("orderstate", state(o));
            r.put("ordertime", o.getString("ordertime"));
            r.put("prolist", o.get("lines"));
            r.put("contactname", u.getString("name"));
            r.put("contactmobile", u.getString("mobile"));
            r.put("contactuserId", u.getString("userID"));
            r.put("amount", money(total(o)));
            r.put("prepay_amount", money(o.getDoubleValue("prepay_amount")));
            r.put("o_state", st);
            r.put("o_paystate", ps);
            rows.add(0, r);
        }
        return StubServer.page(rows, req);
    }

    /**
     * A payment request for a membership plan ("recharge": tid, cid) or an order of the caller's ("full_cartorder",
     * "advance_cartorder" with price, "balance_cartorder": oid). It is recorded unpaid; the WeChat and Alipay data
     * look real but no payment service knows them, and data_weburl is this server's page saying it is not paid.
     */
    private static Object pay(StubServer s, StubServer.Req req) throws Exception {
        JSONObject me = s.find("users", "userID", req.p("userID"));
        if (me == null) {
            return StubServer.fail(0, "请先登录");
        }
        String act = req.p("act");
        Date now = new Date();
        JSONObject rec = new JSONObject(true);
        double amount;
        if ("recharge".equals(act)) {
            JSONObject plan = s.find("chargeTypes", "id", req.p("tid"));
            JSONObject company = s.find("payCompanies", "id", req.p("cid"));
            if (plan == null || company == null) {
                return StubServer.fail(0, "请选择业务公司和续期时长");
            }
            amount = Double.parseDouble(plan.getString("currentPrice"));
            // The period it would buy: on from a running membership, else from now.
            Calendar c = Calendar.getInstance();
            c.setTime(StubServer.member(me) ? StubServer.NOW.parse(me.getString("signDate")) : now);
            rec.put("validDate", StubServer.NOW.format(c.getTime()));
            c.add(Calendar.YEAR, plan.getIntValue("years"));
            rec.put("invalidDate", StubServer.NOW.format(c.getTime()));
            rec.put("receiver", company.getString("title"));
            rec.put("type", plan.getIntValue("years"));
            rec.put("tid", plan.getIntValue("id"));
        } else {
            JSONObject o = buyers(s, req.p("oid"), req.p("userID"));
            if (o == null) {
                return StubServer.fail(0, "订单不存在");
            }
            double total = total(o);
            int st = o.getIntValue("o_state");
            int ps = o.getIntValue("o_paystate");
            if ("full_cartorder".equals(act) && st == 0 && ps == 0) {
                amount = total;
            } else if ("advance_cartorder".equals(act) && (st == 0 || st == -1) && ps == 0) {
                try {
                    amount = Double.parseDouble(req.p("price").trim());
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                if (!(amount > 0 && amount < total)) {
                    return StubServer.fail(0, "预付款须大于0且小于订单金额");
                }
            } else if ("balance_cartorder".equals(act) && ps == 1) {
                amount = total - o.getDoubleValue("prepay_amount");
            } else {
                return StubServer.fail(0, st == -2 ? "订单已关闭" : "该订单当前不需要此项支付");
            }
            if (amount <= 0) {
                return StubServer.fail(0, "订单没有商品，不能支付");
            }
            rec.put("validDate", StubServer.NOW.format(now));
            rec.put("invalidDate", "");
            rec.put("receiver", o.getJSONObject("supplier").getString("companyName"));
            rec.put("type", 0);
            rec.put("oid", o.getString("orderid"));
        }
        int id = s.nextId("payments");
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id;
        rec.put("id", id);
        rec.put("userID", me.getString("userID"));
        rec.put("act", act);
        rec.put("orderNo", no);
        rec.put("payMoney", money(amount));
        rec.put("status", 0);
        s.table("payments").add(rec);

        String stamp = String.valueOf(now.getTime() / 1000);
        String nonce = md5(no + stamp);
        JSONObject wd = new JSONObject(true);
        wd.put("partnerid", WX_MCH);
        wd.put("prepayid", "wx" + no);
        wd.put("noncestr", nonce);
        wd.put("timestamp", stamp);
        // WeChat Pay's app-call sign is an MD5 over these parameters with the merchant's API key
        // appended as "&key=...". This one leaves the key out, so WeChat would not accept it.
        wd.put("sign", md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH
                + "&prepayid=wx" + no + "&timestamp=" + stamp).toUpperCase(Locale.ROOT));
        JSONObject wechat = new JSONObject(true);
        wechat.put("appid", WX_APPID);
        wechat.put("wechat_data", wd);
        String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"超级特购-" + act + "\"}";
        JSONObject alipayData = new JSONObject(true);
        // For Alipay, sign_type RSA2 stands for an SHA256withRSA signature over the sorted
        // parameters, made with the app's private key. Here sign is only the hex MD5 of
        // biz_content, and the parameters other than biz_content and timestamp are fixed text.
        alipayData.put("orderStr", "app_id=2021002118630154&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(StubServer.NOW.format(now), "UTF-8")
                + "&version=1.0&sign=" + md5(biz));
        JSONObject alipay = new JSONObject(true);
        alipay.put("alipay_data", alipayData);
        JSONObject list = new JSONObject(true);
        list.put("data_wechat", wechat);
        list.put("data_alipay", alipay);
        list.put("data_weburl", s.site() + "payunfinished.html?orderNo=" + no);
        return StubServer.ok(list);
    }

    /** Reviews newest first, each with its shop's name and id (sName, sEnId, proShopName). */
    private static List<JSONObject> comments(StubServer s) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object x : s.table("billComments")) {
            JSONObject c = (JSONObject) x;
            JSONObject shop = s.find("users", "userID", c.getString("shopID"));
            JSONObject r = new JSONObject(true);
            r.putAll(c);
            r.put("sName", shop == null ? "" : shop.getString("name"));
            r.put("sEnId", c.getString("shopID"));
            r.put("proShopName", r.getString("sName"));
            if (c.getIntValue("isanony") == 1) {
                r.remove("userName");
            }
            rows.add(0, r);
        }
        return rows;
    }

    private static boolean any(String wanted, String value) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
