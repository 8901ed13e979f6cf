// Stand-in for part of the app's server (see StubServer).
package com.velberen.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** My profile (fields, business categories, avatar), news, videos and messages to the platform. */
class MiscApi {

    static void register(StubServer s) {
        s.on("getfirsttypelist.html", req -> StubServer.ok(types(s, "0")));
        s.on("getsecondtypelist.html", req -> StubServer.ok(types(s, req.p("PID"))));
        s.on("getproducttype.html", req -> StubServer.ok(s.table("productTypes")));
        // Poster is the one-line introduction, Content3 the long one; the category names and
        // their first levels follow from the ids.
        s.on("modifymyinfo.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("userID"));
            if (u == null) {
                return StubServer.fail(0, "用户不存在");
            }
            u.put("name", req.p("NiceName"));
            u.put("info", req.p("Poster"));
            u.put("realName", req.p("RealName"));
            u.put("tel", req.p("Tel"));
            u.put("mobile", req.p("Mobile"));
            u.put("address", req.p("Address"));
            u.put("content", req.p("Content3"));
            List<String> ids = new ArrayList<>(), names = new ArrayList<>();
            Set<String> parents = new LinkedHashSet<>(), parentNames = new LinkedHashSet<>();
            for (String id : req.p("ProductTypes").split(",")) {
                JSONObject t = s.find("productTypes", "id", id.trim());
                if (t != null && t.getIntValue("pid") != 0 && !ids.contains(id.trim())) {
                    JSONObject parent = s.find("productTypes", "id", t.getString("pid"));
                    ids.add(id.trim());
                    names.add(t.getString("title"));
                    parents.add(parent.getString("id"));
                    parentNames.add(parent.getString("title"));
                }
            }
            u.put("productTypes", String.join(",", ids));
            u.put("productTypeNames", String.join(",", names));
            u.put("productParentTypes", String.join(",", parents));
            u.put("productParentTypeNames", String.join(",", parentNames));
            return StubServer.ok();
        });
        // UpFilePath is "data:image/png;base64,...": the image is kept and becomes the avatar.
        s.on("editavatar.html", req -> {
            JSONObject u = s.find("users", "userID", req.p("userID"));
            String file = req.p("UpFilePath");
            int comma = file.indexOf(";base64,");
            if (u == null || !file.startsWith("data:image/") || comma < 0) {
                return StubServer.fail(0, "头像上传失败");
            }
            byte[] image = Base64.getMimeDecoder().decode(file.substring(comma + 8));
            String url = s.keep("avatar" + u.getString("userID") + "." + file.substring(11, comma), image);
            u.put("avatar", url);
            JSONObject o = StubServer.ok();
            o.put("newAvatar", url);
            return o;
        });
        // Newest first.
        s.on("GetNews.html", req -> {
            List<Object> news = new ArrayList<>(s.table("news"));
            news.sort((a, b) -> ((JSONObject) b).getString("addDate").compareTo(((JSONObject) a).getString("addDate")));
            return StubServer.page(news, req);
        });
        s.on("getvideolist.html", req -> StubServer.ok(s.table("videos")));
        s.on("addmessage.html", req -> {
            if (req.p("name").isEmpty() || req.p("Tel").isEmpty() || req.p("Content").isEmpty()) {
                return StubServer.fail(0, "请填写姓名、联系方式和留言内容");
            }
            JSONObject m = new JSONObject(true);
            m.put("id", s.nextId("messages"));
            m.put("userID", req.p("userID"));
            m.put("name", req.p("name"));
            m.put("email", req.p("email"));
            m.put("tel", req.p("Tel"));
            m.put("content", req.p("Content"));
            m.put("addDate", StubServer.NOW.format(new Date()));
            s.table("messages").add(m);
            return StubServer.ok();
        });
    }

    /** The categories under the parent id (0: the first level). */
    private static JSONArray types(StubServer s, String pid) {
        JSONArray list = new JSONArray();
        for (Object o : s.table("productTypes")) {
            if (pid.equals(((JSONObject) o).getString("pid"))) {
                list.add(o);
            }
        }
        return list;
    }
}
