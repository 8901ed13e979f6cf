package com.fendadex.hokhttp.net.core;

public interface HOKNetCallback {
    void onSuccess(String url, String result, ResponseBean base);

    /**
     * url comes last here but first in onSuccess; keep argument order straight.
     */
    void onFailure(String errCode, String msg, String url);
}
