// Stand-in for part of the app's server (see StubServer).
package com.velberen.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Map;
import java.util.Random;

/** The start of the app (the server address, the platforms, the app version) and the accounts. */
class AccountApi {

    /**
     * Binds each endpoint name to a handler on s. Handlers read parameters with req.p (text) and
     * req.i (number with a default), and change the tables of s in place. State therefore carries
     * over between calls: a code from sendsms is what userregister checks, and a token from
     * getRongyunToken is what connect accepts.
     */
    static void register(StubServer s) {
        // The app takes its server address from a reply whose result is 0.
        s.on("getcndzurl.html", req -> {
            JSONObject o = StubServer.fail(0, "");
            // The address goes in list, beside the result 0 and the empty message.
            o.put("list", s.base());
            return o;
        });
        s.on("getPlatFormList.html", req -> StubServer.ok(s.table("platforms")));
        s.on("GetVersion.html", req -> {
            JSONObject o = StubServer.ok();
            // The stored version fields are copied into the top level of the reply after the ok
            // fields, so a stored field with the same name replaces one of them.
            o.putAll(s.db.getJSONObject("version"));
            return o;
        });
        // The password comes as its MD5 hex.
        s.on("userlogin.html", req -> {
            JSONObject u = s.find("users", "userName", req.p("userName"));
            // The MD5 hex is compared ignoring case, so upper- and lower-case digests of one
            // password both match. An unknown name and a wrong password give the same message.
            if (u == null || !u.getString("password").equalsIgnoreCase(req.p("password"))) {
                return StubServer.fail(0, "账号或密码错误");
            }
            // A locked account gets -10 and a page that tells why.
            if (u.getBooleanValue("locked")) {
                JSONObject o = StubServer.fail(-10, "账号已冻结");
                o.put("url", s.site() + "locked.html");
                return o;
            }
            // The device id from this login replaces the stored one; setuserlivecount clears it
            // again.
            u.put("registrationId", req.p("registrationId"));
            JSONArray list = new JSONArray();
            list.add(StubServer.user(u));
            return StubServer.ok(list);
        });
        // Any user, looked up by id: the full shop fields.
        s.on("getuserinfo.html", req -> {
            // An unknown id still gives success, with an empty list.
            JSONObject u = s.find("users", "userID", req.p("userID"));
            JSONArray list = new JSONArray();
            if (u != null) {
                list.add(StubServer.user(u));
            }
            return StubServer.ok(list);
        });
        s.on("getRyUserInfo.html", req -> {
            // Reads "UserID", not the "userID" of getuserinfo, and returns only id, name and
            // avatar in that order.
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
                // The ad's adType is matched against ADType ignoring case, and matches keep their
                // stored order.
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
            // An unknown user counts as not a member, so isauth is 0 only for a user who is found
            // and whose membership runs.
            boolean paid = me != null && StubServer.member(me);
            o.put("isauth", paid ? 0 : 1);
            o.put("authmsg", paid ? "" : "您的会员已到期，请续费后再交易");
            return o;
        });
        // The code is kept per phone and Type (1 register, 2 forgot password) and, in place of an SMS, printed.
        s.on("sendsms.html", req -> {
            boolean known = s.find("users", "phone", req.p("mobile")) != null;
            // Type 1 is refused for a registered phone and Type 2 for an unknown one; any other
            // Type gets a code either way.
            if (req.i("Type", 0) == 1 && known) {
                return StubServer.fail(0, "该手机号已注册");
            }
            if (req.i("Type", 0) == 2 && !known) {
                return StubServer.fail(0, "该手机号未注册");
            }
            // The older code for the same phone and Type is dropped first, so code() finds only
            // the newest; when there is none, nothing is removed.
            s.table("smsCodes").remove(code(s, req.p("mobile"), req.i("Type", 0)));
            JSONObject c = new JSONObject(true);
            c.put("mobile", req.p("mobile"));
            c.put("type", req.i("Type", 0));
            // Zero-padded to six digits: a draw of 4821 gives "004821".
            c.put("code", String.format("%06d", new Random().nextInt(1000000)));
            s.table("smsCodes").add(c);
            System.out.println("SMS to " + c.getString("mobile") + ", Type " + c.getIntValue("type") + ": code " + c.getString("code"));
            return StubServer.ok();
        });
        // A new user is not a member: signDate is now.
        s.on("userregister.html", req -> {
            // The checks run in order: empty fields, then code, then duplicate name or phone, then
            // password match. The code is removed only once all of them pass, so a failed attempt
            // can be repeated with the same code.
            JSONObject c = code(s, req.p("phone"), 1);
            if (req.p("userName").isEmpty() || req.p("phone").isEmpty()) {
                return StubServer.fail(0, "请输入用户名和手机号码");
            }
            if (c == null || !c.getString("code").equals(req.p("varifyCode"))) {
                return StubServer.fail(0, "验证码错误");
            }
            if (s.find("users", "userName", req.p("userName")) != null || s.find("users", "phone", req.p("phone")) != null) {
                return StubServer.fail(0, "用户名或手机号已注册");
            }
            if (!req.p("password").equals(req.p("passwordCertain"))) {
                return StubServer.fail(0, "两次密码不一致");
            }
            s.table("smsCodes").remove(c);
            JSONObject u = new JSONObject(true);
            // One pass finds the highest userID and gives the new user every field any user has,
            // as an empty string or an empty array. With IDs 3 and 7 the new user gets "8"; with
            // no users it gets "1" and only the fields set below.
            int id = 0;
            for (Object o : s.table("users")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("userID"));
                // Every field of a user, empty.
                for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                    u.put(e.getKey(), e.getValue() instanceof JSONArray ? new JSONArray() : "");
                }
            }
            u.put("userID", String.valueOf(id + 1));
            u.put("userName", req.p("userName"));
            u.put("name", req.p("userName"));
            // Kept as received; login compares the stored value with what it is sent.
            u.put("password", req.p("password"));
            u.put("phone", req.p("phone"));
            u.put("mobile", req.p("phone"));
            u.put("platformId", req.i("platformId", 0));
            u.put("modelType", "0");
            u.put("signDate", StubServer.NOW.format(new Date()));
            u.put("registrationId", req.p("registrationId"));
            s.table("users").add(u);
            return StubServer.ok();
        });
        // The new password comes in plain text; the MD5 is stored, as the login sends it.
        s.on("forgetpwd.html", req -> {
            JSONObject u = s.find("users", "phone", req.p("phone"));
            JSONObject c = code(s, req.p("phone"), 2);
            // An unknown phone and a wrong or missing code give the same message.
            if (u == null || c == null || !c.getString("code").equals(req.p("varifyCode"))) {
                return StubServer.fail(0, "验证码错误");
            }
            if (req.p("password").isEmpty() || !req.p("password").equals(req.p("passwordCertain"))) {
                return StubServer.fail(0, "两次密码不一致");
            }
            s.table("smsCodes").remove(c);
            // md5 gives lower-case hex; login compares ignoring case, so this matches either case.
            u.put("password", md5(req.p("password")));
            return StubServer.ok();
        });
        s.on("modifypassword.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("userID"));
            // The old password is compared ignoring case, like login; the new one is stored as
            // sent.
            if (u == null || !u.getString("password").equalsIgnoreCase(req.p("oldPwd"))) {
                return StubServer.fail(0, "旧密码错误");
            }
            u.put("password", req.p("newPwd"));
            return StubServer.ok();
        });
        // Log out: pushes stop going to the device.
        s.on("setuserlivecount.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("userID"));
            if (u == null) {
                return StubServer.fail(0, "用户不存在");
            }
            // Only the device id is cleared; the user record and its other fields stay.
            u.put("registrationId", "");
            return StubServer.ok();
        });
        s.on("savejgregisterid.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("userID"));
            if (u == null) {
                return StubServer.fail(0, "用户不存在");
            }
            u.put("registrationId", req.p("registrationId"));
            return StubServer.ok();
        });
        // The input hints of the login (0), register (1), forgot (2) and change-password (3) screens.
        s.on("GetPlaceHolder.html", req -> {
            JSONArray list = new JSONArray();
            // A missing placeType is read as -1.
            JSONObject h = s.find("placeHolders", "placeType", req.i("placeType", -1));
            if (h != null) {
                list.add(h);
            }
            return StubServer.ok(list);
        });
        s.on("GetBasicInfo.html", req -> {
            JSONObject o = StubServer.ok();
            o.putAll(s.db.getJSONObject("baseInfo"));
            return o;
        });
        // The home sections: each first-level product type with its second-level types and their product counts.
        s.on("GetIndexInfo.html", req -> {
            JSONArray sections = new JSONArray();
            for (Object o : s.table("productTypes")) {
                JSONObject top = (JSONObject) o;
                // A pid of 0 marks a first-level type; its children are the types whose pid equals
                // its id.
                if (top.getIntValue("pid") != 0) {
                    continue;
                }
                JSONArray children = new JSONArray();
                for (Object c : s.table("productTypes")) {
                    JSONObject type = (JSONObject) c;
                    if (type.getIntValue("pid") == top.getIntValue("id")) {
                        JSONObject child = new JSONObject(true);
                        child.put("ID", type.getIntValue("id"));
                        child.put("title", type.getString("title"));
                        int count = 0;
                        for (Object p : s.table("products")) {
                            // Only products whose productTypeID is this child's id are counted, so
                            // products filed directly under the first-level type count nowhere.
                            count += ((JSONObject) p).getIntValue("productTypeID") == type.getIntValue("id") ? 1 : 0;
                        }
                        child.put("productCount", count);
                        children.add(child);
                    }
                }
                JSONObject section = new JSONObject(true);
                section.put("title", top.getString("title"));
                // Styles cycle by section position: the first section gets 1, the second 2, the
                // third 3, the fourth 1 again.
                section.put("styleID", sections.size() % 3 + 1);
                section.put("display", 0);
                section.put("list", children);
                sections.add(section);
            }
            JSONObject o = StubServer.ok();
            o.put("proTypeList", sections);
            return o;
        });
        // Buy and sale infos newer than the dates the app last saw.
        s.on("GetInfoUnreadCount.html", req -> {
            int buy = 0;
            int sale = 0;
            for (Object o : s.table("infos")) {
                JSONObject info = (JSONObject) o;
                String date = info.getString("addDate");
                // Dates are compared as text, which follows time order only when both sides use
                // one fixed-width format. Infos of any other kind count toward neither number.
                buy += "buy".equals(info.getString("kind")) && date.compareTo(req.p("reqInfoDate")) > 0 ? 1 : 0;
                sale += "sale".equals(info.getString("kind")) && date.compareTo(req.p("reqProductDate")) > 0 ? 1 : 0;
            }
            JSONObject o = StubServer.ok();
            o.put("infoCount", buy);
            o.put("productCount", sale);
            return o;
        });
        // One chat token per user, kept; the chat cloud's connect accepts only the tokens issued here.
        s.on("getRongyunToken.html", req -> {
            if (s.find("users", "userID", req.p("UserID")) == null) {
                return StubServer.fail(0, "用户不存在");
            }
            // A token, once issued, is returned on every later call, so each user keeps one token.
            // A new one is 128 random bits in base 36, at most 25 characters.
            JSONObject t = s.find("rongTokens", "userID", req.p("UserID"));
            if (t == null) {
                t = new JSONObject(true);
                t.put("userID", req.p("UserID"));
                t.put("token", new BigInteger(128, new Random()).toString(36));
                s.table("rongTokens").add(t);
            }
            JSONObject list = new JSONObject(true);
            list.put("token", t.getString("token"));
            return StubServer.ok(list);
        });
        s.onRong("connect", req -> {
            JSONObject t = s.find("rongTokens", "token", req.p("token"));
            JSONObject o = new JSONObject(true);
            // Answers in the shape RongIM.connect reads: code 200 with userId, or 31004 for an
            // unknown token.
            o.put("code", t == null ? 31004 : 200);
            if (t != null) {
                // Each successful connect records its time on the token.
                t.put("connectDate", StubServer.NOW.format(new Date()));
                o.put("userId", t.getString("userID"));
            }
            return o;
        });
    }

    /** The code last sent to the phone for the type, or null. */
    private static JSONObject code(StubServer s, String mobile, int type) {
        // Returns the first match; since sendsms drops the older code before adding one, there is
        // at most one per phone and Type.
        for (Object o : s.table("smsCodes")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("mobile").equals(mobile) && c.getIntValue("type") == type) {
                return c;
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as positive, and %032x pads with zeros, so a digest
        // that starts with zero bytes still gives 32 hex characters.
        return String.format("%032x", new BigInteger(1, d));
    }
}
