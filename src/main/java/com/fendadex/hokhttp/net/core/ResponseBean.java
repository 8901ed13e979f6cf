/*
 * Mutable holder for a server reply, handed to HOKNetCallback.onSuccess.
 */
package com.fendadex.hokhttp.net.core;

public class ResponseBean {
    public String msg;
    public String totalcount;
    public Object data;
    public String result;
    public Object resultBean;
}
