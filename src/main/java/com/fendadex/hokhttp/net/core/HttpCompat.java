/*
 * HTTP client contract: parameters gather in a chainable ParamsCompat, then get or post sends them
 * and reports the reply through a HOKNetCallback.
 */
package com.fendadex.hokhttp.net.core;

public interface HttpCompat {

    interface ParamsCompat {

        ParamsCompat put(String key, Object value);

        String paramGet();

        <T> T paramForm();

        <T> T paramMulti();

        @Override
        String toString();
    }

    HttpCompat init();

    void get(String url, ParamsCompat paramsCompat, HOKNetCallback result);

    void post(String url, ParamsCompat paramsCompat, HOKNetCallback callback);
}
