/*
 * Sends GET and POST requests through one shared OkHttpClient and reports each outcome to an
 * HOKNetCallback through the main-thread Handler. get and post build the query string or form body
 * from a ParamsCompat and pass it to send, which builds the Request and enqueues it. OkHttp's
 * callback reads the body, checks the status and passes 200 replies to deliver, which parses the
 * JSON and picks onSuccess or onFailure by its "result" field. Every other outcome goes through
 * fail, which builds a JSON body shaped like a server reply, so callers can read success and
 * failure bodies the same way.
 */
package com.fendadex.hokhttp.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendadex.hokhttp.net.core.HOKNetCallback;
import com.fendadex.hokhttp.net.core.HttpCompat;
import com.fendadex.hokhttp.net.core.ResponseBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp behind HttpCompat. A reply whose "result" is 1 goes to onSuccess(url, body, bean); any
 * other reply to onFailure(result, msg, body). Transport errors, non-200 statuses and non-JSON
 * bodies go to onFailure with a synthetic JSON body. Callbacks run on the main thread.
 */
public class HOkHttp implements HttpCompat {

    private static final String TAG = "HOkHttp";
    /**
     * These user-facing messages become msg in onFailure: the network one for transport and
     * body-read errors, the parse one for replies that are not a JSON object, and the url one for
     * a request that cannot be built.
     */
    private static final String MSG_NETWORK = "网络连接失败,请检查网络";
    private static final String MSG_PARSE = "数据解析错误";
    private static final String MSG_URL = "请求地址错误";

    /**
     * getClient creates this lazily and the code here never replaces it, so all calls share one
     * connection pool and one set of timeouts.
     */
    private static OkHttpClient sClient;

    /**
     * This Handler is bound to the main looper because OkHttp runs its callbacks on its own
     * threads, and callers expect to touch views.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static HttpCompat newHttpCompat() {
        return new HOkHttp();
    }

    public static HttpCompat.ParamsCompat newParamsCompat() {
        return new Params();
    }

    /**
     * The one client shared by every request, upload and download of the app.
     */
    public static synchronized OkHttpClient getClient() {
        // The method is synchronized, which makes this check and the creation atomic, so two
        // threads calling at once cannot build two clients.
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    @Override
    public HttpCompat init() {
        return this;
    }

    @Override
    public void get(String url, ParamsCompat paramsCompat, HOKNetCallback result) {
        // With no params the query is empty, and the URL goes out unchanged.
        String query = paramsCompat == null ? "" : paramsCompat.paramGet();
        // The separator depends on whether url already has a query. For example, "a/b" with "k=1"
        // gives "a/b?k=1", and "a/b?x=2" gives "a/b?x=2&k=1".
        String fullUrl = query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        Log.d(TAG, "GET " + fullUrl);
        // The bare url, not fullUrl, is what send logs and hands to onSuccess.
        send(url, fullUrl, null, result);
    }

    @Override
    public void post(String url, ParamsCompat paramsCompat, HOKNetCallback callback) {
        // A null paramsCompat still gets an empty form body, because send treats a null body as
        // GET.
        RequestBody body = paramsCompat == null
                ? new FormBody.Builder().build() : paramsCompat.<RequestBody>paramForm();
        Log.d(TAG, "POST " + url + " " + paramsCompat);
        send(url, url, body, callback);
    }

    private void send(final String url, String fullUrl, RequestBody body, final HOKNetCallback callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(fullUrl);
            // A null body selects GET and anything else selects POST, which is how get and post
            // share send.
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (RuntimeException e) {
            // a null or malformed url counts as a transport error
            fail(callback, -1, MSG_URL);
            // Returning here keeps a broken request from being enqueued after its failure has
            // already been reported.
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so neither callback below runs on
        // the main thread. That is why fail and deliver post through mMainHandler.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, url + " " + e);
                fail(callback, -1, MSG_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                // try-with-resources closes the body on every path, including the returns below,
                // which releases the connection.
                try (ResponseBody responseBody = response.body()) {
                    // A missing body is read as empty text, and deliver then reports it as a parse
                    // error.
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    Log.e(TAG, url + " " + e);
                    fail(callback, -1, MSG_NETWORK);
                    return;
                }
                // The body is read before the status is checked, so a non-200 reply is drained
                // too. Its code, for example 500, becomes the result "500" in onFailure.
                if (response.code() != 200) {
                    fail(callback, response.code(), "服务器错误(" + response.code() + ")");
                    return;
                }
                deliver(url, text, callback);
            }
        });
    }

