// Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers the app's calls from
// its own state, seeded from data.json beside this file. Not the real service.
package com.velberen.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One call of the app: its form, query or multipart fields, and the files of a multipart body. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        /** A missing field, "" and "null" all read as "". */
        public String p(String name) {
            String v = params.get(name);
            return v == null || "null".equals(v) ? "" : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, Handler> rong = new HashMap<>();
    private final File data;
    /** The whole state; handlers read and change it under this object's lock. */
    public JSONObject db;
    /** Calls (lowercase, as the api's) that answer status 500 until the next reset: a test's failed network. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        reset();
        AccountApi.register(this);
        InfoApi.register(this);
        OrderApi.register(this);
        MiscApi.register(this);
        ShopApi.register(this);
    }

    /** The server of this process, started on a free port the first time it is asked for. */
    public static synchronized StubServer get() throws IOException {
        if (running == null) {
            running = new StubServer(0, new File("stubs/server/data.json"));
            running.server.start();
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        s.server.start();
        System.out.println("listening on " + s.base());
    }

    /** Back to the state of data.json. */
    public synchronized void reset() throws IOException {
        down.clear();
        // Urls in the data name this server as {site}.
        db = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("{site}", site()));
    }

    /** The app's BASE_ADDRESS: http://127.0.0.1:PORT/api/ */
    public String base() {
        return site() + "api/";
    }

    /** The site root, where pages and uploaded files are served. */
    public String site() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String path, Handler h) {
        api.put(path.toLowerCase(Locale.ROOT), h);
    }

    public void onRong(String path, Handler h) {
        rong.put(path.toLowerCase(Locale.ROOT), h);
    }

    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose field equals the value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public int nextId(String table) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    /** Keeps an uploaded or posted file and gives back the url it is served at. */
    public String keep(String name, byte[] bytes) {
        JSONObject files = db.getJSONObject("files");
        if (files == null) {
            files = new JSONObject();
            db.put("files", files);
        }
        String key = (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return site() + "files/" + key;
    }

    /** A user as the app reads it (a UserLogIn or Uenterser item): every field but the secrets. */
    public static JSONObject user(JSONObject row) {
        JSONObject u = new JSONObject(true);
        u.putAll(row);
        u.remove("password");
        return u;
    }

    /** Whether the user's paid membership runs past now. */
    public static boolean member(JSONObject user) {
        return NOW.format(new Date()).compareTo(user.getString("signDate")) < 0;
    }

    /** The server's clock in the app's date format. */
    public static final SimpleDateFormat NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** One page of the rows (pageIndex from 1, pageSize) with their totalCount. */
    public static JSONObject page(List<?> rows, Req req) {
        int size = Math.max(1, req.i("pageSize", 10));
        int from = Math.min(rows.size(), (Math.max(1, req.i("pageIndex", 1)) - 1) * size);
        JSONObject o = ok(new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
        o.put("totalCount", rows.size());
        return o;
    }

    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("result", 1);
        o.put("msg", "ok");
        o.put("message", "ok");
        return o;
    }

    public static JSONObject ok(Object list) {
        JSONObject o = ok();
        o.put("list", list);
        return o;
    }

    public static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("result", code);
        o.put("msg", msg);
        o.put("message", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    JSONObject files = db.getJSONObject("files");
                    file = files == null ? null : files.getBytes(path.substring(7));
                }
                reply(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Handler h = path.startsWith("/rong/") ? rong.get(name) : path.contains("/api/") ? api.get(name) : null;
            if (h == null) {
                String page;
                synchronized (this) {
                    page = db.getJSONObject("pages").getString(name);
                }
                reply(ex, page == null ? 404 : 200, (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            if (down.contains(name)) {
                reply(ex, 500, new byte[0], "text/plain");
                return;
            }
            Req req = parse(ex);
            Object out;
            synchronized (this) {
                out = h.handle(req);
            }
            reply(ex, 200, JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        form(req, ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void form(Req req, String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (name == null) {
                continue;
            }
            if (file != null) {
                req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                req.fileNames.put(name, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
