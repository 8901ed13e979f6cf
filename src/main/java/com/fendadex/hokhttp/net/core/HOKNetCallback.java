package com.fendadex.hokhttp.net.core;

public interface HOKNetCallback {
    void onSuccess(String url, String result, ResponseBean base);

    /**
     * errCode is the reply's result and the last argument its whole body, which callers parse.
     */
    void onFailure(String errCode, String msg, String url);
}