    private void deliver(final String url, final String body, final HOKNetCallback callback) {
        JSONObject json;
        try {
            // fastjson may throw on malformed text or return null for empty text; both cases reach
            // the parse failure below.
            json = JSON.parseObject(body);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null) {
            fail(callback, -1, MSG_PARSE);
            return;
        }
        Object result = json.get("result");
        // result may arrive as a number or a string. String.valueOf makes 1 and "1" compare alike,
        // and a missing field becomes "", which counts as failure.
        final String code = result == null ? "" : String.valueOf(result);
        // msg is preferred, and message is used only when msg is missing or empty. If neither
        // holds text, callers get "".
        String msg = json.getString("msg");
        if (msg == null || msg.isEmpty()) {
            msg = json.getString("message");
        }
        final String message = msg == null ? "" : msg;

        if ("1".equals(code)) {
            final ResponseBean bean = new ResponseBean();
            bean.result = code;
            bean.msg = message;
            // Both spellings are accepted. containsKey decides, so a totalCount key that is
            // present but null wins over totalcount.
            Object total = json.containsKey("totalCount") ? json.get("totalCount") : json.get("totalcount");
            bean.totalcount = total == null ? null : String.valueOf(total);
            // data holds the list value in whatever form fastjson parsed it, while resultBean
            // keeps the whole object for any other field.
            bean.data = json.get("list");
            bean.resultBean = json;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // body is the untouched reply text, so callers can parse it into their own
                    // model classes, as the activities do.
                    callback.onSuccess(url, body, bean);
                }
            });
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, message, body);
                }
            });
        }
    }

    private void fail(final HOKNetCallback callback, final int code, final String msg) {
        // The true flag gives an ordered object, so the text keeps the order result, msg, message.
        JSONObject json = new JSONObject(true);
        // result is stored as a number, for example -1. The same text is stored under both msg and
        // message, so a caller reading either key finds it.
        json.put("result", code);
        json.put("msg", msg);
        json.put("message", msg);
        final String body = json.toJSONString();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The code reaches onFailure as text, for example "-1" or "404", matching the
                // string codes that deliver passes.
                callback.onFailure(String.valueOf(code), msg, body);
            }
        });
    }

    /**
     * Request params in insertion order. Null values are kept as "", other values as their text.
     */
    private static class Params implements HttpCompat.ParamsCompat {

        /**
         * A LinkedHashMap keeps insertion order for the query, form and multipart bodies. Putting
         * a key again replaces its value but keeps its first position.
         */
        private final Map<String, String> mParams = new LinkedHashMap<>();

        @Override
        public ParamsCompat put(String key, Object value) {
            mParams.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        @Override
        public String paramGet() {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // Each entry after the first is preceded by '&'. For example, {a=1, b=x y}
                    // gives "a=1&b=x+y", because URLEncoder turns spaces into '+'.
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this branch only turns the
                // checked exception into an unchecked one.
                throw new IllegalStateException(e);
            }
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T paramForm() {
            // FormBody encodes names and values itself, so the raw strings go in here, unlike in
            // paramGet.
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return (T) builder.build();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T paramMulti() {
            // This builds a multipart/form-data body with one text part per param, in insertion
            // order.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            return (T) builder.build();
        }

        @Override
        public String toString() {
            return mParams.toString();
        }
    }
}
